/*
 * Shows the uploads tutorial fragment. When the fragment reports it is over, the initialAnswers
 * string given to newIntent is passed unchanged to FormActivity. Back navigation is allowed and no
 * session timer runs on this screen.
 */
package com.lanbedex.uploads.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanbedex.citizenframeworklib.uploads.UploadsTutorialFragment;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.utils.UploadsViewUtil;

public class TutorialActivity extends BaseUploadsActivity implements UploadsTutorialFragment.UploadsTutorialContainer
{
  private static final String INITIAL_ANSWERS = "initialAnswers";

  /**
   * Entry point to this activity
   *
   * @return Intent
   */
  public static Intent newIntent(final Context context, String initialAnswers)
  {
    Intent intent = new Intent(context, TutorialActivity.class);
    intent.putExtra(INITIAL_ANSWERS, initialAnswers);

    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tutorial);

    // The fragment is added only on first creation; after recreation the fragment manager restores
    // the existing one, which avoids a duplicate.
    if (savedInstanceState == null)
    {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.activity_tutorial_content, new UploadsTutorialFragment())
          .commit();
    }
  }

  @Override
  public void onTutorialOver()
  {
    // The value is read back from the launch intent, so it is null if newIntent received null.
    String initialAnswers = getIntent().getStringExtra(INITIAL_ANSWERS);
    Intent intent = FormActivity.newIntent(this, initialAnswers);
    UploadsViewUtil.startActivity(this, intent, true);
  }

  @Override
  public boolean canGoBack()
  {
    return true;
  }

  @Override
  public boolean hasSessionTimer()
  {
    return false;
  }
}
