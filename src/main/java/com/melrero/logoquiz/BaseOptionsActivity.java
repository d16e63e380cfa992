/*
 * Shows the preference screen from R.xml.preferences; tapping the reset entry opens the reset
 * activity class supplied by the subclass's application object.
 */
package com.melrero.logoquiz;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public abstract class BaseOptionsActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		Preference resetPreference = findPreference(getString(R.string.pref_key_reset));
		resetPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(BaseOptionsActivity.this, getLogoQuizApplication().getResetActivityClass());
				startActivity(intent);

				return true;
			}
		});
	}

	/**
	 * Subclasses supply the application object that names the reset activity.
	 */
	protected abstract LogoQuizApplication getLogoQuizApplication();
}
