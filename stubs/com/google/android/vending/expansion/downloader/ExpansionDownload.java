// Part of the stand-in for the APK expansion downloader library, which is not available here (nor
// is Google Play's download server): the download service of this process. It "downloads" the
// expansion file by copying the file that the system property expansion.downloader.source names into
// the app's OBB folder (under the same file name), one 64 KB chunk per step of the main thread,
// reporting its state and progress to the connected client as the library's service does. Without
// that setting the download fails as an unreachable server would (STATE_FAILED_FETCHING_URL). With
// expansion.downloader.network=cellular there is no Wi-Fi: the download waits for the client to allow
// the mobile network (STATE_PAUSED_NEED_CELLULAR_PERMISSION), as the library does.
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
    static final String NETWORK_PROPERTY = "expansion.downloader.network";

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
    private final Handler handler;
    private Messenger client;
    private int state = IDownloaderClient.STATE_IDLE;
    private DownloadProgressInfo progress;
    private boolean paused;
    private boolean started;
    private int flags;
    private InputStream in;
    private OutputStream out;
    private final byte[] buffer = new byte[1 << 16];
    private long done;
    private long startTime;

    private ExpansionDownload(File source, File obbDir) {
        this.source = source;
        this.obbDir = obbDir;
        this.target = source != null && obbDir != null ? new File(obbDir, source.getName()) : null;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onCommand(msg);
            }
        };
        messenger = new Messenger(handler);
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
                paused = true;
                sendState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
                break;
            case MSG_REQUEST_CONTINUE:
                paused = false;
                if (state == IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION)
                    start();
                else if (in != null) {
                    sendState(IDownloaderClient.STATE_DOWNLOADING);
                    handler.post(this::copyChunk);
                }
                break;
            case MSG_SET_FLAGS:
                flags = msg.arg1;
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
        if ("cellular".equals(System.getProperty(NETWORK_PROPERTY)) && (flags & IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR) == 0) {
            sendState(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
            return;
        }
        sendState(IDownloaderClient.STATE_CONNECTING);
        obbDir.mkdirs();
        try {
            in = new FileInputStream(source);
            // The partial file ends in .part here, where the library's ends in .tmp.
            out = new FileOutputStream(new File(target.getPath() + ".part"));
        } catch (IOException e) {
            fail();
            return;
        }
        startTime = SystemClock.uptimeMillis();
        sendState(IDownloaderClient.STATE_DOWNLOADING);
        handler.post(this::copyChunk);
    }

    /** Copies one chunk and posts the next, so a pause stops the copy between two chunks. */
    private void copyChunk() {
        if (paused || in == null)
            return;
        File part = new File(target.getPath() + ".part");
        try {
            int read = in.read(buffer);
            if (read > 0) {
                out.write(buffer, 0, read);
                done += read;
                long total = source.length();
                float speed = (float) done / Math.max(1, SystemClock.uptimeMillis() - startTime);
                progress = new DownloadProgressInfo(total, done, (long) ((total - done) / speed), speed);
                send(Message.obtain(null, MSG_PROGRESS, progress));
                handler.post(this::copyChunk);
                return;
            }
            in.close();
            out.close();
        } catch (IOException e) {
            fail();
            return;
        }
        in = null;
        // The service stops once its work is done; a later start makes a new one.
        synchronized (ExpansionDownload.class) {
            current = null;
        }
        sendState(part.renameTo(target) ? IDownloaderClient.STATE_COMPLETED : IDownloaderClient.STATE_FAILED);
    }

    private void fail() {
        try {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        } catch (IOException ignored) {
        }
        in = null;
        new File(target.getPath() + ".part").delete();
        sendState(IDownloaderClient.STATE_FAILED);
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
