/*
 * SMS-code login request: the common fields plus mobile number, area code and code. These are the
 * same three fields as CheckSmsCodeRequest, but in a separate type; all start null.
 */
package com.solsato.wealthmanagement.net.req;

import android.content.Context;

public class LoginVerifyRequestModel extends BaseRequest {
    private String user_mobile;
    private String area_code;
    private String sms_code;

    public LoginVerifyRequestModel(Context context) {
        super(context);
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }
}
