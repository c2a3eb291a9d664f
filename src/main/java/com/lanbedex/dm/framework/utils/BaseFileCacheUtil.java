/*
 * Manages the app's on-device files: a cache directory (inside the external app files dir when
 * storage is mounted, otherwise the internal cache), plus "temp", "public" and "forms" folders
 * under the internal files dir. Images are encrypted with CipherUtil, written as timestamp-named
 * files into the internal temp folder, and later decrypted back into bitmaps. saveImage records
 * the file names and size on the image record inside a Transaction. shareInternalFile decrypts a
 * temp file into the public folder, exposes it through FileProviderUtil and opens a viewer. clear
 * empties the cache, the Collect root, temp and public folders, then removes the shared temp file.
 */
package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.utilities.FileProviderUtil;

public class BaseFileCacheUtil {

    /**
     * Marker file name that createNoMediaFile writes and isNoMediaFile matches; Android's media
     * scanner skips folders that contain it, so cached images stay out of galleries.
     */
    private static final String NO_MEDIA = ".nomedia";
    private static final String TMP_FILE_NAME = ".tmp";
    private static final String TMP_PDF_FILE_NAME = "Form.pdf";
    private final Context context;
    private static final String TAG = "FileCacheUtil";
    private static final int BYTE_BUFFER = 1024;
    /**
     * Set by createCacheDir from the constructor; getCacheDir rebuilds it if it is still null.
     */
    private File cacheDir;
    /**
     * Built on first getFormsPath call and reused afterwards.
     */
    private String formsPath;

    public BaseFileCacheUtil(Context context) {
        this.context = context;
        createCacheDir();
    }

    private void createCacheDir() {
        try {
            // External app storage is used only when the state is exactly MEDIA_MOUNTED; a
            // read-only or missing card falls back to the internal cache dir.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = new File(context.getExternalFilesDir(null), getCacheDirName());
            } else {
                cacheDir = context.getCacheDir();
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } catch (Exception e) {
            // Any exception while choosing or creating the folder falls back to the named
            // subfolder of the internal files dir; this branch does not call mkdirs.
            cacheDir = new File(context.getFilesDir(), getCacheDirName());
        }

        try {
            // A failed marker write is only logged, so construction still completes.
            createNoMediaFile(cacheDir);
        } catch (IOException e) {
            LogUtil.error(TAG, "Failed to create .nomedia file in directory " 
                    + cacheDir.getPath(), e);
        }
    }

    public synchronized File getdFile(final String filename){
        throw new RuntimeException("Using external storage");
    }

    /**
     * Looks only in the internal temp folder, the same place saveImage writes to.
     */
    public boolean isFileCreated(final String fileName){
        return getInternalFile(fileName, true).exists();
    }

    /**
     * Every call returns the same fixed-name file inside the cache's "public" subfolder and
     * creates it empty if absent; the local cacheDir shadows the field.
     */
    public synchronized File getTempFile() {
        File cacheDir = getCacheDir();

        File publicDirectory = new File(cacheDir, "public");
        //noinspection ResultOfMethodCallIgnored
        publicDirectory.mkdirs();
        File file = new File(publicDirectory, TMP_FILE_NAME);
        if (!file.exists()) {
            try {
                // noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                LogUtil.error(TAG, e);
            }
        }
        return file;
    }

    /**
     * Only builds the path; nothing is created on disk.
     */
    public synchronized File getTempPdfFile() {
        return new File(getCacheDir(), TMP_PDF_FILE_NAME);
    }

    /**
     * getTempFile recreates the file if it is missing, so there is always something to delete;
     * deleteQuietly returns false instead of throwing.
     */
    public synchronized boolean deleteTempFile() {
        LogUtil.debug(getClass().getSimpleName(), "Deleting temp file");
        return FileUtils.deleteQuietly(getTempFile());
    }

    public synchronized boolean deleteTempPdfFile() {
        return FileUtils.deleteQuietly(getTempPdfFile());
    }

    /**
     * The path is cached, but the folder is checked on every call, so a deleted forms folder is
     * recreated.
     */
    public synchronized String getFormsPath() {
        if (this.formsPath == null) {
            this.formsPath = getContext().getFilesDir().getPath() + File.separator + "forms";
        }

        File formsDirectory = new File(formsPath);
        if (!formsDirectory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            formsDirectory.mkdirs();
        }

        return formsPath;
    }

    /**
     * Gets the cache directory, creating it first if it has not been set up yet.
     *
     * @return The cache directory
     */
    public File getCacheDir() {
        if (cacheDir == null)
            createCacheDir();

        return cacheDir;
    }

    public void clear() {
        try {
            // Empties the folder's contents but keeps the folder itself; IllegalArgumentException
            // is caught as well in case the cache path is missing or not a directory.
            FileUtils.cleanDirectory(getCacheDir());
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.error(TAG, "Exception occurred cleaning cacheDir.", e);
        }

        try {
            // The root is emptied only if it exists, and Collect.createODKDirs then rebuilds its
            // folder structure.
            if (Collect.ODK_ROOT != null) {
                File rootDir = new File(Collect.ODK_ROOT);
                if (rootDir.exists()) {
                    FileUtils.cleanDirectory(rootDir);
                }
                Collect.createODKDirs();
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "Exception occurred cleaning odk dir.", e);
        }

        try {
            // getInternalDirectory creates temp and public before they are cleaned, so these two
            // calls always have a folder to work on.
            FileUtils.cleanDirectory(getInternalTempDirectory());
        } catch (IOException e) {
            LogUtil.error(TAG, "Exception occurred cleaning the internal temp dir.", e);
        }


        try {
            FileUtils.cleanDirectory(getPublicDirectory());
        } catch (IOException e) {
            LogUtil.error(TAG, "Exception occurred cleaning the public dir.", e);
        }

        // Runs after the cache is cleaned; getTempFile recreates the public subfolder and an empty
        // temp file, and that file is then deleted.
        deleteTempFile();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Gets the file that the form Driver app will save the video for a video
     * question.
     *
     * @param internal Whether the video should be saved to internal storage or not
     * @return The file to be saved
     */
    public File getOutputMediaFileForVideos(boolean internal) {
        // With null data, saveInternalFile returns a "temp_video" path in the internal temp folder
        // without creating the file; otherwise the shared cache temp file is used.
        if (internal) {
            return saveInternalFile(null, "temp_video", null, true);
        } else {
            return getTempFile();
        }
    }

    public Uri getOutputMediaFileUriForVideos(boolean internal) {
        // Wraps the chosen file in a content Uri so a camera app can write to it.
        return FileProviderUtil.provideFile(getOutputMediaFileForVideos(internal), context);
    }

    /**
     * Gets the file that the form driver app will use to save a current image,
     * i.e. for a form question or prompt.
     *
     * @return The file
     */
    public File getOutputMediaFile() {
        try {
            // A null folder means the cache folder.
            createNoMediaFile(null);
        } catch (Exception e1) {
            LogUtil.error(TAG, "Error creating nomedia file", e1);
        }
        return getTempFile();
    }

    public void createNoMediaFile(File dir) throws IOException {
        if (dir == null) {
            dir = getCacheDir();
        }
        // Writes the marker only into an existing directory; createNewFile just returns false if
        // the marker is already there.
        if (dir.isDirectory()) {
            File noMedia = new File(dir, BaseFileCacheUtil.NO_MEDIA);
            //noinspection ResultOfMethodCallIgnored
            noMedia.createNewFile();
        }
    }

    /**
     * Full image and thumbnail are each named by the current millisecond time, put in the memory
     * cache under that name, encrypted and written to the internal temp folder. The upload size
     * counts plain bitmap bytes, not encrypted file size: a 120,000-byte image and an 8,000-byte
     * thumbnail give 128,000.
     */
    public void saveImage(final ImageRelatable imageRelatable, Bitmap imageBitmap, Bitmap thumbnailBitmap) {

        String imageFileName = String.valueOf(System.currentTimeMillis());
        long size = 0;
        if (imageBitmap != null) {
            MemoryCacheUtil.getInstance().addBitmapToMemoryCache(imageFileName, imageBitmap);
            byte[] bytes = BaseImageUtil.getByteArrayFromBitmap(imageBitmap);
            saveInternalFile(null, imageFileName, CipherUtil.getInstance().encryptBytes(bytes, getContext()), true);
            imageRelatable.setFullPhotoFileName(imageFileName);
            size = size + bytes.length;
        }

        // A thumbnail is only generated from the full image when the caller passed none.
        if (thumbnailBitmap == null && imageBitmap != null)
            thumbnailBitmap = BaseImageUtil.getImageThumbnail(imageBitmap);

        // A thumbnail supplied with no full image is still saved; only the thumbnail name and size
        // are then set.
        if (thumbnailBitmap != null) {
            imageFileName = String.valueOf(System.currentTimeMillis());
            MemoryCacheUtil.getInstance().addBitmapToMemoryCache(imageFileName, thumbnailBitmap);
            byte[] bytes = BaseImageUtil.getByteArrayFromBitmap(thumbnailBitmap);
            saveInternalFile(null, imageFileName, CipherUtil.getInstance().encryptBytes(bytes, getContext()), true);
            imageRelatable.setThumbnailPhotoFileName(imageFileName);
            size = size + bytes.length;
        }

        // With no bitmaps at all, size stays 0 and no file names are set, but the record is still
        // updated.
        imageRelatable.setUploadSize(size);

        // The record is saved only after both files are on disk, inside Transaction.run.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                imageRelatable.update();
            }
        });

    }

    public synchronized Bitmap getBitmapFromCache(String photoName) {
        File file = getInternalFile(photoName, true);
        if (file.exists()) {
            // Decrypts the whole file into memory before decoding.
            byte[] bytes = CipherUtil.getInstance().decryptFile(file.getAbsolutePath(), getContext());
            return BaseImageUtil.getBitmapFromBytes(bytes);
        }
        return null;
    }

    public synchronized Bitmap getBitmapFromCache(String photoName, int ScaleHeight, int ScaleWidth) {
        File justCreatedFile = getInternalFile(photoName, true);
        if (justCreatedFile.exists()) {
            byte[] bytes = CipherUtil.getInstance().decryptFile(justCreatedFile.getAbsolutePath(), getContext());
            // A failed decryption yields null bytes, so null is returned rather than passed to the
            // decoder.
            if(bytes == null)
                return null;

            // A zero in either dimension means no scaling; for example (name, 0, 200) decodes at
            // full size. Note that scaleBitmap takes height before width.
            if(ScaleHeight == 0 || ScaleWidth == 0)
                return BaseImageUtil.getBitmapFromBytes(bytes);
            else
                return BaseImageUtil.scaleBitmap(ScaleHeight, ScaleWidth, bytes);
        }
        return null;
    }

    public synchronized Bitmap getBitmapFromUri(final Uri uri, int ScaleHeight, int ScaleWidth) throws IOException {
        // The content behind the Uri is expected to be encrypted with the same CipherUtil key,
        // since it is decrypted before decoding.
        InputStream fis = context.getContentResolver().openInputStream(uri);

        byte[] bytes;
        try {
            bytes = CipherUtil.getInstance().decryptBytes(getBytes(fis), context);
        } finally {
            // The stream is closed in finally, so it is released even if reading or decryption
            // throws.
            fis.close();
        }

        if(bytes == null)
            return null;

        if(ScaleHeight == 0 || ScaleWidth == 0)
            return BaseImageUtil.getBitmapFromBytes(bytes);
        else
            return BaseImageUtil.scaleBitmap(ScaleHeight, ScaleWidth, bytes);
    }

    /**
     * This method copies image from assets to sdcard
     */
    public synchronized void copyImageFromAssetToSDCard(String fileName, String formFilePath) {
        // Copies an asset to formFilePath/fileName in 1024-byte chunks, overwriting any existing
        // file; read returns -1 at end, which ends the loop. IOExceptions are only logged.
        try {
            InputStream is;
            is = context.getAssets().open(fileName);
            File file = new File(formFilePath + "/" + fileName);
            byte[] buffer = new byte[BYTE_BUFFER];
            FileOutputStream fos = new FileOutputStream(file);
            int i;
            while ((i = is.read(buffer, 0, BYTE_BUFFER)) >= 0) {
                fos.write(buffer, 0, i);
            }
            fos.flush();
            fos.close();
            is.close();
        } catch (IOException e) {
            LogUtil.error(TAG, "Error copying the image to forms file path");
        }
    }

    /**
     * Reads until -1 and returns the whole stream in memory; it does not close the stream, so the
     * caller must.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[BYTE_BUFFER];

        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    public File getPublicDirectory() {
        return getInternalDirectory("public");
    }

    public File getInternalTempDirectory() {
        return getInternalDirectory("temp");
    }

    private File getInternalDirectory(String directoryName) {
        // mkdir creates only one level and relies on the files dir already existing.
        File directory = new File(getContext().getFilesDir(), directoryName);
        if (!directory.exists()) {
            directory.mkdir();
        }

        return directory;
    }

    /**
     * The base is the internal temp folder or the files dir root, plus an optional path subfolder;
     * a blank name becomes the current millisecond time. For example, path "docs", name "a.pdf",
     * temporary gives filesDir/temp/docs/a.pdf. Existing files are overwritten, and write errors
     * become RuntimeExceptions.
     */
    public File saveInternalFile(String path, String name, final byte[] data, boolean isTemporary) {
        if (StringUtil.isNullOrEmpty(name)) {
            name = String.valueOf(new Date().getTime());
        }

        File shareDir = (isTemporary) ? getInternalTempDirectory() : getContext().getFilesDir();
        if (!StringUtil.isNullOrEmpty(path)) {
            shareDir = new File(shareDir, path);
        }
        if (!shareDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            shareDir.mkdirs();
        }

        File file = new File(shareDir, name);
        // The name can itself contain separators, so its parent may be deeper than shareDir and is
        // created separately.
        if(!file.getParentFile().exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
        }

        // With null data only the path is returned and no file is created;
        // getOutputMediaFileForVideos relies on this.
        if(data == null)
            return file;


        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(data);
            outputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to create internal file", e);
        }

        return file;
    }

    /**
     * Writes the data into the temp folder under a millisecond-time name.
     */
    public File saveInternalFile(byte[] data) {
        return saveInternalFile(null, null, data, true);
    }

    /**
     * Only resolves the path; the file itself may not exist.
     */
    public File getInternalFile(String name, boolean isTemporaryFile) {
        File file;
        if (isTemporaryFile) {
            file = new File(getInternalTempDirectory(), name);
        } else {
            file = new File(getContext().getFilesDir(), name);
        }

        return file;
    }

    /**
     * Overwrites dst with src's bytes; the streams are closed after the loop.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        LogUtil.debug("COPY","SRC File is "+src.length());

        // Transfer bytes from in to out
        byte[] buf = new byte[BYTE_BUFFER];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    public static void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // PNG is lossless, so Bitmap.compress ignores the quality value of 0 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream);
        fileOutputStream.close();
    }

    public static boolean isNoMediaFile(File file) {
        // Compares only the file name, not the folder.
        return NO_MEDIA.equals(file.getName());
    }

    public void shareInternalFile(Activity activity, String internalFileName, String extension, String sharedFileName) {
        // A null MIME type makes the five-argument version derive it from the extension.
        shareInternalFile(activity, internalFileName, extension, sharedFileName, null);
    }

    public void shareInternalFile(Activity activity, String internalFileName, String extension, String sharedFileName, String mimeType) {
        // An empty internal name shows a toast and returns without doing anything else.
        if (StringUtil.isNullOrEmpty(internalFileName)) {
            Toast.makeText(activity, R.string.document_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isNullOrEmpty(sharedFileName)) {
            sharedFileName = internalFileName;
        }

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Each value is filled from the other when only one is given; for example extension "pdf"
        // with no MIME type gives "application/pdf".
        if (StringUtil.isNullOrEmpty(extension) && !StringUtil.isNullOrEmpty(mimeType)) {
            extension = mime.getExtensionFromMimeType(mimeType);
        }
        if (StringUtil.isNullOrEmpty(mimeType) && !StringUtil.isNullOrEmpty(extension)) {
            mimeType = mime.getMimeTypeFromExtension(extension);
        }


        File internalFile = new File(getInternalTempDirectory(), internalFileName);
        String name = sharedFileName;
        // The extension is added only if the shared name has no dot, so "report" becomes
        // "report.pdf" while "report.v2" stays as it is.
        if (!sharedFileName.contains(".")) {
            name += "." + extension;
        }
        File outputFile = new File(getPublicDirectory(), getSafeFileName(name));
        String outputFilePath = outputFile.getAbsolutePath();


        // Writes a decrypted copy into the public folder under the cleaned name, overwriting any
        // earlier copy; the encrypted original stays in temp.
        CipherUtil.getInstance().decryptFile(internalFile.getAbsolutePath(), outputFilePath, activity, null);



        Intent openIntent = new Intent(Intent.ACTION_VIEW);

        Uri outputUri;
        try {
            outputUri = FileProviderUtil.provideFile(outputFile, activity);
        } catch (IllegalArgumentException ex) {
            // FileProviderUtil rejects files outside its configured paths with
            // IllegalArgumentException, which is rethrown unchecked.
            throw new RuntimeException(ex);
        }

        openIntent.setDataAndType(outputUri, mimeType);
        // Lets the receiving app read the content Uri without holding storage permission.
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(openIntent, 31);
        } catch (Exception e) {
            String fileName = sharedFileName + "." + extension;
            Toast.makeText(activity, activity.getString(R.string.no_app_available_for_file, fileName), Toast.LENGTH_SHORT).show();
            LogUtil.error(TAG, "Failed to show file.", e);
        }
    }

    /**
     * Joins the listed characters into one regex character class and deletes every match, so
     * "a:b?.pdf" becomes "ab.pdf".
     */
    private String getSafeFileName(String fileName) {
        String regex = "[";
        char[] invalidCharacters = {'|', '\\', '?', '*', '<', '\"', ':', '>'};
        StringBuilder builder = new StringBuilder(regex);
        for (char c : invalidCharacters) {
            builder.append(c);
        }
        builder.append("]");
        regex = builder.toString();

        return fileName.replaceAll(regex, "");
    }

    public static void saveImageToFile(File imageOutFile, Bitmap bitmap, int compressQuality, boolean encrypted, Bitmap.CompressFormat compressFormat) throws FileNotFoundException {
        OutputStream outputStream = new FileOutputStream(imageOutFile);
        if(encrypted) {
            try {
                // When encrypted, bytes pass through a CipherOutputStream using CipherUtil's
                // cipher from getCipher(true); errors while setting up the cipher become
                // RuntimeExceptions.
                outputStream = new CipherOutputStream(outputStream, CipherUtil.getInstance().getCipher(true));
            } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException e) {
                throw new RuntimeException(e);
            }
        }

        bitmap.compress(compressFormat, compressQuality, outputStream); //compressQuality = 0 - 100
        if (outputStream != null) {
            try {
                outputStream.flush();
                // Closing a CipherOutputStream finishes the cipher and writes the final block, so
                // the file is incomplete without this step; errors from flush or close are only
                // logged.
                outputStream.close();
            } catch (Exception e) {
                LogUtil.error(BaseFileCacheUtil.class.getSimpleName(), "Error saving image to file.", e);
            }
        }
    }

    /**
     * Name of the cache subfolder that createCacheDir uses in both the external and the fallback
     * location; it is called from the constructor.
     */
    public String getCacheDirName(){
        return ".dmc";
    }
}
