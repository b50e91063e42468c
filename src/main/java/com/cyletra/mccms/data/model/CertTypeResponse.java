/*
 * Cert types arrive in list beside the envelope, not in data.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class CertTypeResponse extends BaseResponse<Object> {
    private List<CertType> list;

    public List<CertType> getList() {
        return list;
    }
}
