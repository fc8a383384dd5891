// Stand-in for the APK expansion downloader library's DownloaderClientMarshaller, which is not
// available here. The service it connects to is this process's ExpansionDownload.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public final class DownloaderClientMarshaller {
    private DownloaderClientMarshaller() {
    }

    public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
        return new IStub() {
            private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case ExpansionDownload.MSG_STATE_CHANGED:
                            client.onDownloadStateChanged(msg.arg1);
                            break;
                        case ExpansionDownload.MSG_PROGRESS:
                            client.onDownloadProgress((DownloadProgressInfo) msg.obj);
                            break;
                        case ExpansionDownload.MSG_SERVICE_CONNECTED:
                            client.onServiceConnected((Messenger) msg.obj);
                            break;
                    }
                }
            });

            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            // The Context is ignored here; the library instead binds, through it, the service
            // class given to CreateStub.
            @Override
            public void connect(Context c) {
                // Told once the download service exists (now, or when it is started).
                ExpansionDownload.bind(messenger);
            }

            @Override
            public void disconnect(Context c) {
                ExpansionDownload.unbind(messenger);
            }
        };
    }

    /**
     * The notification PendingIntent and service class are ignored here, unlike the library, which
     * starts that service class with them.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass) throws NameNotFoundException {
        return ExpansionDownload.startIfRequired(context);
    }
}
