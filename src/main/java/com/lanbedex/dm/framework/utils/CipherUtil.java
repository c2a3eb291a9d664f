/*
 * Encrypts and decrypts byte arrays, strings, files and streams with a symmetric cipher whose
 * algorithm, key length and iteration count come from bootstrap properties, and passes data
 * through unchanged when encryption is turned off. Every cipher is built from a key derived from
 * the device key plus a salt, together with an initialization vector. The salt and IV are created
 * once and then kept in shared preferences, so all later calls reuse them. Each encrypt method
 * pairs with a decrypt method that needs the same key, salt and IV. Most methods log failures and
 * return null, while encryptFile rethrows.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.util.Base64;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Transaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

public final class CipherUtil {

    /**
     * Read and written by getSalt and getIV, so it must be injected before any key or cipher is
     * built; the constructor and getInstance both do this.
     */
    @Inject LanbedexSharedPreferences sharedPreferences;

    private static final String TAG = "CipherUtil";
    private static CipherUtil instance = null;
    /**
     * 64 KiB (65536 bytes) copy buffer for the stream methods; decryptStream also uses it as its
     * progress step.
     */
    private static final int BUFFER_SIZE = 1024 * 64;
    private static final int IV_LENGTH = 16;

    /**
     * These values are read once when the class loads, so a changed property takes effect only in
     * a new process.
     */
    private static BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
    private static final boolean ENCRYPTION_ENABLED = bootstrapProperties.isEncryptionEnabled();
    private static final String ENCRYPTION_ALGORITHM = bootstrapProperties.getEncryptionAlgorithm();
    private static final String SECRET_KEY_ALGORITHM = bootstrapProperties.getSecreyKeyAlgorithm();
    /**
     * Used both as the derived key length in bits and as the size passed to the key generator when
     * the salt is first created.
     */
    private static final int KEY_SIZE = bootstrapProperties.getSecreyKeyLength();
    private static final int KEY_ITERATIONS = bootstrapProperties.getSecreyKeyIterationCount();

    public CipherUtil() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Injects the cached instance again on every call, so its preferences field comes from the
     * current application component.
     */
    public static CipherUtil getInstance() {
        if (instance == null) {
            instance = new CipherUtil();
        }
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(instance);
        return instance;
    }

    public byte[] encryptBytes(final byte[] bytes, final Context context) {
        Transaction.checkLongRunningProcessing("encryptBytes");
        // When encryption is off the caller gets back the very same array, not a copy.
        if (!ENCRYPTION_ENABLED) {
            return bytes;
        }
        byte[] encryptedBytes = null;
        try {
            SecretKeySpec secretKey = getSecretKey();
            final Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            // If the device key is null or empty, getSecretKey returns null and init throws; the
            // catch then makes this method return null.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(getIV()));
            encryptedBytes = cipher.doFinal(bytes);
        } catch (final Exception e) {
            LogUtil.error(TAG, e);
        }
        return encryptedBytes;
    }

    public byte[] decryptBytes(final byte[] bytes, final Context context) {
        Transaction.checkLongRunningProcessing("decryptBytes");
        if (!ENCRYPTION_ENABLED) {
            return bytes;
        }
        byte[] decryptedBytes = null;
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(getIV());
            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            SecretKeySpec secretKeySpec = getSecretKey();
            // With no key nothing is decrypted and null is returned rather than an exception.
            if (secretKeySpec != null) {
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
                decryptedBytes = cipher.doFinal(bytes);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return decryptedBytes;
    }

    public void encryptFile(final String fileToEncrypt, final String encryptedFile, final Context context) {
        Transaction.checkLongRunningProcessing("encryptFile");
        try {
            FileInputStream fileInputStream = new FileInputStream(fileToEncrypt);
            OutputStream fileOutputStream = new FileOutputStream(encryptedFile);
            // Without encryption the loop below is a plain file copy.
            if (ENCRYPTION_ENABLED) {

                SecretKeySpec secretKeySpec = getSecretKey();
                byte[] iv = getIV();
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
                // Encryption happens on the write side. The cipher's final padded block is only
                // emitted when this stream is closed, so the close below is required for complete
                // ciphertext.
                fileOutputStream = new CipherOutputStream(fileOutputStream, cipher);
            }
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            fileInputStream.close();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            // Unlike the other methods, this one rethrows failures so the caller knows the output
            // file is unusable.
            throw new IllegalStateException("Failed to encrypt file.", e);
        }
    }

    public void encryptInputStream(InputStream inputStream, final String encryptedFile, final Context context) {
        Transaction.checkLongRunningProcessing("encryptFile");
        try {
            OutputStream fileOutputStream = new FileOutputStream(encryptedFile);
            if (ENCRYPTION_ENABLED) {
                SecretKeySpec secretKeySpec = getSecretKey();
                byte[] iv = getIV();
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
                // Encryption happens on the read side here: reading from the wrapped stream yields
                // ciphertext, which the plain file stream writes unchanged.
                inputStream = new CipherInputStream(inputStream, cipher);
            }
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            inputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            // Failures are only logged, so the caller cannot tell a partly written file from a
            // complete one.
            LogUtil.error(TAG, e);
        }
    }

    /**
     * Decrypts a file into another file, reporting progress to the given async task.
     *
     * @param encryptedFilePath encrypted file path
     * @param decryptedFilePath decrypted file path
     * @param context context
     * @param decryptAsyncTask async task containing this decryption process
     */
    public void decryptFile(
            final String encryptedFilePath, final String decryptedFilePath,
            final Context context, final DecryptFileAsyncTask decryptAsyncTask) {

        try {
            Transaction.checkLongRunningProcessing("decryptFile");
            File decryptedFile = new File(decryptedFilePath);
            // The output file is created first; decryptStream then writes into it and closes both
            // streams.
            if (!decryptedFile.exists()) {
                decryptedFile.createNewFile();
            }

            FileInputStream encryptedFileInputStream = new FileInputStream(encryptedFilePath);
            FileOutputStream decryptedFileOutputStream = new FileOutputStream(decryptedFilePath);
            // decryptStream catches its own exceptions, so this catch only sees failures in
            // creating or opening the files.
            decryptStream(encryptedFileInputStream, decryptedFileOutputStream, decryptAsyncTask);
        } catch (IOException e) {
            LogUtil.error(TAG, "Failed to decrypt file.", e);
        }
    }

    public void decryptStream(
            InputStream encryptedInputStream, final OutputStream decryptedOutputStream,
            final DecryptFileAsyncTask decryptAsyncTask) {

        try {
            if (ENCRYPTION_ENABLED) {
                // Decrypts on the read side with a cipher built from the shared key and IV.
                Cipher cipher = getCipher(false);
                encryptedInputStream = new CipherInputStream(encryptedInputStream, cipher);

            }
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            int progress = 0;
            while ((len = encryptedInputStream.read(buffer)) != -1) {
                decryptedOutputStream.write(buffer, 0, len);
                if (decryptAsyncTask != null) {
                    // Progress grows by the full buffer size on every read, whatever len is. Reads
                    // of 65536, 65536 and 1000 bytes report 65536, 131072 and 196608.
                    progress += BUFFER_SIZE;
                    decryptAsyncTask.updateProgress(progress);
                }
            }
            decryptedOutputStream.flush();
            decryptedOutputStream.close();
            encryptedInputStream.close();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    /**
     * Builds a fresh cipher from the current key and stored IV; it must be built again after those
     * change.
     */
    public Cipher getCipher(boolean forEncryption)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, InvalidKeyException {

        SecretKeySpec secretKeySpec = getSecretKey();
        Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
        cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(getIV()));
        return cipher;
    }

    /**
     * Returns null if the file is missing or cannot be read; otherwise it returns whatever
     * decryptBytes gives for the whole file in memory.
     */
    public byte[] decryptFile(final String file, final Context context) {
        try {
            File mdmFile = new File(file);
            if (!mdmFile.exists()) {
                return null;
            }
            final byte[] fileBytes = FileUtils.readFileToByteArray(mdmFile);
            return decryptBytes(fileBytes, context);
        } catch (final IOException e) {
            LogUtil.error(TAG, "Error occurred decrypting bytes", e);
        }
        return null;
    }

    private SecretKeySpec getSecretKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        return getSecretKey(SecurityUtil.getInstance().getDeviceKey());
    }

    /**
     * Null for a null or empty key, which every caller handles as a failure.
     */
    private SecretKeySpec getSecretKey(String devicekey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (StringUtil.isNullOrEmpty(devicekey)) {
            return null;
        }
        // The device key's characters, the stored salt and the configured iteration count produce
        // a key whose length in bits is KEY_SIZE.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(devicekey.toCharArray(), getSalt(), KEY_ITERATIONS, KEY_SIZE);
        SecretKeyFactory factory = SecretKeyFactory.getInstance(SECRET_KEY_ALGORITHM);
        SecretKey secretKey = factory.generateSecret(pbeKeySpec);
        // The derived bytes are wrapped again under the cipher algorithm name so the cipher
        // accepts them as its key.
        return new SecretKeySpec(secretKey.getEncoded(), ENCRYPTION_ALGORITHM);
    }

    /**
     * On the first call random key bytes are Base64-encoded and stored. Later calls decode the
     * stored string, so the salt, and with it the derived key, stays the same. Clearing the stored
     * salt makes earlier ciphertext impossible to decrypt.
     */
    private byte[] getSalt() {
        String salt = sharedPreferences.getEncryptionSalt();
        if (salt == null) {
            salt = generateRandomKeyString(KEY_SIZE);
            sharedPreferences.setEncryptionSalt(salt);
        }
        return Base64.decode(salt, Base64.DEFAULT);
    }

    /**
     * Creates 16 random bytes once and stores them; every later cipher in this class uses the
     * stored IV.
     */
    private byte[] getIV() {
        if (sharedPreferences.getIV() == null) {
            try {
                SecureRandom rand = new SecureRandom();
                byte[] iv = new byte[IV_LENGTH];
                rand.nextBytes(iv);
                sharedPreferences.setIV(iv);
                return iv;
            } catch (final Exception e) {
                LogUtil.error(TAG, e.getMessage(), e);
            }
        } else {
            return sharedPreferences.getIV();
        }
        // Reached only if creating or storing a new IV threw, in which case callers get a null IV.
        return null;
    }

    /**
     * keySize is in bits and goes to a key generator for the cipher algorithm. The result is null
     * if that algorithm is unavailable.
     */
    public byte[] generateRandomKeyBytes(final int keySize) {
        byte[] bytes = null;
        try {
            final SecureRandom secureRandom = new SecureRandom();
            final KeyGenerator keyGenerator = KeyGenerator.getInstance(ENCRYPTION_ALGORITHM);
            keyGenerator.init(keySize, secureRandom);
            final SecretKey key = keyGenerator.generateKey();
            bytes = key.getEncoded();
        } catch (final NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "Exception generating random key", e);
        }
        return bytes;
    }

    public String generateRandomKeyString(final int keySize) {
        byte[] keyBytes = generateRandomKeyBytes(keySize);
        // Base64.DEFAULT output can contain line breaks, which Base64.decode with the same flag
        // accepts in getSalt.
        return Base64.encodeToString(keyBytes, Base64.DEFAULT);
    }

    /**
     * Uses the device key, so only decryptString with the same device key, salt and IV can read
     * the result.
     */
    public String encryptString(final String stringToEncrypt) {
        return encryptString(stringToEncrypt, SecurityUtil.getInstance().getDeviceKey());
    }

    /**
     * A caller-supplied key replaces only the password part of derivation; salt and IV still come
     * from shared preferences.
     */
    public String encryptString(final String stringToEncrypt, final String key) {
        Transaction.checkLongRunningProcessing("encryptString");
        if (!ENCRYPTION_ENABLED) {
            return stringToEncrypt;
        }
        String encodedString = null;
        try {
            SecretKeySpec keySpec = getSecretKey(key);
            final Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(getIV()));
            // The UTF-8 bytes of the text are encrypted and the ciphertext is Base64-encoded so it
            // can be stored as text; on failure null is returned.
            encodedString =
                    Base64.encodeToString(cipher.doFinal(stringToEncrypt.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (final Exception e) {
            LogUtil.error(TAG, "Exception occurred attempting to encrypt a string.", e);
        }
        return encodedString;
    }

    public String decryptString(final String stringToDecrypt) {
        return decryptString(stringToDecrypt, SecurityUtil.getInstance().getDeviceKey());
    }

    /**
     * Reverses encryptString: Base64-decodes, decrypts with the key derived from the given key,
     * and reads the bytes as UTF-8. Wrong key, salt or IV, or bad Base64, gives null.
     */
    public String decryptString(final String stringToDecrypt, final String key) {
        Transaction.checkLongRunningProcessing("decryptString");
        if (!ENCRYPTION_ENABLED) {
            return stringToDecrypt;
        }
        String decryptedString = null;
        try {
            final SecretKeySpec keySpec = this.getSecretKey(key);
            final byte[] decodedBytes = Base64.decode(stringToDecrypt, Base64.DEFAULT);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(getIV());
            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            decryptedString = new String(cipher.doFinal(decodedBytes), "UTF-8");
        } catch (final Exception e) {
            LogUtil.error(TAG, "Exception occurred attempting to decrypt a string.", e);
        }
        return decryptedString;
    }
}
