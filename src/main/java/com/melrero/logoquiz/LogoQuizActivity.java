package com.melrero.logoquiz;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b$1;
import com.google.android.gms.ads.b_2;
import com.google.b.a.a.Q;

/**
 * Base screen that adds the options menu and loads an ad banner each time the screen starts.
 */
public abstract class LogoQuizActivity extends Q implements ILogoQuizActivity {
	private AdView adView;

	/**
	 * Subclasses may return null to skip finding and loading the ad view.
	 */
	protected b_2 createAdRequest() {
		return new b$1().b(b_2.a).a();
	}

	@Override
	public abstract LogoQuizApplication getLogoQuizApplication();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// main options menu resource
		getMenuInflater().inflate(2131492864, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// The reference is cleared before super.onDestroy so the destroyed screen holds no ad
		// view.
		if (adView != null) {
			adView.a();
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// options menu item opens the options screen
		if (item.getItemId() == 2131165223) {
			Intent intent = new Intent(this, getLogoQuizApplication().getOptionsActivityClass());
			// The options screen reports back under request code 2.
			startActivityForResult(intent, 2);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		b_2 adRequest = createAdRequest();
		if (adRequest != null) {
			// ad view in the activity layout
			adView = AdView.class.cast(findViewById(2131165209));
			adView.a(adRequest);
		}
	}
}
