/*
 * Logs an uncaught exception and logs the user out, then either passes the exception on or handles
 * it locally. It passes the exception to the previously installed handler and returns when three
 * things hold: the CrashReporting boolean resource is true, the direct cause is not an
 * AppInitException, and a default handler was given. That path skips the toast and the kill.
 * Otherwise it toasts, unless the cause is an AppInitException, and kills the process for
 * non-Activity contexts.
 */
package com.lanbedex.dm.framework.exception;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.LogUtil;

import javax.inject.Inject;

public class LanbedexExceptionHandler implements Thread.UncaughtExceptionHandler {

  private static final String TAG = "LanbedexExceptionHandler";
  private static final int THREAD_SLEEP_DURATION = 4000;

  @Inject
  BaseLogoutRequestUtil logoutRequestUtil;

  private final Context context;
  /**
   * The handler that was installed before this one; when it is null, the reporting branch falls
   * through to local handling.
   */
  private Thread.UncaughtExceptionHandler defaultHandler;

  public LanbedexExceptionHandler(final Context context, Thread.UncaughtExceptionHandler defaultHandler) {
    //noinspection ConstantConditions
     InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

    this.context = context;
    this.defaultHandler = defaultHandler;
  }

  @Override
  public void uncaughtException(final Thread thread, final Throwable ex) {
    LogUtil.error(TAG, "Application has been shut down. " +
        "Please inspect exception trace for more details.", ex);

    // Logout runs before the branch, so it happens on both the delegating and the local path.
    logoutRequestUtil.logoutWithoutMessage();

    if (context.getResources().getBoolean(R.bool.CrashReporting) && !(ex.getCause() instanceof LanbedexApplication.AppInitException)) {
      if (defaultHandler != null) {
        defaultHandler.uncaughtException(thread, ex);
        return;
      }
    }

    // Reached when reporting is off, the cause is an AppInitException, or no default handler
    // exists. Of these cases, only the non-AppInitException ones get the toast.
    if (!(ex.getCause() instanceof LanbedexApplication.AppInitException))
      informUser(context, R.string.unhandled_runtime_app_exception);

    if (!(context instanceof Activity))
      android.os.Process.killProcess(android.os.Process.myPid());
  }

  private void informUser(final Context context, final int textResID) {
    new Thread() {
      @Override
      public void run() {
        Looper.prepare();
        Toast.makeText(context, context.getResources().getString(textResID), Toast.LENGTH_LONG).show();
        Looper.loop();
      }
    }.start();

    // give the time to the user for readying the prompted message before abruptly quitting the app
    try {
      // Blocks the crashing thread for 4000 ms so the toast is visible before a possible process
      // kill.
      Thread.sleep(THREAD_SLEEP_DURATION);
    } catch (InterruptedException e) {
      LogUtil.error(TAG, e);
    }
  }
}
