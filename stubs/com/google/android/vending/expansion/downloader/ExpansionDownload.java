// Part of the stand-in for the APK expansion downloader library, which is not available here (nor
// is Google Play's download server): the download service of this process. It "downloads" the
// expansion file by copying the file that the system property expansion.downloader.source names into
// the app's OBB folder (under the same file name), reporting its state and progress to the connected
// client as the library's service does. Without that setting the download fails as an unreachable
// server would (STATE_FAILED_FETCHING_URL).
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

final class ExpansionDownload {
    static final String SOURCE_PROPERTY = "expansion.downloader.source";

    // service side
    static final int MSG_REQUEST_PAUSE = 1;
    static final int MSG_REQUEST_CONTINUE = 2;
    static final int MSG_SET_FLAGS = 3;
    static final int MSG_CLIENT_UPDATED = 4;
    // client side
    static final int MSG_STATE_CHANGED = 10;
    static final int MSG_PROGRESS = 11;
    static final int MSG_SERVICE_CONNECTED = 12;

    private static ExpansionDownload current;
    private static final ArrayList<Messenger> boundClients = new ArrayList<>();

    private final File source;
    private final File obbDir;
    private final File target;
    final Messenger messenger;
    private Messenger client;
    private int state = IDownloaderClient.STATE_IDLE;
    private DownloadProgressInfo progress;
    private boolean paused;
    private boolean started;

    private ExpansionDownload(File source, File obbDir) {
        this.source = source;
        this.obbDir = obbDir;
        this.target = source != null && obbDir != null ? new File(obbDir, source.getName()) : null;
        messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onCommand(msg);
            }
        });
    }

    /** A client stub connects; it is told the service's Messenger once the download exists. */
    static synchronized void bind(Messenger clientStub) {
        boundClients.add(clientStub);
        if (current != null)
            connect(clientStub);
    }

    static synchronized void unbind(Messenger clientStub) {
        boundClients.remove(clientStub);
    }

    private static void connect(Messenger clientStub) {
        try {
            clientStub.send(Message.obtain(null, MSG_SERVICE_CONNECTED, current.messenger));
        } catch (RemoteException e) {
            boundClients.remove(clientStub);
        }
    }

    /** Returns 0 when the expansion file is already in place, 2 when a download was started. */
    static int startIfRequired(Context context) {
        String sourcePath = System.getProperty(SOURCE_PROPERTY);
        File source = sourcePath != null ? new File(sourcePath) : null;
        File obbDir = context.getObbDir();
        if (source != null && obbDir != null) {
            File target = new File(obbDir, source.getName());
            if (target.exists() && target.length() == source.length())
                return 0;
        }
        synchronized (ExpansionDownload.class) {
            if (current == null) {
                current = new ExpansionDownload(source, obbDir);
                for (Messenger clientStub : new ArrayList<>(boundClients))
                    connect(clientStub);
            }
        }
        return 2;
    }

    private void onCommand(Message msg) {
        switch (msg.what) {
            case MSG_CLIENT_UPDATED:
                client = msg.replyTo;
                sendState(state);
                if (progress != null)
                    send(Message.obtain(null, MSG_PROGRESS, progress));
                if (!started) {
                    started = true;
                    start();
                }
                break;
            case MSG_REQUEST_PAUSE:
                setPaused(true);
                sendState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
                break;
            case MSG_REQUEST_CONTINUE:
                setPaused(false);
                sendState(IDownloaderClient.STATE_DOWNLOADING);
                break;
            case MSG_SET_FLAGS:
                // There is no mobile network here, so the cellular flag changes nothing.
                break;
        }
    }

    private void start() {
        if (source == null || !source.isFile()) {
            sendState(IDownloaderClient.STATE_FAILED_FETCHING_URL);
            return;
        }
        // No shared storage, no OBB folder: the library waits for the storage to come back.
        if (obbDir == null) {
            sendState(IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE);
            return;
        }
        sendState(IDownloaderClient.STATE_CONNECTING);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                copy();
            }
        }, "expansion-download");
        worker.setDaemon(true);
        worker.start();
    }

    private void copy() {
        File part = new File(target.getPath() + ".part");
        obbDir.mkdirs();
        byte[] buffer = new byte[1 << 16];
        long total = source.length();
        long done = 0;
        long startTime = SystemClock.uptimeMillis();
        postState(IDownloaderClient.STATE_DOWNLOADING);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(part)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                waitWhilePaused();
                out.write(buffer, 0, read);
                done += read;
                long elapsed = Math.max(1, SystemClock.uptimeMillis() - startTime);
                float speed = (float) done / elapsed;
                postProgress(new DownloadProgressInfo(total, done, (long) ((total - done) / speed), speed));
            }
        } catch (IOException | InterruptedException e) {
            part.delete();
            postState(IDownloaderClient.STATE_FAILED);
            return;
        }
        if (part.renameTo(target))
            postState(IDownloaderClient.STATE_COMPLETED);
        else
            postState(IDownloaderClient.STATE_FAILED);
    }

    private synchronized void setPaused(boolean value) {
        paused = value;
        notifyAll();
    }

    private synchronized void waitWhilePaused() throws InterruptedException {
        while (paused)
            wait();
    }

    private void postState(final int newState) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendState(newState);
            }
        });
    }

    private void postProgress(final DownloadProgressInfo info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progress = info;
                send(Message.obtain(null, MSG_PROGRESS, info));
            }
        });
    }

    private void sendState(int newState) {
        state = newState;
        send(Message.obtain(null, MSG_STATE_CHANGED, newState, 0));
    }

    private void send(Message message) {
        if (client == null)
            return;
        try {
            client.send(message);
        } catch (RemoteException e) {
            client = null;
        }
    }
}
