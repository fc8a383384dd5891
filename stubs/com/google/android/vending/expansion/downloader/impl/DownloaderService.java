// Stand-in for the APK expansion downloader library's DownloaderService, which is not available
// here. An app subclasses it with its Play licensing key and salt; the stand-in's download runs in
// this process (ExpansionDownload), so the service itself binds nothing.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service {
    /**
     * Unlike the library, subclasses need not supply getAlarmReceiverClassName.
     */
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
