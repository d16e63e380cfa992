/*
 * Shows a yes/no confirmation dialog as soon as the screen is created, and every way out of the
 * dialog ends with finish(). Only the positive button touches data: it clears the saved answers
 * through the LevelDataDao obtained with the application context before closing.
 */
package com.melrero.logoquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melrero.logoquiz.dao.LevelDataDao;

/**
 * Asks the player to confirm, then resets the answers of every level. Either way the screen
 * closes.
 */
public abstract class BaseResetActivity extends Activity implements ILogoQuizActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pref_title_reset);
		builder.setMessage(R.string.reset_confirm);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The answers are cleared before finish(), so the screen that started this one
				// finds them already cleared when it resumes.
				LevelDataDao.getInstance(getApplicationContext()).resetAnswers();
				finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// Covers back or tapping outside the dialog; without it the dialog would go away and leave
		// this activity running.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}
}
