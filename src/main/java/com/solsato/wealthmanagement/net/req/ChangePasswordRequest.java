/*
 * Request fields for changing a password: the login token, the old password, the new one and its
 * confirmation, on top of the common BaseRequest fields. Nothing here checks that new_pwd and
 * confirm_pwd match.
 */
package com.solsato.wealthmanagement.net.req;

import android.content.Context;

public class ChangePasswordRequest extends BaseRequest {
    private String token;
    private String old_pwd;
    private String new_pwd;
    private String confirm_pwd;

    /**
     * The base constructor fills the common fields; the four fields here start null.
     */
    public ChangePasswordRequest(Context context) {
        super(context);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOld_pwd() {
        return old_pwd;
    }

    public void setOld_pwd(String old_pwd) {
        this.old_pwd = old_pwd;
    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }

    public String getConfirm_pwd() {
        return confirm_pwd;
    }

    public void setConfirm_pwd(String confirm_pwd) {
        this.confirm_pwd = confirm_pwd;
    }
}
