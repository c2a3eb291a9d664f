/*
 * Unlocks a stored device key behind a biometric or device-credential prompt. showBiometricPrompt
 * builds a decrypt cipher from the keystore private key "fingerprint_credential_key" and passes it
 * to the prompt. On success, the callback decrypts the Base64 value kept in shared preferences
 * with that authenticated cipher. It then broadcasts the resulting string in-process. A missing
 * key or a missing stored value ends the flow silently, and a decrypt failure is only logged.
 */
package com.lanbedex.dm.framework.login

import android.content.Intent
import android.os.Build
import android.util.Base64
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.LogUtil
import com.lanbedex.dm.framework.utils.SecurityUtil
import java.security.PrivateKey
import javax.crypto.Cipher
import javax.inject.Inject

class BiometricAuthenticator @Inject constructor(
    private val sharedPreferences: LanbedexSharedPreferences
) {
    /**
     * The result arrives later on the main thread through the callback, not as a return value.
     */
    fun showBiometricPrompt(
        fragmentActivity: FragmentActivity,
        title: String
    ) {
        val executor = ContextCompat.getMainExecutor(fragmentActivity)
        val callback: BiometricPrompt.AuthenticationCallback = object :
            BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // cryptoObject is non-null here because the only authenticate call below passes
                // the one built by getCryptoObject.
                val fingerprintCredentialsCipher = result.cryptoObject!!.cipher
                val fingerprintEncryptedDeviceKey = sharedPreferences.fingerprintEncryptedDeviceKey

                // With nothing stored to decrypt, the success callback sends no broadcast.
                if (fingerprintEncryptedDeviceKey == null) return

                val prefCredentialBytes =
                    Base64.decode(fingerprintEncryptedDeviceKey, Base64.DEFAULT)
                // Any decrypt exception is logged through onError, and the callback returns
                // without broadcasting.
                val credentials = try {
                    String(fingerprintCredentialsCipher!!.doFinal(prefCredentialBytes))
                } catch (ex: Exception) {
                    onError(ex, prefCredentialBytes)
                    return
                }

                // Receivers registered with LocalBroadcastManager for this action get the
                // decrypted key under login_device_key, and only receivers in this process see it.
                val intent = Intent("fingerprintAuthenticated")
                intent.putExtra("login_device_key", credentials)
                LocalBroadcastManager.getInstance(fragmentActivity).sendBroadcast(intent)
            }
        }
        val biometricPrompt = BiometricPrompt(fragmentActivity, executor, callback)

        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
        val allowedAuthenticator: Int
        // From API 30 the PIN, pattern or password may replace biometrics. Below that, only strong
        // biometrics are allowed, and the builder needs negative button text because device
        // credential is not offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            allowedAuthenticator = BIOMETRIC_STRONG or DEVICE_CREDENTIAL
        } else {
            promptInfoBuilder.setNegativeButtonText(fragmentActivity.getString(R.string.cancel))
            allowedAuthenticator = BIOMETRIC_STRONG
        }
        promptInfoBuilder.setAllowedAuthenticators(allowedAuthenticator)
        val promptInfo = promptInfoBuilder.build()
        val cryptoObject = getCryptoObject()
        // getCryptoObject returns null on any keystore or cipher failure, so a missing key or
        // failed init shows no prompt.
        if (cryptoObject == null) return
        biometricPrompt.authenticate(promptInfo, cryptoObject)
    }

    /**
     * Logs the exception under the LOGIN tag.
     */
    private fun onError(ex: Exception, credentialBytes: ByteArray): String {
        LogUtil.error("LOGIN", ex)
        return String(credentialBytes)
    }

    private fun getCryptoObject(): BiometricPrompt.CryptoObject? {
        return try {
            // The keystore must be loaded before reading. A missing alias makes getKey return
            // null, and the cast then throws, so the method returns null.
            val keyStore = SecurityUtil.getInstance().getAndroidKeyStore()
            keyStore.load(null)
            val secretKey = keyStore.getKey(
                "fingerprint_credential_key",
                null
            ) as PrivateKey

            val mCipher = SecurityUtil.getInstance().getFingerprintCipher()
            mCipher.init(Cipher.DECRYPT_MODE, secretKey)
            BiometricPrompt.CryptoObject(mCipher)
        } catch (ex: Exception) {
            null
        }
    }
}
