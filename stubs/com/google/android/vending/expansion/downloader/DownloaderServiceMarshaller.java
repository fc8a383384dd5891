// Stand-in for the APK expansion downloader library's DownloaderServiceMarshaller, which is not
// available here: a proxy that sends the client's requests to the service's Messenger.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class DownloaderServiceMarshaller {
    private DownloaderServiceMarshaller() {
    }

    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            private void send(Message message) {
                try {
                    service.send(message);
                } catch (RemoteException e) {
                    // The service is gone; like the library, the request is dropped.
                }
            }

            @Override
            public void requestPauseDownload() {
                send(Message.obtain(null, ExpansionDownload.MSG_REQUEST_PAUSE));
            }

            @Override
            public void requestContinueDownload() {
                send(Message.obtain(null, ExpansionDownload.MSG_REQUEST_CONTINUE));
            }

            @Override
            public void setDownloadFlags(int flags) {
                send(Message.obtain(null, ExpansionDownload.MSG_SET_FLAGS, flags, 0));
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Message message = Message.obtain(null, ExpansionDownload.MSG_CLIENT_UPDATED);
                message.replyTo = clientMessenger;
                send(message);
            }
        };
    }
}
