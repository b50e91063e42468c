/*
 * Its data is a single String rather than an object.
 */
package com.cyletra.mccms.data.model;

public class CivilitySpecResponse extends BaseResponse<String> {
}
