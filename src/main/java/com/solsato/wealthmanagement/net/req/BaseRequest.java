/*
 * Common request fields captured at construction: client type and channel from AppConstants, the
 * device id from DeviceUtils, and the session id from UserSession. Subclasses add fields for each
 * call through their own getters and setters.
 */
package com.solsato.wealthmanagement.net.req;

import android.content.Context;

import com.solsato.wealthmanagement.base.AppConstants;
import com.solsato.wealthmanagement.util.DeviceUtils;
import com.solsato.wealthmanagement.util.UserSession;

/**
 * 公共请求字段，RequestSigner 通过 getter 读取后作为查询参数发送；sg 为签名
 */
public class BaseRequest {
    private String client_type;
    private String client_channel;
    private String device_id;
    private String session_id;
    /**
     * Null until setSg is called.
     */
    private String sg;

    /**
     * Values are copied once here, so a session id that changes later does not reach an existing
     * request object.
     */
    public BaseRequest(Context context) {
        this.client_type = AppConstants.clientType;
        this.client_channel = AppConstants.clientChannel;
        // DeviceUtils needs the Context, which is the only reason the constructor takes it.
        this.device_id = DeviceUtils.getDeviceId(context);
        this.session_id = UserSession.getSessionId();
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getClient_channel() {
        return client_channel;
    }

    public void setClient_channel(String client_channel) {
        this.client_channel = client_channel;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getSg() {
        return sg;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }
}
