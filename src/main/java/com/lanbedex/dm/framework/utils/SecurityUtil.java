/*
 * Handles credentials and keys through a singleton that init must create before getInstance is
 * used. Offline login checks a salted SHA-256 hash kept in persistent preferences, while restore
 * credentials and a device key live in memory. The device key encrypts the restore credentials and
 * is itself stored encrypted under the user's credential. restoreServerConnection sends the
 * session ID and any restore credentials asynchronously, and restoreConnectionResponse stores the
 * returned session, then either resumes uploads or marks the app offline. The class also loads the
 * bundled BKS trust store and encrypts the device key with an Android key store RSA pair for
 * fingerprint unlock.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.widget.Toast;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.json.JSONRestoreConnectionRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.Uploader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.MGF1ParameterSpec;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class that provides support for encrypting other security related functions.
 */
public final class SecurityUtil {

    private static final String TAG = "SecurityUtil";

    /**
     * Used both for offline credential hashes and as the main OAEP digest in the fingerprint
     * encryption.
     */
    private static final String HASHING_ALGORITHM = "SHA-256";

    /**
     * Preference keys for the offline hash and its salt; the two are always written and removed
     * together.
     */
    private static final String OFFLINE_HASH = "offlineHash";
    private static final String OFFLINE_SALT = "offlineSalt";

    /**
     * Fields read from the JSON reply to a restore-connection request.
     */
    private static final String SID_PARAM = "sID";
    private static final String SUCCESS_PARAM = "success";

    /** constant for restore credential salt. **/
    public static final String RESTORE_SALT = "restoreSalt";
    /** constant for restore credential. **/
    public static final String RESTORE_CRED = "restoreCredentials";

    /**
     * Key store type of the bundled trust store that getKeyStore loads.
     */
    private static final String KEYSTORE_BKS = "BKS";

    private static final String ENCRYPTED_DEVICE_KEY_PREF_NAME = "encryptedDeviceKey";

    /**
     * Alias of the key pair used to encrypt the device key for fingerprint authentication.
     */
    public static final String FINGERPRINT_KEYSTORE_ALIAS = "fingerprint_credential_key";

    /**
     * Cipher transformation used to encrypt the device key for fingerprint authentication.
     */
    public static final String FINGERPRINT_CIPHER_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    /**
     * Key store provider holding the fingerprint authentication key pair.
     */
    public static final String FINGERPRINT_KEYSTORE_PROVIDER = "AndroidKeyStore";

    /**
     * Executor for any extra heavy duty processing off the UI thread.
     */
    private static Executor SECURITY_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Set only by init; getInstance throws while it is null.
     */
    private static SecurityUtil instance;

    private final Context applicationContext;
    /**
     * Held only in memory. restoreCreds and restoreSalt feed restoreServerConnection, and
     * deviceKey is the cipher key for the login credentials and salt kept in preferences.
     */
    private String restoreCreds;
    private String restoreSalt;
    private String deviceKey;

    /**
     * Filled by the inject call in the constructor; every method that reads preferences or sends
     * requests depends on it.
     */
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Creates the instance and injects its dependencies.
     *
     * @param applicationContext reference to the application's context.
     */
    public SecurityUtil(final Context applicationContext) {
        super();
        this.applicationContext = applicationContext;

        // Injection runs last, after applicationContext is set. Anything thrown here reaches init,
        // which logs it and rethrows.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Initialise the instance.
     *
     * @param applicationContext reference to the application's context.
     */
    public static void init(final Context applicationContext) {
        // Only the first call creates the instance, and later calls are ignored even when they
        // pass another context. On failure the exception is logged and rethrown unchecked, which
        // leaves instance null, so getInstance keeps throwing.
        if (instance == null) {
            try {
                instance = new SecurityUtil(applicationContext);
            } catch (Exception e) {
                LogUtil.error(SecurityUtil.class.getSimpleName(), "Error during initialisation.", e);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Get the singleton instance.
     *
     * @return the instance.
     */
    public static SecurityUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("SecurityUtil singleton accessed before initialisation.");
        }
        return instance;
    }

    /**
     * Set offline credentials, using the supplied value as input. The value is hashed with a salt
     * for offline authentication.
     *
     * @param credentials the credentials to use for offline validation
     */
    public void setOfflineCredentials(final String credentials) {
        // A fresh random salt is made on every call, so setting credentials again replaces both
        // stored values. apply writes the hash and salt together without blocking the caller.
        String salt = getSalt();
        String hash = hash(credentials, salt);
        SharedPreferences.Editor editor = this.sharedPreferences.getPersistentPreferences().edit();
        editor.putString(OFFLINE_HASH, hash);
        editor.putString(OFFLINE_SALT, salt);
        editor.apply();
    }

    /**
     * Clear the offline credentials.
     */
    public void clearOfflineCredentials() {
        SharedPreferences.Editor editor = this.sharedPreferences.getPersistentPreferences().edit();
        editor.remove(OFFLINE_HASH);
        editor.remove(OFFLINE_SALT);
        editor.apply();
    }

    /**
     * Check the supplied value against the hashed offline credential value, using the value supplied
     * as input to the digest together with the stored salt.
     *
     * @param credentials the credentials to use for offline validation
     * @return true if the supplied value matches the hashed offline credential value on record
     */
    public boolean checkOfflineCredentials(final String credentials) {

        SharedPreferences sharedPreferences = this.sharedPreferences.getPersistentPreferences();
        // The stored salt is reused so that the same input yields the same digest. When nothing is
        // stored, the salt and the stored hash are both null, so the result is false.
        String salt = sharedPreferences.getString(OFFLINE_SALT, null);
        String hash = hash(credentials, salt);
        return hash.equals(sharedPreferences.getString(OFFLINE_HASH, null));
    }

    /**
     * Checks if user credentails were saved for offlince log-in.
     *
     * @return true if offline credentials are present
     */
    public boolean hasOfflineCredentials() {
        SharedPreferences sharedPreferences = this.sharedPreferences.getPersistentPreferences();
        String salt = sharedPreferences.getString(OFFLINE_SALT, null);
        // Presence is judged by the salt alone, which is always written together with the hash.
        return salt != null;
    }

    /**
     * Consolidation method to set part of restoring connection logic.
     */
    private void setConnectionRestored() {

        // The network indicator is updated first, then queued uploads are processed unless the
        // user chose manual uploading.
        NetworkStatusIndicatorReceiver.getInstance()
                .updateIndicator(this.applicationContext, true, true);
        // Process pending uploads unless uploads are manual
        if (!this.sharedPreferences.isManualUpload()) {
            Uploader.processUploadRequests();
        }
    }

    /**
     * Used to set both restore credentials for later restoring of the connection and, when a device
     * key is present, store them encrypted with the device key.
     *
     * @param credentials value to set
     * @param salt        salt belonging to {@code credentials}
     */
    public void setRestoreCredentials(final String credentials, final String salt) {
        // The in-memory copies are always kept. The encrypted copies in preferences are written
        // only when a non-blank device key is already set, so setDeviceKey or decryptDeviceKey
        // must run first for them to be saved.
        this.restoreCreds = credentials;
        this.restoreSalt = salt;

        String deviceKey = this.getDeviceKey();

        if (deviceKey != null && !deviceKey.trim().isEmpty()) {
            CipherUtil cipherUtil = CipherUtil.getInstance();

            String cred = cipherUtil.encryptString(this.restoreCreds, deviceKey);
            this.sharedPreferences.setLoginCredentials(cred);

            String saltEncrypted = cipherUtil.encryptString(this.restoreSalt, deviceKey);
            this.sharedPreferences.setLoginSalt(saltEncrypted);
        }

    }

    /**
     * Stops saving and using restore credentials.
     */
    public void clearRestoreCredentials() {
        // Only the in-memory values are cleared, so later restore requests go out without
        // credentials. The encrypted copies in preferences are not touched.
        this.restoreCreds = null;
        this.restoreSalt = null;
    }

    /**
     * Generate a hash for the given {@code input} based on the supplied {@code salt}.
     *
     * @param input input to hash
     * @param salt  salt to apply
     * @return SHA-256 hash of the input
     */
    String hash(final String input, final String salt) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(HASHING_ALGORITHM);

            if (salt != null) {
                // The salt is fed in before the input, so the digest covers the salt bytes
                // followed by the input bytes; with a null salt only the input is hashed. getBytes
                // uses the platform default charset.
                messageDigest.update(salt.getBytes());
            }

            byte[] digest = messageDigest.digest(input.getBytes());

            StringBuilder sb = new StringBuilder();
            // Each byte becomes exactly two lowercase hex digits. Adding 0x100 forces a
            // three-digit result and substring(1) drops the leading 1, so byte 0x0a gives 266,
            // then "10a", then "0a". The 32-byte digest therefore yields 64 characters.
            for (int i = 0; i < digest.length; ++i) {
                sb.append(
                        Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "Exception creating MessageDigest instance", e);
        }

        // Reached only when SHA-256 is unavailable, in which case callers get null.
        return null;
    }

    /**
     * Get a salt value for hashing off line credentials.
     */
    String getSalt() {
        // The salt length comes from the bootstrap secret key length setting, and whitespace
        // around the generated string is trimmed.
        int keyLength = BootstrapProperties.getInstance().getSecreyKeyLength();
        String salt = CipherUtil.getInstance().generateRandomKeyString(keyLength);
        return salt.trim();
    }

    /**
     * Callback for restoreServerConnection. Success needs a non-null reply with success true and
     * an sID: the new session ID is stored, fresh restore credentials are saved if the reply
     * includes them, and uploads resume. Any other reply shows a toast, removes the session ID and
     * marks the app offline.
     */
    private final ServerResponse restoreConnectionResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            try {
                JSONObject results = result.getJsonResponse();
                if (results != null && results.has(SUCCESS_PARAM) && results.getBoolean(SUCCESS_PARAM) && results
                        .has(SID_PARAM)) {
                    String sID = results.getString(SID_PARAM);
                    sharedPreferences.setSessionID(sID);
                    if (results.has(RESTORE_CRED)) {
                        // restoreSalt is read with getString, so a reply that carries
                        // restoreCredentials without restoreSalt throws JSONException, which the
                        // catch below rethrows unchecked.
                        setRestoreCredentials(results.getString(RESTORE_CRED), results.getString(RESTORE_SALT));
                    }
                    setConnectionRestored();
                } else {
                    Toast.makeText(applicationContext, applicationContext.getString(R.string
                            .server_connection_dropped), Toast.LENGTH_LONG).show();
                    sharedPreferences.removeSessionID();
                    sharedPreferences.setOnline(false);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    };

    private ServerResponse getRestoreConnectionResponse() {
        return this.restoreConnectionResponse;
    }

    /**
     * Restores the server connection for the current session, if there is one.
     */
    public void restoreServerConnection() {
        String sessionID = this.sharedPreferences.getSessionID();
        // Nothing is sent when the session ID is missing or blank.
        if (sessionID != null && !sessionID.trim().isEmpty()) {
            // The request util is initialised with this class's response callback in asynchronous
            // mode, so the reply is handled later by restoreConnectionResponse, not when this call
            // returns.
            this.serverRequestUtil.init(this.applicationContext, this.getRestoreConnectionResponse(), null,
                    HTTPExecutionMode
                            .ASYNCHRONOUS);
            JSONRestoreConnectionRequest connectionRequest = new JSONRestoreConnectionRequest();
            connectionRequest.setsID(sessionID);
            // Credentials go out only while setRestoreCredentials has left them in memory and
            // clearRestoreCredentials has not run since.
            if (this.restoreCreds != null) {
                connectionRequest.setCredentials(this.restoreCreds);
                connectionRequest.setSalt(this.restoreSalt);
            }
            connectionRequest.setPreferredLanguage(this.applicationContext.getString(R.string.preferredLanguage));

            this.serverRequestUtil.restoreConnection(connectionRequest);
        }
    }

    /**
     * Executes task on the security executor thread.
     *
     * @param runnable runnable to execute
     */
    public static void securityThread(final Runnable runnable) {
        // The executor is single-threaded, so submitted tasks run one at a time, in submission
        // order, off the caller's thread. It is recreated if the field is null.
        if (SECURITY_EXECUTOR == null) {
            SECURITY_EXECUTOR = Executors.newSingleThreadExecutor();
        }
        SECURITY_EXECUTOR.execute(runnable);
    }

    /**
     * Returns the current Device key.
     *
     * @return the deviceKey
     */
    public String getDeviceKey() {
        return this.deviceKey;
    }

    /**
     * Sets the current device key by decrypting the stored value and set to memory the new key.
     *
     * @param userCredential the userCredential
     *
     * @return the current decrypted device key
     */
    public String decryptDeviceKey(final String userCredential) {
        String encrypted = this.sharedPreferences.getUserEncryptedDeviceKey();

        // When no encrypted key is stored, null is returned and the in-memory key is left as it
        // was. Otherwise the in-memory key is overwritten with whatever decryptString returns.
        if (encrypted == null) {
            return null;
        }
        String decrypted =
                CipherUtil.getInstance().decryptString(encrypted, userCredential);
        deviceKey = decrypted;

        return deviceKey;

    }

    /**
     * Sets the current device key.
     *
     * @param deviceKey the deviceKey to set
     */
    public void setDeviceKey(final String deviceKey) {
        this.deviceKey = deviceKey;
    }

    /**
     * Sets the current device key and store it in {@link LanbedexSharedPreferences} encrypted with
     * userCredential as cipher key.
     *
     * @param deviceKey      the deviceKey to set
     * @param userCredential the userCredential
     */
    public void setDeviceKey(final String deviceKey, final String userCredential) {
        // The field must be set before storing, because storeUserEncryptedDeviceKey encrypts
        // this.deviceKey rather than a parameter.
        this.deviceKey = deviceKey;
        this.storeUserEncryptedDeviceKey(userCredential);
    }

    /**
     * Stores the current device key in {@link LanbedexSharedPreferences} encrypted with
     * userCredential as cipher key.
     *
     * @param userCredential the userCredential
     */
    public void storeUserEncryptedDeviceKey(final String userCredential) {
        String encryptedDeviceKey =
                CipherUtil.getInstance().encryptString(this.deviceKey, userCredential);
        this.sharedPreferences.setUserEncryptedDeviceKey(encryptedDeviceKey);
    }

    /**
     * Reset the Device Key. This does not clear the fingerprint encrypted device key.
     */
    public void clearDeviceKey() {
        // Only the in-memory key is cleared. The user-encrypted copy stays in preferences, so
        // decryptDeviceKey can bring it back.
        this.deviceKey = null;
    }

    /**
     * Get the KeyStore required to use the HTTPS endpoint with the bundled certificate.
     *
     * @return KeyStore
     * @throws KeyStoreException if there are any errors
     */
    public KeyStore getKeyStore() throws KeyStoreException {

        BootstrapProperties bootstrapProperties =
                BootstrapProperties.getInstance();
        Resources resources = this.applicationContext.getResources();
        // The raw resource is looked up by the trust store name, with the bootstrap trust store
        // location as the resource type and this app's package.
        InputStream keyStoreInputStream =
                resources.openRawResource(resources.getIdentifier(bootstrapProperties.getTrustStoreName(),
                        bootstrapProperties.getTrustStoreLocation(),
                        this.applicationContext.getPackageName()));
        String keyStorePassword = this.getKeyStorePassword();

        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_BKS);
            keyStore.load(keyStoreInputStream, keyStorePassword.toCharArray());
            return keyStore;
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            LogUtil.error(TAG, "Error loading truststore", e);
            // All load failures are logged and rewrapped as KeyStoreException, so callers handle
            // one checked type.
            throw new KeyStoreException(e);
        }
    }

    /**
     * Returns key store password either from file or as encrypted string that needs to be descrypted.
     *
     * @return string keystore password
     */
    public String getKeyStorePassword() {
        BootstrapProperties bootstrapProperties =
                BootstrapProperties.getInstance();
        String keyStoreCipher = bootstrapProperties.getTrustStoreEncryptedKey();
        String keyStorePassword;
        // An encrypted password in the bootstrap properties takes precedence and is decrypted;
        // otherwise the plain value is used. In either case an empty result stops the SSL setup
        // with a RuntimeException.
        if (!keyStoreCipher.isEmpty()) {
            keyStorePassword = CipherUtil.getInstance().decryptString(keyStoreCipher);

        } else {
            keyStorePassword = bootstrapProperties.getTrustStoreKey();
        }
        if (keyStorePassword.isEmpty()) {
            throw new RuntimeException("Value for 'truststore.key' not set in bootstrap properties for SSL "
                    + "configuration");
        }
        return keyStorePassword;
    }

    /**
     * Encrypt our current device key with biometryprompt generated key.
     */
    public void storeDeviceKeyForFingerprintAuth() {
        this.storeDeviceKeyForFingerprintAuth(this.getDeviceKey());
    }

    /**
     * Encrypt our current device key with biometryprompt generated key.
     *
     * @param dk devicekey
     */
    public void storeDeviceKeyForFingerprintAuth(final String dk) {
        // Runs only on API 23 or later and with a non-empty key; otherwise nothing is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !StringUtil.isNullOrEmpty(dk)) {
            try {
                // Every call generates a new RSA pair under the same fixed alias, and the
                // ciphertext stored below is made with that new pair's public key.
                KeyPairGenerator kpg =
                        KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, FINGERPRINT_KEYSTORE_PROVIDER);

                // The pair may encrypt and decrypt, allows SHA-256 and SHA-512 digests with OAEP
                // padding, and requires user authentication before its private key can be used.
                KeyGenParameterSpec.Builder paramSpecs =
                        new KeyGenParameterSpec.Builder(FINGERPRINT_KEYSTORE_ALIAS,
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                                .setUserAuthenticationRequired(true);
                // The prompts init the cipher before authenticating and pass it as a CryptoObject,
                // so each decryption is authorised by the prompt, not by a time window. From
                // Android R the prompt also accepts the device credential.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    paramSpecs.setUserAuthenticationParameters(0,
                            KeyProperties.AUTH_BIOMETRIC_STRONG | KeyProperties.AUTH_DEVICE_CREDENTIAL);
                } else {
                    paramSpecs.setUserAuthenticationValidityDurationSeconds(-1);
                }
                kpg.initialize(paramSpecs.build());

                kpg.generateKeyPair();

                // The Android key store must be loaded with a null parameter before the alias is
                // read. Only the public key from the alias's certificate is used, so this
                // encryption step needs no prompt. OAEP uses SHA-256 as the main digest and SHA-1
                // for MGF1, and decryption must use the same parameters or unpadding fails.
                KeyStore keyStore = this.getAndroidKeyStore();

                // Generating OAEPParameterSpec for further use with cipher object
                OAEPParameterSpec spec =
                        new OAEPParameterSpec(HASHING_ALGORITHM, "MGF1", MGF1ParameterSpec.SHA1,
                                PSource.PSpecified.DEFAULT);
                // Loading keystore
                keyStore.load(null);
                // Reading keystore to retrieve stored keys
                PublicKey key = keyStore.getCertificate(FINGERPRINT_KEYSTORE_ALIAS).getPublicKey();
                // getting the Fingerprint specific cipher instance
                Cipher cipher = this.getFingerprintCipher();

                try {
                    // Initializing cipher instance in encription mode
                    cipher.init(Cipher.ENCRYPT_MODE, key, spec);
                } catch (InvalidKeyException e) {
                    LogUtil.error(TAG, e);
                }
                // The key's UTF-8 bytes are encrypted below, and the result is saved as Base64
                // text in the fingerprint preference.
                byte[] encryptedKeyBytes = new byte[0];
                try {
                    // Encrypting the key using cipher
                    encryptedKeyBytes = cipher.doFinal(dk.getBytes(StandardCharsets.UTF_8));
                } catch (IllegalBlockSizeException | BadPaddingException e) {
                    LogUtil.error(TAG, e);
                }
                // Converting final bytes to safe base64 formated string
                String enryptedKey = Base64.encodeToString(encryptedKeyBytes, Base64.DEFAULT);
                // Store into preferences
                this.sharedPreferences.setFingerprintEncryptedDeviceKey(enryptedKey);
            } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException |
                    CertificateException | KeyStoreException | ProviderException | IOException e) {
                // Failures in key generation or in the key store are logged, and nothing is
                // stored.
                LogUtil.error(TAG, e);
            }
        }
    }

    /**
     * Clear Stored fingerprint encrypted key from preferences to revert to clear state (set no
     * fingerpirnt unlocking for user).
     */
    public void clearFingerPrintEncryptedDeviceKey() {
        // Passing null removes the fingerprint-encrypted key; the key pair in the Android key
        // store is not deleted here.
        this.sharedPreferences.setFingerprintEncryptedDeviceKey(null);
    }

    /**
     * Returns the Android KeyStore used for BiometricPrompt.
     *
     * @return keystore
     * @throws KeyStoreException if the key store cannot be obtained
     */
    public KeyStore getAndroidKeyStore() throws KeyStoreException {
        // The store is returned unloaded, so callers must call load(null) before reading entries.
        return KeyStore.getInstance(FINGERPRINT_KEYSTORE_PROVIDER);
    }

    /**
     * Returns Cipher generated for BiometricPrompt.
     *
     * @return cipher instance
     */
    public Cipher getFingerprintCipher() {
        // Each call makes a new Cipher. Null is returned if the transformation is unsupported, so
        // callers must check for it.
        Cipher result = null;

        try {
            result = Cipher.getInstance(FINGERPRINT_CIPHER_TRANSFORMATION);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            LogUtil.error(TAG, e);
        }

        return result;
    }

    /**
     * Returns stored encrypted user credential. CredentialEntity is stored encrypted with devicekey.
     *
     * @return string credential
     */
    public String getLoginCredentials() {
        String loginCreds = this.sharedPreferences.getLoginCredentials();
        // Decryption uses the in-memory device key, so that key must first be set through
        // setDeviceKey or decryptDeviceKey. getLoginSalt below works the same way.
        return CipherUtil.getInstance().decryptString(loginCreds, this.deviceKey);
    }

    /**
     * Returns stored encrypted user salt. Salt is stored encrypted with devicekey.
     *
     * @return string salt
     */
    public String getLoginSalt() {
        String loginCreds = this.sharedPreferences.getLoginSalt();
        return CipherUtil.getInstance().decryptString(loginCreds, this.deviceKey);
    }
}
