/*
 * Password login request: the common fields plus user name and password. Neither is checked here;
 * FormatUtils offers phone and password checks.
 */
package com.solsato.wealthmanagement.net.req;

import android.content.Context;

public class LoginPasswordRequestModel extends BaseRequest {
    private String user_name;
    private String password;

    public LoginPasswordRequestModel(Context context) {
        super(context);
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
