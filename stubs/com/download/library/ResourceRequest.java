// Stand-in for the Downloader library's ResourceRequest: downloads a URL into a file over HTTP.
package com.download.library;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceRequest {

    private final String url;
    private final Extra extra = new Extra();
    private File file;
    private Handler handler;
    private DownloadListenerAdapter listener;

    ResourceRequest(String url) {
        this.url = url;
    }

    public ResourceRequest setOpenBreakPointDownload(boolean open) {
        extra.breakPointDownload = open;
        return this;
    }

    public ResourceRequest target(File file) {
        this.file = file;
        return this;
    }

    // The download runs on its own thread; the listener is called on the main thread.
    public void enqueue(DownloadListenerAdapter listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                Throwable error = null;
                try {
                    download();
                } catch (Exception e) {
                    error = e;
                }
                final Throwable finalError = error;
                handler.post(new Runnable() {
                    public void run() {
                        listener.onResult(finalError, finalError == null ? Uri.fromFile(file) : null, url, extra);
                    }
                });
            }
        }, "download").start();
    }

    private void download() throws IOException {
        long start = SystemClock.elapsedRealtime();
        // With breakpoint download on, a partial file is continued from its end.
        long existing = extra.breakPointDownload && file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long loaded = append ? existing : 0;
            long length = connection.getContentLengthLong();
            if (append && length >= 0) {
                length += existing;
            }
            final long total = length;
            final String disposition = connection.getHeaderField("Content-Disposition");
            final String mimetype = connection.getContentType();
            handler.post(new Runnable() {
                public void run() {
                    listener.onStart(url, System.getProperty("http.agent"), disposition, mimetype, total, extra);
                }
            });
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    loaded += read;
                    // At most one progress report every 100 ms.
                    if (SystemClock.elapsedRealtime() - lastReport >= 100) {
                        lastReport = SystemClock.elapsedRealtime();
                        postProgress(loaded, total, lastReport - start);
                    }
                }
                postProgress(loaded, total, SystemClock.elapsedRealtime() - start);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void postProgress(final long loaded, final long length, final long usedTime) {
        handler.post(new Runnable() {
            public void run() {
                listener.onProgress(url, loaded, length, usedTime);
            }
        });
    }
}
