/*
 * A serializable holder for a remittance cash-in result: authorize key, response code and response
 * description.
 */
package com.solsanor.gh.subscriber.modal;

import java.io.Serializable;

public class RemittanceCashInStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * authorizeKey has a setter but no getter.
     */
    String authorizeKey, responseCode, responseDescription;

    public void setAuthorizeKey(String authorizeKey) {
        this.authorizeKey = authorizeKey;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }
}
