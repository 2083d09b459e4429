// Stands in for the expansion (OBB) download library, which can't be had: setDownloadFlags,
// requestPauseDownload, requestContinueDownload. It fetches the file over HTTP on a background thread and reports to a Listener.
package com.valvirio.demonsgp.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadService implements Runnable {
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_WAITING_MOBILE = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_COMPLETED = 4;
    /** Download flag that allows a mobile network. */
    public static final int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    /** Called on the main thread. */
    public interface Listener {
        void onDownloadState(int state, long done, long total);
    }

    private final ConnectivityManager connectivity;
    private final String url;
    private final File file;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Thread thread;
    private boolean paused;
    private int flags;

    public DownloadService(Context context, String url, File file, Listener listener) {
        this.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    /** Download flags; FLAGS_DOWNLOAD_OVER_CELLULAR allows a mobile network. */
    public synchronized void setDownloadFlags(int flags) {
        this.flags = flags;
        notifyAll();
    }

    /** Pauses. */
    public synchronized void requestPauseDownload() {
        paused = true;
    }

    /** Goes on: starts the download when none runs, else ends a pause. */
    public synchronized void requestContinueDownload() {
        paused = false;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
        notifyAll();
    }

    public void run() {
        File tmp = new File(file.getPath() + ".tmp");
        long done = 0;
        try {
            hold(0, 0);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int size;
            while ((size = in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
                done += size;
                report(STATE_DOWNLOADING, done, total);
                hold(done, total);
            }
            out.close();
            in.close();
            if (done < total) {
                throw new IOException("connection ended after " + done + " of " + total);
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed: " + file);
            }
            end(STATE_COMPLETED, done, total);
        } catch (Exception e) {
            // A failure deletes the .tmp file, so the next requestContinueDownload starts again
            // from byte 0, whereas the library resumes a partial download with a range request.
            tmp.delete();
            end(STATE_FAILED, done, 0);
        }
    }

    /** Waits while paused, or on a mobile network without FLAGS_DOWNLOAD_OVER_CELLULAR (reported once). */
    private synchronized void hold(long done, long total) throws InterruptedException {
        boolean reported = false;
        while (paused || (flags & FLAGS_DOWNLOAD_OVER_CELLULAR) == 0 && onMobile()) {
            if (!paused && !reported) {
                report(STATE_WAITING_MOBILE, done, total);
                reported = true;
            }
            wait(500);
        }
    }

    private boolean onMobile() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private synchronized void end(int state, long done, long total) {
        thread = null;
        report(state, done, total);
    }

    private void report(final int state, final long done, final long total) {
        handler.post(new Runnable() {
            public void run() {
                listener.onDownloadState(state, done, total);
            }
        });
    }
}
