/*
 * OkHttp interceptor that passes the request on unchanged, then replaces the response body with a
 * wrapper. The wrapper's source counts bytes as the caller reads them and calls the listener after
 * every read.
 */
package com.solsato.wealthmanagement.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度拦截器：包装响应体，读取时报告已读字节、总长度与是否读完
 */
public class ProgressInterceptor implements Interceptor {
    private final ProgressListener progressListener;

    public ProgressInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Progress is reported only as the body is consumed; if nobody reads the body, the
        // listener is never called.
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), progressListener))
                .build();
    }

    /**
     * Delegates content type and length to the real body and adds counting only on source().
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            // OkHttp reports -1 when the length is unknown, and listeners then receive -1 as the
            // total.
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached, so repeated calls share one stream; a new wrapper would
            // restart the count at zero.
            if (source == null) {
                source = Okio.buffer(countingSource(body.source()));
            }
            return source;
        }

        private Source countingSource(Source delegate) {
            return new ForwardingSource(delegate) {
                // Running byte count for this body only.
                long totalRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // At end of stream read returns -1, which must not be added. Example: reads of
                    // 8192 and 1808 bytes followed by -1 give totals 8192, 10000, 10000, with done
                    // true only on the last call.
                    totalRead += read != -1 ? read : 0;
                    // Runs on the thread reading the body, which need not be the main thread.
                    listener.onProgress(totalRead, body.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
