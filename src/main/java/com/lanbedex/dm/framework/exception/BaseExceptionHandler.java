/*
 * Handles an uncaught exception by logging it, then showing a toast unless the direct cause is an
 * AppInitException. It then logs the user out without a message and kills the process when the
 * stored context is not an Activity. The constructor pulls logoutRequestUtil from the
 * application's component before storing the context.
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

public class BaseExceptionHandler implements Thread.UncaughtExceptionHandler {

  private static final String TAG = "ExceptionHandler";
  private static final int THREAD_SLEEP_DURATION = 4000;

  @Inject
  BaseLogoutRequestUtil logoutRequestUtil;

  private final Context context;

  public BaseExceptionHandler(final Context context) {
    //noinspection ConstantConditions
    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

    this.context = context;
  }

  @Override
  public void uncaughtException(final Thread thread, final Throwable ex) {
    LogUtil.error(TAG, "Application has been shut down. " +
        "Please inspect exception trace for more details.", ex);

    // Only the direct cause is checked, so an AppInitException that is the thrown exception
    // itself, or is nested deeper, still shows the toast.
    if (!(ex.getCause() instanceof LanbedexApplication.AppInitException))
      informUser(context, R.string.unhandled_runtime_app_exception);

    logoutRequestUtil.logoutWithoutMessage();

    // With an Activity context the process is not killed here after logout.
    if (!(context instanceof Activity))
      android.os.Process.killProcess(android.os.Process.myPid());
  }

  private void informUser(final Context context, final int textResID) {
    new Thread() {
      @Override
      public void run() {
        // A new thread has no Looper, and the toast needs one to post its view, so one is prepared
        // and then looped. Nothing here quits that loop.
        Looper.prepare();
        Toast.makeText(context, context.getResources().getString(textResID), Toast.LENGTH_LONG).show();
        Looper.loop();
      }
    }.start();

    // give the time to the user for readying the prompted message before abruptly quitting the app
    try {
      // The crashing thread blocks for 4000 ms so the toast can appear before logout and the
      // possible process kill that follow.
      Thread.sleep(THREAD_SLEEP_DURATION);
    } catch (InterruptedException e) {
      LogUtil.error(TAG, e);
    }
  }
}
