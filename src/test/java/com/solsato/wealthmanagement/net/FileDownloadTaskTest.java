package com.solsato.wealthmanagement.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadTaskTest {
    private final List<String> events = new ArrayList<>();
    private final FileDownloadTask.DownloadCallback callback = new FileDownloadTask.DownloadCallback() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(String filePath) {
            events.add("success " + filePath);
        }

        @Override
        public void onFailure(String error) {
            events.add("failure " + error);
        }
    };

    @Test
    public void writesTheBodyToTheFileReplacingAnOldOne() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "dl/app.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[10_000]);
        byte[] content = new byte[9000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        new FileDownloadTask(Response.success(ResponseBody.create(MediaType.parse("application/octet-stream"), content)), callback, "app.apk", "dl").run();
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals("start", events.get(0));
        assertEquals("success " + file.getPath(), events.get(1));
    }

    @Test
    public void aReadErrorReachesOnFailure() {
        ResponseBody broken = new ResponseBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public long contentLength() {
                return 100;
            }

            @Override
            public BufferedSource source() {
                return Okio.buffer(new Source() {
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        throw new IOException("connection reset");
                    }

                    @Override
                    public Timeout timeout() {
                        return Timeout.NONE;
                    }

                    @Override
                    public void close() {
                    }
                });
            }
        };
        new FileDownloadTask(Response.success(broken), callback, "broken.apk", "dl").run();
        assertEquals(2, events.size());
        assertEquals("failure connection reset", events.get(1));
    }
}
