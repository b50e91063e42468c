/*
 * Announcement answer with nothing beyond the envelope; data stays an untyped Object.
 */
package com.cyletra.mccms.data.model;

public class AnnouncementResponse extends BaseResponse<Object> {
}
