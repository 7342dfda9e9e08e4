/*
 * Request carrying only the login token beyond the common fields.
 */
package com.solsato.wealthmanagement.net.req;

import android.content.Context;

public class TokenRequestModel extends BaseRequest {
    private String token;

    public TokenRequestModel(Context context) {
        super(context);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
