/*
 * Streams an HTTP resource into a file at the external storage root and reports byte counts to a
 * progress dialog. The dialog gets setMax once, when the server reports a length, and setProgress
 * after every chunk read.
 */
package com.solvero.ecoach.util;

import android.os.Environment;

import com.solvero.ecoach.view.MyProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包（在工作线程调用）
 */
public class DownLoadManager {

    /**
     * 把 url 下载到外部存储根目录下的 fileName，进度写入 pd；外部存储不可用时返回 null
     */
    public static File getFileFromServer(String url, MyProgressDialog pd, String fileName) throws Exception {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The timeouts are 5 seconds to connect and 15 seconds for each read, so a stalled server
        // ends in an exception instead of blocking forever.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(15000);
        int code = conn.getResponseCode();
        // Any status other than 200, such as 206 or 404, disconnects and throws before a file is
        // opened.
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        // 总大小未知时进度条保持默认
        int length = conn.getContentLength();
        if (length > 0) {
            pd.setMax(length);
        }
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        InputStream is = new BufferedInputStream(conn.getInputStream());
        // FileOutputStream truncates an existing file of the same name, so a repeat download
        // replaces the old file.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            int total = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // Progress is the running total, e.g. 20000 bytes read in 8192-byte chunks reports
                // 8192, then 16384, then 20000.
                pd.setProgress(total);
            }
        } finally {
            // The streams and the connection are released even when a read or write throws
            // partway.
            fos.close();
            is.close();
            conn.disconnect();
        }
        return file;
    }
}
