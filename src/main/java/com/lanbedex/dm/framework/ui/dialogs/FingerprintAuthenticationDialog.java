/*
 * Shows a title and description and, while on screen, listens for a fingerprint through
 * FingerprintManager with a decrypting cipher built from the keystore key. Each resume starts a
 * fresh listening session tied to a CancellationSignal, and the next pause cancels it, so the
 * sensor is held only while the dialog is visible. A recognised finger passes the cipher to
 * onAuthenticated. That method decrypts the Base64 device key kept in LanbedexSharedPreferences
 * and broadcasts it locally. Unmatched reads, hints and errors only change the status text. The
 * preferences must be injected in onCreate before any success can arrive.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;

import java.security.KeyStore;
import java.security.PrivateKey;

import javax.crypto.Cipher;
import javax.inject.Inject;

/**
 * Asks for a fingerprint. A recognised finger decrypts the stored device key with the fingerprint
 * key and sends it in the "fingerprintAuthenticated" broadcast under "login_device_key", then the
 * dialog closes.
 */
public class FingerprintAuthenticationDialog extends DialogFragment {

    private static final String TAG = FingerprintAuthenticationDialog.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onViewCreated; both sides must use the
     * same constants.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";

    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;

    /**
     * Non-null only between a successful onResume and the next onPause, which cancels and clears
     * it.
     */
    private CancellationSignal cancellationSignal;
    private TextView statusView;

    /**
     * The text goes into the fragment's arguments rather than fields, so it survives when the
     * system recreates the dialog. onViewCreated reads it through requireArguments, which throws
     * if the dialog was built without newInstance.
     */
    public static FingerprintAuthenticationDialog newInstance(final String title, final String description) {
        final FingerprintAuthenticationDialog dialog = new FingerprintAuthenticationDialog();
        final Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_DESCRIPTION, description);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills lanbedexSharedPreferences, which onAuthenticated reads; this runs in onCreate, so
        // the field is set before onResume can start listening.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fingerprint_authentication, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.fingerprint_title)).setText(args.getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.fingerprint_description)).setText(args.getString(KEY_DESCRIPTION));
        statusView = view.findViewById(R.id.fingerprint_status);
        final Button cancelButton = view.findViewById(R.id.fingerprint_cancel);
        cancelButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Listening runs only while the dialog is on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        final Context context = requireContext();
        final FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // getCipher returns null on any keystore failure, and the manager is null where the
        // fingerprint service is absent. Either way no listening starts and cancellationSignal
        // stays null.
        final Cipher cipher = getCipher();
        if (fingerprintManager == null || cipher == null) {
            statusView.setText(R.string.fingerprint_not_available);
            return;
        }
        // A new signal each resume, because a cancelled CancellationSignal stays cancelled.
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
                        onAuthenticated(result.getCryptoObject().getCipher());
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A finger was read but not matched; the sensor keeps listening, so the
                        // user can try again.
                        statusView.setText(R.string.fingerprint_not_recognised);
                    }

                    @Override
                    public void onAuthenticationHelp(final int helpCode, final CharSequence helpString) {
                        statusView.setText(helpString);
                    }

                    @Override
                    public void onAuthenticationError(final int errorCode, final CharSequence errString) {
                        // Errors end the session; this can also fire with a cancel error when
                        // onPause cancels the signal, which only changes the text.
                        statusView.setText(errString);
                    }
                }, null);
    }

    @Override
    public void onPause() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        super.onPause();
    }

    /**
     * Without a stored encrypted key, or when it cannot be decrypted, nothing is sent.
     */
    private void onAuthenticated(final Cipher cipher) {
        // Base64 text of the device key encrypted for the fingerprint key; null when none has been
        // stored.
        final String encryptedDeviceKey = lanbedexSharedPreferences.getFingerprintEncryptedDeviceKey();
        if (encryptedDeviceKey != null) {
            try {
                // Decrypts with the cipher from the authentication result and builds the string
                // with the platform default charset, which must match the charset the key was
                // encrypted from.
                final String deviceKey = new String(cipher.doFinal(Base64.decode(encryptedDeviceKey, Base64.DEFAULT)));
                final Intent intent = new Intent("fingerprintAuthenticated");
                intent.putExtra("login_device_key", deviceKey);
                // A local broadcast, so only receivers registered with LocalBroadcastManager in
                // this process get the key.
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            } catch (final Exception e) {
                LogUtil.error(TAG, "Failed to decrypt the device key", e);
            }
        }
        // Closes after every success, even when nothing was sent. The state-loss variant avoids an
        // IllegalStateException when the callback lands after the host has saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * The cipher for the fingerprint key, ready to decrypt; null on any keystore failure.
     */
    private Cipher getCipher() {
        try {
            final KeyStore keyStore = SecurityUtil.getInstance().getAndroidKeyStore();
            // The Android keystore must be loaded, here with a null parameter, before keys can be
            // read from it.
            keyStore.load(null);
            // No password. A missing alias or a key that is not private leads to an exception,
            // which the catch below turns into a null cipher.
            final PrivateKey key = (PrivateKey) keyStore.getKey(SecurityUtil.FINGERPRINT_KEYSTORE_ALIAS, null);
            final Cipher cipher = SecurityUtil.getInstance().getFingerprintCipher();
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher;
        } catch (final Exception e) {
            LogUtil.error(TAG, "Fingerprint key unavailable", e);
            return null;
        }
    }
}
