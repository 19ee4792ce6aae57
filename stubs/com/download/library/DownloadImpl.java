// Stand-in for the Downloader library's DownloadImpl: starts download requests.
package com.download.library;

import android.content.Context;

public class DownloadImpl {

    private static final DownloadImpl instance = new DownloadImpl();

    public static DownloadImpl getInstance(Context context) {
        return instance;
    }

    public ResourceRequest url(String url) {
        return new ResourceRequest(url);
    }
}
