/*
 * Listener handed to ProgressInterceptor when a download client is built.
 */
package com.solsato.wealthmanagement.net;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
