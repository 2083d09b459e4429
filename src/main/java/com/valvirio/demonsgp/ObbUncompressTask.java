/*
 * Background task that unpacks the main OBB expansion file, read as a JAR archive, from external
 * storage into the app's external data directory. start runs onPreExecute first, which shows a
 * horizontal progress dialog and keeps the screen on. doInBackground then builds both paths and
 * calls extractJar. That method reads expected file sizes from the FileManifest.xml asset, copies
 * each entry whose size on disk differs, and publishes a running count of files. onPostExecute
 * either calls the callback or deletes the OBB file and the data directory and shows an exit
 * dialog. A cancel runs onCancelled instead, which dismisses the dialog and drops the activity
 * reference.
 */
package com.valvirio.demonsgp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Xml;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.xmlpull.v1.XmlPullParser;

public final class ObbUncompressTask extends AsyncTask<Void, Integer, Boolean> {
    private ProgressDialog progressDialog = null;
    Activity activity = null;
    /**
     * Number of file entries handled so far, whether copied or skipped. It is set to -1 when
     * extraction throws.
     */
    private int progress = 0;
    @SuppressWarnings("unused")
    private boolean done = false;
    /**
     * Path-to-size map filled by parseManifest and replaced with a new map on each call.
     */
    private HashMap<String, Long> manifestSizes = null;
    private ExpansionInfo[] expansions;
    private UncompressCallback callback;

    public ObbUncompressTask(Activity activity, ExpansionInfo[] expansions, UncompressCallback callback) {
        this.activity = activity;
        this.expansions = expansions;
        this.callback = callback;
    }

    /**
     * Returns true once every entry has been read, in archive order. It returns false on a cancel
     * or on any exception.
     */
    private Boolean extractJar(String obbPath, String dataDirPath) {
        // FileManifestの解析
        HashMap<String, Long> sizes = parseManifest("FileManifest.xml");
        // OBB ファイルのJarを作成
        JarInputStream jis = null;
        FileOutputStream fos = null;
        try {
            jis = new JarInputStream(new BufferedInputStream(new FileInputStream(obbPath)));
            while (true) {
                JarEntry nextJarEntry = jis.getNextJarEntry();
                if (nextJarEntry == null) {
                    jis.close();
                    break;
                }
                // Cancellation is checked only between entries, so a file that is partly copied is
                // finished before the task stops.
                if (isCancelled()) {
                    return false;
                }
                String copyPath = dataDirPath + "/" + nextJarEntry.getName();
                // Both paths are made canonical, so an entry name containing ".." that resolves
                // outside dataDirPath throws here. The catch below then turns that into a false
                // result.
                if (!isInsideDir(dataDirPath, copyPath)) {
                    throw new IOException("Entry outside of target directory: " + nextJarEntry.getName());
                }
                DmsLog.log("copyPath = " + copyPath);
                DmsLog.log("jarEntry = " + nextJarEntry.getName());
                if (nextJarEntry.isDirectory()) {
                    DmsLog.log(nextJarEntry.getName() + " is directory");
                    File file = new File(copyPath);
                    if ( ! file.exists()) {
                        file.mkdirs();
                        DmsLog.log(nextJarEntry.getName() + " create directory");
                    }
                } else {
                    File sdcardFile = new File(copyPath);
                    // An entry name that is missing from the manifest gives null, and unboxing it
                    // throws. That fails the whole extraction through the catch below.
                    long jarEntrySize = sizes.get(nextJarEntry.getName());
                    // Only the length is compared. A file that does not exist has length 0, so
                    // with a manifest size of 2048 it is copied. A file already 2048 bytes long is
                    // kept without checking its contents.
                    if (sdcardFile.length() != jarEntrySize) {
                        DmsLog.log("**************** files are *NOT* same size sdcard : " + sdcardFile.length() + " jarEntry : " + jarEntrySize);
                        sdcardFile.delete();
                        fos = new FileOutputStream(copyPath, false);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            // Reading from the JarInputStream returns only the current entry's
                            // bytes, and returns -1 at the end of that entry.
                            int size = jis.read(buffer, 0, buffer.length);
                            if (size == -1) {
                                break;
                            }
                            fos.write(buffer, 0, size);
                        }
                        fos.close();
                    } else {
                        DmsLog.log("**************** files are same size sdcard : " + sdcardFile.length() + " jarEntry : " + jarEntrySize);
                    }
                    // Counts directory entries out, so the published value is the number of files
                    // handled.
                    progress++;
                    publishProgress(progress);
                }
                jis.closeEntry();
            }
        } catch (Exception e) {
            // The counter is marked -1 here but is not published from this branch. The failure
            // reaches the UI through the false return and onPostExecute.
            progress = -1;
            DmsLog.log(e.toString());
            return false;
        } finally {
            // Closes what a cancel or an error left open; closing a closed stream does nothing.
            try {
                if (fos != null) fos.close();
                if (jis != null) jis.close();
            } catch (IOException e) {
                DmsLog.log(e.toString());
            }
        }
        return true;
    }

    /**
     * Adding a separator before the prefix test stops sibling directories from matching. With base
     * "/s/data", "/s/data2/f" is rejected but "/s/data/f" is accepted.
     */
    private static boolean isInsideDir(String dirPath, String path) throws IOException {
        String base = new File(dirPath).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private String getString(int resId) {
        return this.activity.getResources().getString(resId);
    }

    /**
     * Every start tag is read as a path/size pair and stored. On a parse error, the pairs
     * read so far are still returned.
     */
    private HashMap<String, Long> parseManifest(String manifest) {
        // Each start tag is read as a path and size pair. A tag without a size attribute makes
        // parseLong throw, and reading stops at that tag.
        this.manifestSizes = new HashMap<String, Long>();
        InputStream is = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            is = this.activity.getResources().getAssets().open(manifest);
            parser.setInput(new InputStreamReader(is));
            int token = parser.getEventType();
            while (token != XmlPullParser.END_DOCUMENT) {
                if (token == XmlPullParser.START_TAG) {
                    String size = parser.getAttributeValue(null, "size");
                    String path = parser.getAttributeValue(null, "path");
                    this.manifestSizes.put(path, Long.parseLong(size));
                }
                token = parser.next();
            }
            
        } catch (Exception e) {
            DmsLog.logException("xml Parse Error.", e);
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                DmsLog.log(e.toString());
            }
        }
        return this.manifestSizes;
    }

    // ファイルの再帰的な削除
    private void deleteRecursive(File file) {
        if (file == null) {
            DmsLog.log(file.getName() + " is not found");
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursive(files[i]);
                }
                file.delete();
                return;
            }
        } else {
            file.delete();
        }
    }

    /**
     * Builds "main.<version>.<package>.obb" from the first expansion. For version 12 and package
     * p, that is <external storage>/Android/obb/p/main.12.p.obb.
     */
    String getObbPath() {
        String fileName = "main." + this.expansions[0].version + "." + this.activity.getPackageName() + ".obb";
        return Environment.getExternalStorageDirectory() + "/Android/obb/" + this.activity.getPackageName() + "/" + fileName;
    }

    private String getDataDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + this.activity.getPackageName();
    }

    /**
     * An AsyncTask can be executed only once, so each run needs a new instance.
     */
    public final void start() {
        this.execute();
    }

    public final void cancel() {
        // Passing true interrupts the worker thread. extractJar still sees the cancel at its next
        // isCancelled check, and Android then calls onCancelled instead of onPostExecute.
        this.cancel(true);
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // OBBファイルのパスを設定
        String obbPath = getObbPath();
        String dataDirPath = getDataDirPath();
        DmsLog.log("un compress obb path = " + obbPath);
        DmsLog.log("copy directory = " + dataDirPath);
        // OBBファイルの解凍
        return extractJar(obbPath, dataDirPath);
    }

    @Override
    protected final void onCancelled(Boolean result) {
        DmsLog.log("Uncompress cancel");
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        // After a cancel the task can no longer reach the activity, so the exit listeners must not
        // run after this point.
        this.activity = null;
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // On failure, both the OBB file and the extracted data are removed, so nothing partial is
        // left for a later run.
        if (result) {
            this.callback.onComplete();
        } else {
            deleteRecursive(new File(getObbPath()));
            deleteRecursive(new File(getDataDirPath()));
            new AlertDialog.Builder(this.activity)
                .setTitle(getString(R.string.state_UnCompressError))
                .setMessage(getString(R.string.state_UnCompressErrorMessage))
                .setPositiveButton(getString(R.string.DialogFinish), new UncompressFailExitListener(this))
                .setCancelable(false)
                .show();
        }
        // The dialog is dismissed on both branches, and the keep-screen-on flag added in
        // onPreExecute is cleared.
        this.progressDialog.dismiss();
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setTitle(getString(R.string.state_UnCompress));
        this.progressDialog.setMessage(getString(R.string.state_UnCompressMessage));
        
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar's maximum comes from the first expansion's totalSize, while setProgress later
        // receives the running file count.
        this.progressDialog.setMax((int)this.expansions[0].totalSize);
        this.progressDialog.incrementProgressBy(0);
        this.progressDialog.setCancelable(false);
        // The bar stays indeterminate until the first positive count arrives in onProgressUpdate.
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
        
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        // The first positive count switches the bar to determinate. A value of -1 instead shows
        // the error dialog, whose button finishes the activity.
        if (values[0] > 0) {
            this.progressDialog.setProgress(values[0]);
            this.progressDialog.setIndeterminate(false);
        }
        if (values[0] == -1) {
            new AlertDialog.Builder(this.activity)
                .setTitle(getString(R.string.state_UnCompressError))
                .setMessage(getString(R.string.state_UnCompressErrorMessage))
                .setPositiveButton(getString(R.string.DialogFinish), new UncompressErrorExitListener(this))
                .setCancelable(false)
                .show();
        }
        super.onProgressUpdate(values);
    }
}
