/*
 * Runs the launch screen: it resets stored preferences and the database, fetches the app config
 * asynchronously and then opens the landing screen. The flow is skipped when the activity is only
 * being brought to the front, or when it is started just to show an error text. configResponse
 * stores the config and sets hasConfig. A runnable on the main looper checks that flag every
 * second, so the next screen opens no sooner than about one second after startTime. goNextActivity
 * then either opens LandingActivity directly or passes it a JSON payload carried Base64-encoded in
 * the intent's data URI.
 */
package com.lanbedex.uploads.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.uploads.data.db.UploadsDatabaseHelper;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.networking.UploadsServerRequestUtil;
import com.lanbedex.uploads.utils.UploadsFileCacheUtil;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;
import com.lanbedex.uploads.utils.UploadsViewUtil;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity
{

  /**
   * Keys looked up in the config response JSON; when present, their string value is shown as the
   * error text.
   */
  private static final String KEY_BACK_END_NOT_AVAILABLE = "BACK_END_NOT_AVAILABLE";
  private static final String KEY_UNSUPPORTED_APP_VERSION = "UNSUPPORTED_APP_VERSION";
  /**
   * Extras read from the launch intent: for KEY_SESSION_TIMEOUT only its presence matters, while
   * the KEY_TEXT value is displayed as-is.
   */
  public static final String KEY_SESSION_TIMEOUT = "sessionTimeout";
  public static final String KEY_TEXT = "text";
  /**
   * Query parameter of the data URI that decides the skip-cover-sheet preference.
   */
  private static final String SKIP_COVER_SHEET = "skip";
  /**
   * Milliseconds used both as the polling interval and as the minimum time before leaving this
   * screen.
   */
  private static final int ONE_SECOND = 1000;
  /**
   * Becomes true only after a successful config has been saved; the polling runnable reads it.
   */
  private boolean hasConfig;
  private Runnable goToLandingActivityRunnable;
  private Handler secondDelayedHandler;
  /**
   * Wall-clock milliseconds when the config flow began, compared against ONE_SECOND once the
   * response arrives.
   */
  private long startTime;
  private static final int DIALOG_FOCUS_DELAY = 500;

  @Override
  protected void onCreate(@Nullable final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // The flag means an existing instance was brought forward, so this one closes instead of
    // restarting the whole flow.
    if (intent != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0))
    {
      finish();
      return;
    }
    setContentView(R.layout.activity_splash_screen);

    // With a text extra the screen only shows that text; no config fetch, no polling and no
    // clearing of preferences or database take place.
    if (intent != null && intent.hasExtra(KEY_TEXT))
    {
      String text = intent.getStringExtra(KEY_TEXT);
      showErrorText(text);
      return;
    }

    ProgressBar progressBar = findViewById(R.id.activity_landing_progress);
    progressBar.setVisibility(View.VISIBLE);

    startTime = new Date().getTime();
    hasConfig = false;
    secondDelayedHandler = new Handler(getMainLooper());
    // Worked timing: if the response arrives at 400 ms, configResponse leaves the pending post in
    // place, and the run at 1000 ms finds hasConfig true and moves on. If it arrives at 1500 ms,
    // the run at 1000 ms has already reposted for 2000 ms, so configResponse cancels that post and
    // moves on at once.
    goToLandingActivityRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        if (hasConfig)
        {
          // Clears any queued post of this runnable before moving on.
          secondDelayedHandler.removeCallbacks(this);
          goNextActivity();
        }
        else
        {
          secondDelayedHandler.postDelayed(this, ONE_SECOND);
        }
      }
    };

    // Every stored preference is wiped except the server URL override, which is read first and
    // written back.
    UploadsSharedPreferences sharedPreferences =
        new UploadsSharedPreferences(getApplicationContext());
    String serverUrlOverride = sharedPreferences.getServerURLOverride();
    sharedPreferences.clear();
    sharedPreferences.setServerUrlOverride(serverUrlOverride);

    boolean launchedFromHistory =
        intent != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);
    // A true "exit" extra triggers a back press and skips the config flow entirely. It is ignored
    // when the activity is relaunched from recents, where old extras would otherwise close the app
    // again.
    if (!launchedFromHistory && intent != null && intent.hasExtra("exit") && intent.getBooleanExtra("exit", false))
    {
      onBackPressed();
    }
    else
    {
      // Polling starts even while the session-timeout dialog is up; it keeps rescheduling until a
      // config has been saved.
      secondDelayedHandler.postDelayed(goToLandingActivityRunnable, ONE_SECOND);

      boolean sessionTimedOut =
          intent != null && intent.hasExtra(KEY_SESSION_TIMEOUT);

      // On a timeout the config fetch waits for the dialog's OK button. The dialog cannot be
      // cancelled, so that button is the only way forward.
      if (sessionTimedOut)
      {
        progressBar.setVisibility(View.INVISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.common_message_sessionTimedOutMessage);
        builder.setCancelable(false);

        builder.setPositiveButton(
            R.string.common_label_ok,
            new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(final DialogInterface dialog, final int which)
              {
                progressBar.setVisibility(View.VISIBLE);
                getConfig();
                dialog.dismiss();
              }
            });

        AlertDialog alert = builder.create();
        alert.show();
        focusOnDialogMessage(alert);
      }

      // The database is cleared on both paths, before any config request is sent.
      UploadsDatabaseHelper.getInstance().clearDB();

      if (!sessionTimedOut)
      {
        getConfig();
      }
    }
  }

  /**
   * Hides the progress bar and the action button and shows the given text; used both for the
   * launch error extra and for errors reported by the server.
   */
  private void showErrorText(String text)
  {
    ProgressBar progressBar = findViewById(R.id.activity_landing_progress);
    progressBar.setVisibility(View.INVISIBLE);
    TextView errorText = findViewById(R.id.activity_splash_screen_error_text);
    errorText.setText(text);
    errorText.setVisibility(View.VISIBLE);
    Button GoToLandingActivityButton = findViewById(R.id.activity_splash_screen_button);
    GoToLandingActivityButton.setVisibility(View.INVISIBLE);
  }

  /**
   * Handles the config request result. The branches are checked in order: backend unavailable,
   * then no JSON, then unsupported version, then a generic "message", and otherwise success. Every
   * error branch leaves hasConfig false, so the polling runnable keeps rescheduling itself.
   */
  private final ServerResponse configResponse = new ServerResponse()
  {
    @Override
    public void onServerResponse(final HTTPResult result)
    {
      JSONObject jsonResponse = result.getJsonResponse();
      // When the backend is unavailable and there is no JSON, the transport error message is
      // shown; otherwise the server's own text is shown.
      if (!result.isBackendAvailable() || (jsonResponse != null && jsonResponse.has(KEY_BACK_END_NOT_AVAILABLE)))
      {
        String errorText =
            (jsonResponse == null) ? result.getErrorMessage() : jsonResponse.optString(KEY_BACK_END_NOT_AVAILABLE);
        showErrorText(errorText);
      }
      else if (jsonResponse == null)
      {
        ProgressBar progressBar = findViewById(R.id.activity_landing_progress);
        progressBar.setVisibility(View.INVISIBLE);
        TextView errorText = findViewById(R.id.activity_splash_screen_error_text);
        errorText.setText(R.string.common_message_serverUnavailableMessage);
        errorText.setVisibility(View.VISIBLE);
        Button GoToLandingActivityButton = findViewById(R.id.activity_splash_screen_button);
        GoToLandingActivityButton.setVisibility(View.INVISIBLE);
        GoToLandingActivityButton.setOnClickListener(new View.OnClickListener()
        {

          @Override
          public void onClick(final View v)
          {
            finish();
          }
        });

      }
      else if (jsonResponse.has(KEY_UNSUPPORTED_APP_VERSION))
      {
        String errorText = jsonResponse.optString(KEY_UNSUPPORTED_APP_VERSION);
        showErrorText(errorText);
      }
      else if (jsonResponse.has("message"))
      {
        String errorText = jsonResponse.optString("message");
        showErrorText(errorText);
      }
      else
      {
        // The config is saved before hasConfig is set, so it is already stored when the next
        // screen opens.
        UploadsSharedPreferences uploadsSharedPreferences =
            new UploadsSharedPreferences(SplashScreenActivity.this.getApplicationContext());
        uploadsSharedPreferences.saveConfig(jsonResponse);

        hasConfig = true;
        Date now = new Date();
        long timePassed = now.getTime() - startTime;
        // If more than a second has already passed, the pending poll is cancelled and navigation
        // happens now; otherwise the next poll handles it.
        if (timePassed > ONE_SECOND)
        {
          secondDelayedHandler.removeCallbacks(goToLandingActivityRunnable);
          goNextActivity();
        }
      }
    }
  };

  /**
   * Goes to the plain landing screen when there is no data URI or its last path segment is empty.
   * Otherwise that segment is decoded from Base64 to JSON and handed to LandingActivity as a
   * string.
   */
  private void goNextActivity()
  {
    Uri uri = getIntent().getData();
    if (uri == null || StringUtil.isNullOrEmpty(uri.getLastPathSegment()))
    {
      goToLandingActivity();
    }
    else
    {

      UploadsSharedPreferences uploadsSharedPreferences = new UploadsSharedPreferences(this);
      // The new random session ID and the logged-in flag are written before decoding, so they stay
      // set even if decoding fails and the plain landing screen opens.
      uploadsSharedPreferences.setUploadSessionID(UUID.randomUUID().toString());
      uploadsSharedPreferences.setLoggedIn(true);

      String data = uri.getLastPathSegment();
      try
      {
        JSONObject url = new JSONObject(new String(Base64.decode(data, Base64.DEFAULT)));

        String skoppip = uri.getQueryParameter(SKIP_COVER_SHEET);
        // Skip is true unless the parameter is missing or empty, equals "false" in any letter
        // case, or is "0". For example, "TRUE" and "no" give true, while "False" gives false.
        boolean skip = !(StringUtil.isNullOrEmpty(skoppip)
                         || "false".equals(skoppip.toLowerCase())
                         || "0".equals(skoppip));
        uploadsSharedPreferences.setSkipCoverSheet(skip);

        UploadsViewUtil.startActivity(this, LandingActivity.createIntent(this, url.toString()), true);
      }
      catch (JSONException | IllegalArgumentException e)
      {
        LogUtil.error(getClass().getSimpleName(), e);
        goToLandingActivity();
      }
    }
  }

  /**
   * Resets skip-cover-sheet to false so a value from an earlier deep link does not carry over.
   */
  private void goToLandingActivity()
  {
    new UploadsSharedPreferences(this).setSkipCoverSheet(false);
    UploadsViewUtil.startActivity(this, new Intent(this, LandingActivity.class), true);
  }

  /**
   * When offline and not using local data, shows the check-connection message with a Retry button
   * that calls this method again. Otherwise it hides the error UI and sends an asynchronous
   * request whose result goes to configResponse.
   */
  private void getConfig()
  {
    if (!ConnectionUtil.getInstance().isOnline() && !BootstrapProperties.getInstance().useLocalData())
    {
      ProgressBar progressBar = findViewById(R.id.activity_landing_progress);
      progressBar.setVisibility(View.INVISIBLE);
      TextView errorText = findViewById(R.id.activity_splash_screen_error_text);
      errorText.setText(R.string.common_message_checkConnectionMessage);
      errorText.setVisibility(View.VISIBLE);
      Button GoToLandingActivityButton = findViewById(R.id.activity_splash_screen_button);
      GoToLandingActivityButton.setText(R.string.common_label_retry);
      GoToLandingActivityButton.setVisibility(View.VISIBLE);
      GoToLandingActivityButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(final View v)
        {
          getConfig();
        }
      });
    }
    else
    {
      ProgressBar progressBar = findViewById(R.id.activity_landing_progress);
      progressBar.setVisibility(View.VISIBLE);
      TextView errorText = findViewById(R.id.activity_splash_screen_error_text);
      errorText.setVisibility(View.GONE);

      Button GoToLandingActivityButton = findViewById(R.id.activity_splash_screen_button);
      GoToLandingActivityButton.setVisibility(View.GONE);

      UploadsServerRequestUtil uploadsServerRequestUtil = new UploadsServerRequestUtil();
      uploadsServerRequestUtil.init(SplashScreenActivity.this, configResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
      uploadsServerRequestUtil.getConfig();
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Cached photos are cleared each time the activity resumes, not only on first creation.
    UploadsFileCacheUtil fileCacheUtil = new UploadsFileCacheUtil(this);
    fileCacheUtil.clearCachedPhotos();
  }

  /**
   * After DIALOG_FOCUS_DELAY ms, sends a focus accessibility event to the dialog's message view so
   * that screen readers announce it. The Handler uses the calling thread's looper, which is the
   * main thread here.
   */
  private void focusOnDialogMessage(final AlertDialog alert)
  {
    Handler handler = new Handler();
    handler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        alert.findViewById(android.R.id.message).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
      }
    }, DIALOG_FOCUS_DELAY);
  }

}
