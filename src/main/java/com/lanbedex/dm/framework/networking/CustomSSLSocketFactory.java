/*
 * Builds, once per process, an SSLSocketFactory whose TLS context trusts only the certificates in
 * a bundled key store. getInstance creates it lazily under a lock. The constructor resolves the
 * resource and its password from BootstrapProperties, loads the store and turns it into trust
 * managers.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;

import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL pinning: a socket factory that trusts only the certificates of the app's trust store, the
 * resource named by truststore.name in the resource folder truststore.location of the bootstrap
 * properties, opened with truststore.key (or, when set, the decrypted truststore.key.encrypted).
 */
public final class CustomSSLSocketFactory {

    private static CustomSSLSocketFactory instance;

    private final SSLSocketFactory socketFactory;

    /**
     * If the constructor throws, instance stays null, so the next call tries to load the store
     * again.
     */
    public static synchronized CustomSSLSocketFactory getInstance(final Context context) {
        if (instance == null) {
            instance = new CustomSSLSocketFactory(context.getApplicationContext());
        }
        return instance;
    }

    private CustomSSLSocketFactory(final Context context) {
        final BootstrapProperties properties = BootstrapProperties.getInstance();
        // The location property is passed as the resource type, so it names the kind of res
        // folder, and the lookup is by name within this app's package.
        final int resID = context.getResources().getIdentifier(properties.getTrustStoreName(),
                properties.getTrustStoreLocation(), context.getPackageName());
        final String encryptedKey = properties.getTrustStoreEncryptedKey();
        // A non-empty encrypted key wins; the plain key is used only when the encrypted one is
        // null or empty.
        final String key = StringUtil.isNullOrEmpty(encryptedKey)
                ? properties.getTrustStoreKey()
                : CipherUtil.getInstance().decryptString(encryptedKey);

        try (InputStream in = context.getResources().openRawResource(resID)) {
            final KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(in, key.toCharArray());
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the platform pick its default.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            socketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException("Failed to load the trust store for SSL pinning.", e);
        }
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }
}
