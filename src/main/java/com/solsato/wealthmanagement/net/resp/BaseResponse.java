/*
 * Generic response envelope; Gson fills code, mess and data by field name, with T taken from the
 * Retrofit method's return type. JSON without a code leaves it at 0.
 */
package com.solsato.wealthmanagement.net.resp;

/**
 * 统一返回格式 {code, mess, data}，code 为 0 表示成功
 */
public class BaseResponse<T> {
    private int code;
    private String mess;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
