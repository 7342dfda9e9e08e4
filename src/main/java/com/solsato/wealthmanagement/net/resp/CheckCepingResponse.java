/*
 * Assessment status carried in data; only the is_test flag is read.
 */
package com.solsato.wealthmanagement.net.resp;

public class CheckCepingResponse {
    /** 1 已完成测评 */
    private int is_test;

    public int getIs_test() {
        return is_test;
    }
}
