/*
 * Decrypts a file on a background thread. The caller runs execute with the target output file, and
 * doInBackground creates that file if needed before passing the paths and itself to CipherUtil.
 * Progress is pushed through updateProgress and shown on the optional ProgressDialog. Unless the
 * task was cancelled, the listener then receives the output file, or null if it could not be
 * created.
 */
package com.lanbedex.dm.framework.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lanbedex.dm.framework.interfaces.DecryptFileComplete;

import java.io.File;
import java.io.IOException;

public class DecryptFileAsyncTask extends AsyncTask<File, Integer, File> {

    private final DecryptFileComplete decryptCompleteListener;
    private final String encryptFile;
    private final ProgressDialog progress;
    private final Context context;

    @Override
    protected void onProgressUpdate(final Integer... progressValues) {
        // The dialog may be absent, and publishProgress can be called with no values.
        if (progress != null && progressValues != null && progressValues.length >= 1) {
            progress.setProgress(progressValues[0]);
        }
        super.onProgressUpdate(progressValues);
    }

    public DecryptFileAsyncTask(final Context context,
                                final String encryptFile,
                                final DecryptFileComplete decryptCompleteListener,
                                final ProgressDialog progress) {
        this.encryptFile = encryptFile;
        this.decryptCompleteListener = decryptCompleteListener;
        this.context = context;
        this.progress = progress;
    }

    @Override
    protected File doInBackground(final File... params) {

        // Only the first argument is read, so execute must be given at least one file.
        final File outputFile = params[0];
        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (final IOException e) {
                // the output file could not be created
                return null;
            }
        }

        // Passing this lets the decryption report progress through updateProgress.
        CipherUtil.getInstance().decryptFile(encryptFile, outputFile.getAbsolutePath(), context, this);

        return outputFile;
    }

    /**
     * publishProgress is protected, so this public wrapper lets outside code report progress,
     * which arrives in onProgressUpdate.
     */
    public void updateProgress(final int value) {
        publishProgress(value);
    }

    @Override
    protected void onPostExecute(final File outputFile) {
        super.onPostExecute(outputFile);
        if (decryptCompleteListener != null && !isCancelled()) {
            // fire the 'onDecryptComplete' to provide the decrypted file
            decryptCompleteListener.onDecryptComplete(outputFile);
        }
    }
}
