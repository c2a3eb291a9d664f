/*
 * Loads the bundled properties/bootstrap.properties asset once into a process-wide singleton and
 * exposes typed settings read from it, with defaults for missing keys. init must run before
 * getInstance, which throws otherwise. The constructor injects shared preferences first, because
 * the server URL getters prefer an override stored there. Every getter reads the Properties object
 * again, so values put into getProperties() after loading are seen by later calls.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.lanbedex.dm.framework.InjectionWrapper;

import java.io.IOException;
import java.util.Properties;

import javax.inject.Inject;

public final class BootstrapProperties {
    private static final String FILE_BOOTSTRAP_PROPERTIES = "properties/bootstrap.properties";
    /**
     * Set by the first init and never reset, so later init calls keep the properties read with the
     * first context.
     */
    private static BootstrapProperties instance;
    private static final String SERVER_URL = "server.url";
    private static final String USE_LOCAL_DATA_PROP = "use.local.data";
    private static final String STATIC_APP_EXPIRY_DATE = "expiry.date";
    private static final String DEFAULT_USER_NAME_PROP = "default.user.name";
    private static final String DEFAULT_USER_PASSWORD_PROP = "default.user.password";
    private static final String USE_CHUNKED_STREAMING = "use.chunked.streaming";
    private static final String STRICT_HOSTNAME_VERIFIER = "strict.hostname.verifier";
    private static final String TRUSTSTORE_NAME = "truststore.name";
    private static final String TRUSTSTORE_LOCATION = "truststore.location";
    private static final String TRUSTSTORE_KEY = "truststore.key";
    private static final String TRUSTSTORE_KEY_ENCRYPTED = "truststore.key.encrypted";
    private static final String TRUSTSTORE_KEY_TOENCRYPT = "truststore.key.toencrypt";
    private static final String ENCRYPTION_ENABLED = "encryption.enabled";
    private static final String DATABASE_VERSION = "database.version.number";
    private static final String URL_PLACEHOLDER_ENABLED = "url.placeholder.enabled";
    private static final String SSL_PINNING_ENABLED = "ssl.pinning.enabled";
    private static final String NAVIGATION_PROFILE_IMAGE_ENABLED = "navigation.profile.image.enabled";
    private static final String TRACE_NESTED_TRANSACTIONS_ENABLED = "trace.nested.transactions.enabled";
    private static final String GZIP_ENABLED = "gzip.enabled";
    private static final String FORGOT_PASSWORD_URL = "forgot.password.url";
    private static final String USE_APP_BAR_LOGO = "use.app.bar.logo";
    private static final String CREATE_ACCOUNT_URL = "create.account.url";
    private static final String WELCOME_SCREEN_ENABLED = "welcome.screen.enabled";
    private static final String RESET_PASSWORD_DEEP_LINK = "reset.password.deep.link";
    private static final String ALIGN_APPLICATIONS_EMPTY_STATE_LEFT = "align.application.forms.empty.state.left";
    private static final String FORMS_DEF_OVERRIDE = "forms.definition.override.enabled";
    private static final String FORGOT_PASSWORD_FILE_NAME = "forgot.password.file.name";
    private static final String CREATE_ACCOUNT_FILE_NAME = "create.account.file.name";
    /**
     * Used when database.version.number is absent from the asset.
     */
    private static final int DEFAULT_DATABASE_VERSION = 50;

    /**
     * Filled in the constructor through the application component; getRawServerUrl reads it for
     * the stored server URL override.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    private final Properties properties = new Properties();

    /**
     * Injection runs before the asset is read so the field is ready. A missing or unreadable asset
     * becomes a RuntimeException, so construction fails instead of running with empty settings.
     */
    private BootstrapProperties(Context context) {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        AssetManager am = context.getAssets();
        try {
            properties.load(am.open(FILE_BOOTSTRAP_PROPERTIES));
        } catch (IOException e) {
            throw new RuntimeException("Error loading properties from '" + FILE_BOOTSTRAP_PROPERTIES + "'.", e);
        }
    }

    /**
     * Throws until init has been called; after that, callers need no Context.
     */
    public static BootstrapProperties getInstance() {
        if (instance == null) {
            throw new RuntimeException("BootstrapProperties not initialized...");
        }
        return instance;
    }

    /**
     * Only the first call builds the instance; later calls ignore their Context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new BootstrapProperties(context);
        }
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * A missing key means false. Otherwise Boolean.parseBoolean returns true only for true in any
     * letter case, so yes or 1 also mean false.
     */
    public boolean useLocalData() {
        String useLocalDataStr = getProperties().getProperty(USE_LOCAL_DATA_PROP);
        boolean localData;
        if (useLocalDataStr == null) {
            localData = false;
        } else {
            localData = Boolean.parseBoolean(useLocalDataStr);
        }
        return localData;
    }

    public boolean isAppExpired() {
        String strExpiryDate = getProperties().getProperty(STATIC_APP_EXPIRY_DATE);

        if (strExpiryDate == null) {
            return false;
        }

        // Without an expiry key the app never expires. Otherwise it counts as expired unless
        // DateUtil reports the parsed date as being in the future.
        return !DateUtil.isDateInFuture(DateUtil.parseISODateString(strExpiryDate));
    }

    public String getDefaultUserName() {
        return getProperties().getProperty(DEFAULT_USER_NAME_PROP, "");
    }

    public String getDefaultUserPassword() {
        return getProperties().getProperty(DEFAULT_USER_PASSWORD_PROP, "");
    }

    /**
     * The opposite rule to the parseBoolean getters: the result is true unless the value is false
     * ignoring case, so a missing key or a value like no keeps chunked streaming on.
     */
    public boolean useChunkedStreamingMode() {
        String chunkedStreaming = getProperties().getProperty(USE_CHUNKED_STREAMING);
        boolean hasChunkedStreaming = true;
        if (chunkedStreaming != null && chunkedStreaming.equalsIgnoreCase("false")) {
            hasChunkedStreaming = false;
        }
        return hasChunkedStreaming;
    }

    /**
     * Same rule as useChunkedStreamingMode: only false, in any letter case, turns strict
     * verification off.
     */
    public boolean useStrictHostNameVerifier() {
        String strictHostNameAuthentication = getProperties().getProperty(STRICT_HOSTNAME_VERIFIER);
        boolean hasStrictHostName = true;
        if (strictHostNameAuthentication != null && strictHostNameAuthentication.equalsIgnoreCase("false")) {
            hasStrictHostName = false;
        }
        return hasStrictHostName;
    }

    /**
     * Values are trimmed because Properties.load keeps trailing spaces, so truststore followed by
     * a space would otherwise name a different resource.
     */
    public String getTrustStoreName() {
        return getProperties().getProperty(TRUSTSTORE_NAME, "truststore").trim();
    }

    public String getTrustStoreLocation() {
        return getProperties().getProperty(TRUSTSTORE_LOCATION, "raw").trim();
    }

    public String getTrustStoreKey() {
        return getProperties().getProperty(TRUSTSTORE_KEY, "").trim();
    }

    public String getTrustStoreKeyToEncrypt() {
        return getProperties().getProperty(TRUSTSTORE_KEY_TOENCRYPT, "").trim();
    }

    public String getTrustStoreEncryptedKey() {
        return getProperties().getProperty(TRUSTSTORE_KEY_ENCRYPTED, "").trim();
    }

    /**
     * Encryption, gzip, the profile image and the welcome screen default to on when their keys are
     * missing; every other parseBoolean flag here defaults to off.
     */
    public boolean isEncryptionEnabled() {
        return Boolean.parseBoolean(getProperties().getProperty(ENCRYPTION_ENABLED, "true"));
    }

    public String getEncryptionAlgorithm() {
        return getProperties().getProperty("cipher.algorithm", "AES");
    }

    public String getSecreyKeyAlgorithm() {
        return getProperties().getProperty("secreykey.algorithm", "PBKDF2WithHmacSHA1");
    }

    /**
     * Integer.parseInt throws NumberFormatException when the stored text is not a plain integer,
     * so a malformed entry fails at the call instead of falling back to the default.
     */
    public int getSecreyKeyLength() {
        return Integer.parseInt(getProperties().getProperty("secreykey.length", "256"));
    }

    public int getSecreyKeyIterationCount() {
        return Integer.parseInt(getProperties().getProperty("secreykey.iteraction.count", "1"));
    }

    /**
     * Falls back to 50 when the key is unset; a non-numeric value throws in the same way as the
     * key-length getters.
     */
    public int getDatabaseVersionNumber() {
        return Integer.parseInt(getProperties().getProperty(DATABASE_VERSION, String.valueOf(DEFAULT_DATABASE_VERSION)));
    }

    public boolean isGzipEnabled() {
        return Boolean.parseBoolean(getProperties().getProperty(GZIP_ENABLED, "true"));
    }

    /**
     * Blank and missing values both become null, so callers test only for null.
     */
    public String getForgotPasswordUrl() {
        String forgotPasswordURL = getProperties().getProperty(FORGOT_PASSWORD_URL, null);
        if (StringUtil.isNullOrEmpty(forgotPasswordURL)) {
            forgotPasswordURL = null;
        }
        return forgotPasswordURL;
    }

    public boolean isUseAppBarLogoEnabled() {
        return Boolean.parseBoolean(getProperties().getProperty(USE_APP_BAR_LOGO, "false"));
    }

    /**
     * Uses the same null handling as getForgotPasswordUrl.
     */
    public String getCreateAccountUrl() {
        String createAccountURL = getProperties().getProperty(CREATE_ACCOUNT_URL, null);
        if (StringUtil.isNullOrEmpty(createAccountURL)) {
            createAccountURL = null;
        }
        return createAccountURL;
    }

    /**
     * Appends a slash when it is missing so relative paths can be joined. A raw value ending in
     * api becomes api/, and an empty raw value becomes just a slash.
     */
    public String getServerUrl() {
        String serverUrl = getRawServerUrl();
        if (!serverUrl.endsWith("/")) {
            serverUrl += "/";
        }
        return serverUrl;
    }

    /**
     * A non-empty override stored in preferences wins over the bundled server.url, and a missing
     * key gives an empty string. With placeholders enabled, String.format fills the first %s with
     * an empty string, so a%sb becomes ab.
     */
    public String getRawServerUrl() {
        String serverUrl = sharedPreferences.getServerURLOverride();
        if (serverUrl.isEmpty()) {
            serverUrl = getProperties().getProperty(SERVER_URL, "");
        }
        if (isURLPlaceHolderEnabled()) {
            serverUrl = String.format(serverUrl, "");
        }
        return serverUrl;
    }

    private boolean isURLPlaceHolderEnabled() {
        return Boolean.parseBoolean(getProperties().getProperty(URL_PLACEHOLDER_ENABLED, "false"));
    }

    public boolean isSSLPinningEnabled() {
        return Boolean.parseBoolean(getProperties().getProperty(SSL_PINNING_ENABLED, "false"));
    }

    public boolean isNavigationProfileImageEnabled() {
        return Boolean.parseBoolean(getProperties().getProperty(NAVIGATION_PROFILE_IMAGE_ENABLED, "true"));
    }

    public boolean isTraceNestedTransactionsEnabled() {
        return Boolean.parseBoolean(getProperties().getProperty(TRACE_NESTED_TRANSACTIONS_ENABLED, "false"));
    }

    public boolean isWelcomeScreenEnabled() {
        return Boolean.parseBoolean(getProperties().getProperty(WELCOME_SCREEN_ENABLED, "true"));
    }

    /**
     * Unlike the URL getters, a blank or missing deep link becomes an empty string and never null.
     */
    public String getResetPasswordDeepLink() {
        String resetPasswordDeepLink = getProperties().getProperty(RESET_PASSWORD_DEEP_LINK, null);
        if (StringUtil.isNullOrEmpty(resetPasswordDeepLink)) {
            resetPasswordDeepLink = "";
        }
        return resetPasswordDeepLink;
    }

    public boolean isAlignApplicationsEmptyStateLeft() {
        return Boolean.parseBoolean(getProperties().getProperty(ALIGN_APPLICATIONS_EMPTY_STATE_LEFT, "false"));
    }

    public boolean isFormDefinitionOverrideEnabled() {
        return Boolean.parseBoolean(getProperties().getProperty(FORMS_DEF_OVERRIDE, "false"));
    }
}
