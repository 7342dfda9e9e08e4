/*
 * Fields for setting a password by mobile number: the number and the new password on top of the
 * common fields. Unlike ChangePasswordRequest, it carries no token or old password.
 */
package com.solsato.wealthmanagement.net.req;

import android.content.Context;

public class ConfirmSetPasswordRequest extends BaseRequest {
    private String user_mobile;
    private String password;

    public ConfirmSetPasswordRequest(Context context) {
        super(context);
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
