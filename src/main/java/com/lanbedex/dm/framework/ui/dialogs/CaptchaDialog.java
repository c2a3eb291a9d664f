/*
 * Shows a server-hosted captcha page in a WebView inside a dialog fragment and hands the solved
 * code to the hosting fragment or activity. The page is loaded from the configured server URL plus
 * "captcha". When the page's script calls the injected AppInterface bridge, the dialog dismisses
 * and forwards the string to the parent. Load errors, a finish at about:blank and rejected SSL
 * errors all lead to onError, which shows a non-cancelable server-unavailable alert and closes the
 * dialog. With pinning on, a certificate from an untrusted chain can still be accepted if its
 * signature verifies with the public key of a certificate in the app keystore.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;

/**
 * Displays the captcha. When the captcha is finished,
 * {@link CaptchaParent#receiveCaptchaResult(String)} is called with the result.
 *
 * If the captcha fails to load it is assumed that the server is unavailable and an error
 * message is displayed.
 */
public class CaptchaDialog extends DialogFragment {

    /**
     * Classes that wish to receive the captcha result must implement this interface.
     */
    public interface CaptchaParent {
        /**
         * Receives the raw string the page passed to AppInterface.sendResponse, after the dialog
         * has been dismissed.
         */
        void receiveCaptchaResult(String code);
    }

    private static final String TAG = "CaptchaDialog";

    /**
     * Milliseconds to wait after the page finishes before a layout-change listener is attached to
     * hide the hint.
     */
    private static final int LAYOUT_CHANGE_DELAY = 1000;

    /**
     * A page that finishes at this URL counts as a failed load, not as the captcha.
     */
    private static final String ABOUT_BLANK = "about:blank";

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, so it is done here and not
        // later in onViewCreated.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_captcha, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final ProgressBar progressBar = view.findViewById(R.id.dialog_captcha_progress);
        progressBar.setVisibility(View.VISIBLE);

        final TextView hintTextView = view.findViewById(R.id.dialog_captcha_hint);
        hintTextView.setText(Html.fromHtml(getString(R.string.uploadOverlay_message_captchaHelpText)));

        final WebView webView = view.findViewById(R.id.dialog_captcha_webview);
        // Needed because the captcha page runs script and reports its result through the
        // AppInterface bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            // On newer platforms this overload fires for any failing resource request, not only
            // the main page, so a failed sub-resource also closes the dialog.
            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                LogUtil.error(TAG, error.toString());
                onError();
            }

            // Older overload for platforms that report errors only through it; both overloads end
            // in onError.
            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                LogUtil.error(TAG, description);
                onError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                boolean pinningEnabled = BootstrapProperties.getInstance().isSSLPinningEnabled();
                // Only an untrusted-chain error with no date or hostname error, and with pinning
                // enabled, gets a second check against the app keystore. Every other SSL error, or
                // any error with pinning off, is cancelled.
                if (error.getPrimaryError() == SslError.SSL_UNTRUSTED && pinningEnabled
                        && !error.hasError(SslError.SSL_EXPIRED)
                        && !error.hasError(SslError.SSL_NOTYETVALID)
                        && !error.hasError(SslError.SSL_IDMISMATCH)) {
                    // Couldn't verify the certificate against a public root, this should succeed only if
                    // the certificate verifies against one of the certificates in our keystore.
                    // Details of the certificate are encoded as X509 so we need to read them and
                    // verify the server certificate with the public keys in our keystore
                    try {
                        SslCertificate certificate = error.getCertificate();
                        // Null means the SslCertificate held no encoded bytes or they did not
                        // parse; either way the check fails and the load is cancelled.
                        Certificate x509Certificate = getX509Certificate(certificate);
                        if (x509Certificate == null) {
                            LogUtil.error(TAG, "Unable to create x509Certificate from SslCertificate");
                            handleSSLError(handler);
                            return;
                        }

                        KeyStore keyStore = SecurityUtil.getInstance().getKeyStore();
                        Enumeration<String> aliases = keyStore.aliases();
                        // Tries each keystore entry in turn. The first certificate whose public
                        // key verifies the server certificate's signature lets the load go on. If
                        // no alias matches, control falls through to the cancel below.
                        while (aliases.hasMoreElements()) {
                            String alias = aliases.nextElement();
                            Certificate cert = keyStore.getCertificate(alias);
                            try {
                                // will throw exception if not matched
                                x509Certificate.verify(cert.getPublicKey());

                                // All good to go
                                handler.proceed();
                                return;
                            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException
                                    | SignatureException | NoSuchProviderException e) {
                                // continue using next alias in keystore to verify
                            }
                        }
                        LogUtil.error(TAG, "SSL cert not verified against certs from keystore");
                        handleSSLError(handler);
                    } catch (KeyStoreException e) {
                        LogUtil.error(TAG, e);
                        handleSSLError(handler);
                    }

                } else {
                    LogUtil.error(TAG, "SSL error loading web view: " + error.toString());
                    handleSSLError(handler);
                }
            }

            // Cancelling the handler stops the load; onError then shows the alert and closes the
            // dialog.
            private void handleSSLError(final SslErrorHandler handler) {
                handler.cancel();
                onError();
            }

            // Shared failure path for load errors, rejected SSL errors and a finish at
            // about:blank. requireContext throws once the fragment is detached; the catch absorbs
            // this so the dismissal below still runs.
            private void onError() {
                try {
                    final Context context = requireContext();

                    final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setMessage(R.string.common_message_serverUnavailableMessage);
                    alert.setCancelable(false);
                    alert.setPositiveButton(R.string.common_label_ok, (dialog, which) -> {
                        // No need to handle
                    });
                    alert.show();
                } catch (Exception e) {
                    LogUtil.error(TAG, "Failed to display error dialog.", e);
                }

                // dismissAllowingStateLoss is used because these WebView callbacks can arrive
                // after the host has saved its state, and a plain dismiss would then throw.
                dismissAllowingStateLoss();
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);

                if (url.equals(ABOUT_BLANK)) {
                    onError();
                } else {
                    // The page has loaded, so the spinner is replaced by the hint.
                    hintTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    // make the hint text visible only until the captcha box has been fully loaded
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After the delay, the WebView's first layout change hides the hint.
                            // The listener removes itself, so it acts at most once.
                            webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(final View v, final int left, final int top,
                                                           final int right, final int bottom, final int oldLeft,
                                                           final int oldTop, final int oldRight, final int oldBottom) {
                                    webView.removeOnLayoutChangeListener(this);

                                    hintTextView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, LAYOUT_CHANGE_DELAY);
                }
            }
        });

        // A target fragment that implements CaptchaParent takes precedence; otherwise the hosting
        // activity is used if it implements it. If neither does, no bridge is added and a solved
        // captcha has nowhere to report.
        CaptchaParent captchaParent = null;
        final Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof CaptchaParent) {
            captchaParent = (CaptchaParent) targetFragment;
        } else {
            final FragmentActivity activity = getActivity();
            if (activity instanceof CaptchaParent) {
                captchaParent = (CaptchaParent) activity;
            }
        }

        if (captchaParent != null) {
            // Page script sees the bridge as the global "AppInterface"; it can call only the
            // methods annotated with @JavascriptInterface.
            webView.addJavascriptInterface(new AppInterface(captchaParent), "AppInterface");
        }

        // The base URL is concatenated as is, so it has to end with a slash: a base ending in
        // "/api/" gives "/api/captcha".
        webView.loadUrl(BootstrapProperties.getInstance().getServerUrl() + "captcha");
    }

    /**
     * Rebuilds a java.security certificate from the Android SslCertificate. It reads the encoded
     * bytes that saveState stores under "x509-certificate" and parses them with an X.509
     * CertificateFactory. It returns null if the key is absent or parsing fails, so callers must
     * check for null.
     */
    private Certificate getX509Certificate(SslCertificate sslCertificate) {
        Bundle bundle = SslCertificate.saveState(sslCertificate);
        byte[] bytes = bundle.getByteArray("x509-certificate");

        if (bytes == null) {
            return null;
        } else {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                InputStream in = new ByteArrayInputStream(bytes);
                return certFactory.generateCertificate(in);
            } catch (CertificateException e) {
                return null;
            }
        }
    }

    /**
     * Bridge exposed to page JavaScript; it holds the parent resolved in onViewCreated.
     */
    class AppInterface {
        private final CaptchaParent captchaParent;

        public AppInterface(final CaptchaParent captchaParent) {
            this.captchaParent = captchaParent;
        }

        @JavascriptInterface
        public void sendResponse(final String response) {
            // Dismisses the dialog first, then passes the response string to the parent unchanged.
            dismiss();
            captchaParent.receiveCaptchaResult(response);
        }
    }
}
