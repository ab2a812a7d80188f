/*
 * Screen that the crash library shows after an uncaught crash. The restart button restarts the app
 * into the activity class carried in the launch intent, or closes the app when no class is given.
 * The details button opens the crash report dialog only when the intent allows details; otherwise
 * it is hidden.
 */
package com.galdetec.saleassistant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.galdetec.saleassistant.R;

public class XbbErrorActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.xbb_default_error_activity);

    Button restartButton = (Button) findViewById(R.id.xbb_error_activity_restart_button);

    Class<? extends Activity> restartActivityClass =
        CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());

    if (restartActivityClass != null) {
      // Only the restart case relabels the button; the close case keeps the label set in the
      // layout.
      restartButton.setText(R.string.xbb_error_activity_restart_app);
      restartButton.setOnClickListener(new RestartAppOnClickListener(this, restartActivityClass));
    } else {
      restartButton.setOnClickListener(new CloseAppOnClickListener(this));
    }

    Button moreInfoButton = (Button) findViewById(R.id.xbb_error_activity_more_info_button);

    if (CustomActivityOnCrash.isShowErrorDetailsFromIntent(getIntent())) {
      moreInfoButton.setOnClickListener(new ShowErrorDetailsOnClickListener(this));
    } else {
      moreInfoButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onVisibleBehindCanceled() {
    super.onVisibleBehindCanceled();
    // When the system cancels visible-behind mode, the error screen finishes itself instead of
    // remaining in the background.
    finish();
  }
}
