// Stand-in for the APK expansion downloader library's IDownloaderService, which is not available
// here.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    /**
     * The library also declares requestAbortDownload and requestDownloadStatus.
     */
    void requestPauseDownload();

    void requestContinueDownload();

    void setDownloadFlags(int flags);

    void onClientUpdated(Messenger clientMessenger);
}
