/*
 * Course-label request: the common fields plus the login token, null until setToken.
 */
package com.solsato.wealthmanagement.net.req;

import android.content.Context;

public class GetCourseLablesRequest extends BaseRequest {
    private String token;

    public GetCourseLablesRequest(Context context) {
        super(context);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
