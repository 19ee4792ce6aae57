// Stand-in for the Downloader library's Extra: the options of a download.
package com.download.library;

public class Extra {

    boolean breakPointDownload;

    public boolean isAutoOpen() {
        return false;
    }

    public boolean isBreakPointDownload() {
        return breakPointDownload;
    }
}
