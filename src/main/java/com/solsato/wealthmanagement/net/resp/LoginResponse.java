/*
 * Login result; only the token is read.
 */
package com.solsato.wealthmanagement.net.resp;

public class LoginResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
