/*
 * Empty data type; only the envelope's code and message carry meaning.
 */
package com.solsato.wealthmanagement.net.resp;

public class CheckSmsCodeResponse {
}
