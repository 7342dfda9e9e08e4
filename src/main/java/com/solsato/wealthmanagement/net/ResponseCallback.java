/*
 * Result sink for network calls: onSuccess gets the payload, and onError gets a BaseResponse
 * carrying a code and a message.
 */
package com.solsato.wealthmanagement.net;

import com.solsato.wealthmanagement.net.resp.BaseResponse;

/**
 * 网络回调
 */

public interface ResponseCallback<T> {

    void onSuccess(T data);

    void onError(BaseResponse error);

}
