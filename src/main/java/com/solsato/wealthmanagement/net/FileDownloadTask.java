/*
 * Writes an HTTP response body to a file in a storage directory when run as a Runnable, and
 * reports through DownloadCallback. run hands the response body to saveToFile. saveToFile calls
 * onStart, replaces any existing file, copies the stream in 4096-byte chunks, then reports either
 * onSuccess with the file path or onFailure with the exception message. The callback may be null,
 * and each notification checks for that.
 */
package com.solsato.wealthmanagement.net;

import com.solsato.wealthmanagement.util.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 文件下载异步任务
 */

public class FileDownloadTask implements Runnable {

    Response<ResponseBody> response;
    DownloadCallback callback;
    String fileName;
    String directory;
    public FileDownloadTask(Response<ResponseBody> response, DownloadCallback callback,String fileName,String directory){
        this.response = response;
        this.callback = callback;
        this.fileName = fileName;
        this.directory = directory;
    }

    /**
     * 保存文件到本地磁盘
     * @param callback 回调
     * @return 是否保存成功
     */
    private boolean saveToFile(ResponseBody body, DownloadCallback callback) {
        try {
            if (callback != null) callback.onStart();
            // The path is built by plain string concatenation, so getStorageDir must return a
            // string ending in a separator for the file to land inside that directory.
            File file = new File(DeviceUtils.getStorageDir(directory) + fileName);
            // 文件存在,先删除掉
            if (file.exists()) {
                file.delete();
            }
            InputStream is = null;
            byte[] buf = new byte[4096];
            int len = 0;
            FileOutputStream fos = null;
            try {
                is = body.byteStream();
                fos = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                if (callback != null) callback.onSuccess(file.getPath());
                fos.flush();
                return true;
            } catch (IOException e) {
                // Prepending an empty string turns a null exception message into the text "null"
                // rather than passing null to the callback.
                if (callback != null) callback.onFailure("" + e.getMessage());
                return false;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            // Reached when closing a stream throws; this path returns false without notifying the
            // callback.
            return false;
        }
    }

    @Override
    public void run() {
        saveToFile(this.response.body(),callback);
    }

    public interface DownloadCallback{
        void onStart();
        void onSuccess(String filePath);
        void onFailure(String error);
    }
}
