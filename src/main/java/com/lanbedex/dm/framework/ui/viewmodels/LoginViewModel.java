/*
 * Drives sign-in and then reuses the inherited refresh chain. Each login variant starts only when
 * the state is not AUTHENTICATING; it clears the cancelled flag and creates a fresh
 * LoginRequestUtil, which reports back through the LoginCallback methods. Success moves to
 * COMPLETE for an offline login, or otherwise to UPLOADING, which starts upload, configuration and
 * data download. Failure returns to IDLE and, unless cancelled, emits a LoginFailure event. The
 * overrides turn off automatic upload at construction, the forced local-data refresh and the
 * last-login-date update.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.networking.LoginRequestUtil;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

public class LoginViewModel extends RefreshDataViewModel implements LoginRequestUtil.LoginCallback {
    /**
     * Current request helper; it is replaced on each login and set to null by clear and
     * cancelOperation.
     */
    private LoginRequestUtil loginRequestUtil;
    public SingleLiveEvent<LoginFailure> loginFailureEvent = new SingleLiveEvent<>();
    /**
     * Set true by the device-key login and false by the username login; the access-code login
     * leaves it unchanged.
     */
    private boolean biometricLogin;

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        public Factory(final Application application){
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new LoginViewModel(application);
        }
    }

    private LoginViewModel(final Application application){
        super(application);
    }

    public void login(final String username, final String password, final String captcha, final boolean offlineLogin){

        if (getState() != State.AUTHENTICATING) {
            biometricLogin = false;
            setState(State.AUTHENTICATING);
            // Reset here because cancelOperation sets it and nothing in the base class clears it.
            // A stale true would suppress failure events and stop the refresh chain at its first
            // step.
            cancelled = false;
            loginRequestUtil = new LoginRequestUtil(getApplication(), this);
            loginRequestUtil.login(username, password, captcha, offlineLogin);
        }
    }

    public void login(final String deviceKey, final boolean offlineLogin){

        if (getState() != State.AUTHENTICATING) {
            biometricLogin = true;
            setState(State.AUTHENTICATING);
            cancelled = false;
            loginRequestUtil = new LoginRequestUtil(getApplication(), this);
            loginRequestUtil.loginWithFingerPrint(deviceKey, offlineLogin);
        }
    }

    public void login(final String accessCode){
        if (getState() != State.AUTHENTICATING) {
            setState(State.AUTHENTICATING);
            cancelled = false;
            loginRequestUtil = new LoginRequestUtil(getApplication(), this);
            loginRequestUtil.loginWithAccessCode(accessCode);
        }
    }

    /**
     * Returns to IDLE and releases the helper without cancelling any inherited upload or download.
     */
    public void clear(){
        setState(State.IDLE);
        if(loginRequestUtil != null){
            loginRequestUtil.clear();
            loginRequestUtil = null;
        }
    }

    /**
     * The base call sets IDLE and may set cancelled. The helper is then cancelled and dropped even
     * when the base call declined to cancel.
     */
    @Override
    public void cancelOperation() {
        super.cancelOperation();

        if(loginRequestUtil != null){
            loginRequestUtil.cancel();
            loginRequestUtil = null;
        }
    }

    /**
     * Keeps the upload step from setting the refresh-local-data preference, so after login data is
     * downloaded only if that preference was already set.
     */
    @Override
    protected boolean forceRefreshLocalData() {
        return false;
    }

    /**
     * Called from the base constructor before this class's fields are initialised, so it must not
     * use them; returning false leaves a new instance IDLE.
     */
    @Override
    protected boolean shouldAutomaticallyUpload() {
        return false;
    }

    /**
     * Skips copying the current login date to the last login date before the download.
     */
    @Override
    public boolean updateLastLoginDate() {
        return false;
    }

    public void onLoginComplete() {

        // Has no effect once the helper has been cleared or cancelled.
        if(loginRequestUtil != null){
            loginRequestUtil.onLoginComplete();
        }
    }

    @Override
    public void onLoginFailure(final String errorCode, final String errorMessage, final String title, final boolean captchaRequired, final boolean showError, final boolean isBackendAvailable) {
        // Posted to the main looper so the state change runs on the main thread, whatever thread
        // reported the failure; cancelled is read at that point, not when the failure arrived.
        new Handler(Looper.getMainLooper()).post(() -> {
            setState(State.IDLE);

            if (!cancelled) {
                loginFailureEvent.postValue(new LoginFailure(errorCode, errorMessage, title, captchaRequired, showError, isBackendAvailable));
            }
        });
    }

    @Override
    public void onLoginSuccess(boolean offlineLogin) {
        if (offlineLogin) {
            setState(State.COMPLETE);
        } else {
            setState(State.UPLOADING);
        }
    }

    public boolean isBiometricLogin() {
        return biometricLogin;
    }

    public static class LoginFailure {
        private final String errorCode;
        private final String title;
        private final String message;
        private final boolean isCaptchaRequired;
        private final boolean showError;
        private final boolean backendAvailable;

        /**
         * Takes message before title, the same order in which onLoginFailure passes them.
         */
        public LoginFailure(final String errorCode, final String message, final String title, final boolean isCaptchaRequired, final boolean showError, final boolean isBackendAvailable){
            this.errorCode = errorCode;
            this.title = title;
            this.message = message;
            this.isCaptchaRequired = isCaptchaRequired;
            this.showError = showError;
            this.backendAvailable = isBackendAvailable;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getMessage(){
            return message;
        }

        public String getTitle(){
            return title;
        }

        public boolean isCaptchaRequired() {
            return isCaptchaRequired;
        }

        public boolean isShowError() {
            return showError;
        }

        public boolean isBackendAvailable() {
            return backendAvailable;
        }
    }


}
