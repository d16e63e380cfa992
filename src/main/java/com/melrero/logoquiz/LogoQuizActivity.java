/*
 * Base activity that shows a banner ad and a shared options menu for the quiz screens. Each start
 * builds an ad request and, if one is returned, loads it into the layout's ad view, and destroy
 * releases that view. Choosing the options item starts whatever options activity the subclass's
 * application object names.
 */
package com.melrero.logoquiz;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public abstract class LogoQuizActivity extends Activity implements ILogoQuizActivity {
	private AdView adView;

	/**
	 * The request marks the emulator as a test device; an override that returns null makes onStart
	 * skip ad loading.
	 */
	protected AdRequest createAdRequest() {
		return new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	}

	@Override
	public abstract LogoQuizApplication getLogoQuizApplication();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// main options menu resource
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// options menu item opens the options screen
		if (item.getItemId() == R.id.menu_options) {
			Intent intent = new Intent(this, getLogoQuizApplication().getOptionsActivityClass());
			startActivityForResult(intent, 2);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		AdRequest adRequest = createAdRequest();
		if (adRequest != null) {
			// ad view in the activity layout
			adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		}
	}
}
