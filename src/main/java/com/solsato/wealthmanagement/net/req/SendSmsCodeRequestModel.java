/*
 * Request to send an SMS code: the common fields plus mobile number, area code and code_source.
 * All start null and are set by the caller before sending.
 */
package com.solsato.wealthmanagement.net.req;

import android.content.Context;

public class SendSmsCodeRequestModel extends BaseRequest {
    private String user_mobile;
    private String area_code;
    private String code_source;

    public SendSmsCodeRequestModel(Context context) {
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

    public String getCode_source() {
        return code_source;
    }

    public void setCode_source(String code_source) {
        this.code_source = code_source;
    }
}
