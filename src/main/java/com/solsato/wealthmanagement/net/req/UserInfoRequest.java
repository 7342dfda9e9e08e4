/*
 * User-info request: the common fields plus the login token, null until set.
 */
package com.solsato.wealthmanagement.net.req;

import android.content.Context;

public class UserInfoRequest extends BaseRequest {
    private String token;

    public UserInfoRequest(Context context) {
        super(context);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
