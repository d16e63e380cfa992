/*
 * Shows one level's logos as swipeable pages, one logo per page, and checks the answers typed for
 * them. The activity takes the level and start page from its launch intent or saved state, hands
 * them to MyPagerAdapter, and returns the level to its caller as the result. The adapter loads
 * every logo bitmap up front and builds each page's arrow, answer and share controls. It runs
 * checkAnswer both when a page is built, to show saved answers, and when the user submits one.
 * Correct answers are stored and saved through LevelDataDao; solving the last unanswered logo ends
 * the activity after a dialog and an optional interstitial ad.
 */
package com.melrero.logoquiz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melrero.logoquiz.dao.LevelDataDao;
import com.melrero.logoquiz.domain.LevelAnswers;
import com.melrero.logoquiz.domain.LevelData;
import com.melrero.logoquiz.domain.LogoData;

import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BaseLogoActivity extends LogoQuizActivity {
	private ViewPager pager;
	private LevelData level;
	private int position;

	InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh launch reads the level and start page from the intent; a recreated activity
		// reads them from what onSaveInstanceState stored, where position is the page that was on
		// screen at that time.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			level = intent.getParcelableExtra("level");
			position = intent.getIntExtra("position", 0);
		} else {
			level = savedInstanceState.getParcelable("level");
			position = savedInstanceState.getInt("position");
		}

		setContentView(R.layout.activity_logo);

		// Set before any answer, so leaving by the back key still hands the level back under
		// "level" with RESULT_CANCELED; only the completion dialog replaces it with
		// RESULT_FIRST_USER.
		Intent returnData = new Intent();
		returnData.putExtra("level", level);
		setResult(RESULT_CANCELED, returnData);

		pager = (ViewPager) findViewById(R.id.viewPagerLevelList);
		adapter = new MyPagerAdapter(this, pager, level);
		pager.setAdapter(adapter);
		pager.setCurrentItem(position);

		// The ad is only created here; onStart loads it, and the completion dialog shows it if it
		// has finished loading.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_interstitial));
	}

	@Override
	public void onDestroy() {
		// The pager drops its adapter before the references are cleared, so it lets go of its page
		// views. The adapter's sounds are released with it.
		adapter.soundPool.release();
		pager.setAdapter(null);
		pager = null;
		adapter = null;
		super.onDestroy();
	}

	private MyPagerAdapter adapter;

	@Override
	public void onResume() {
		super.onResume();

		// Read on every resume with a default of true, so a change made in the options screen
		// takes effect when the user comes back.
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		boolean soundEnabled = sharedPrefs.getBoolean(
				getResources().getString(R.string.pref_key_enable_sound), true);
		adapter.setSoundEnabled(soundEnabled);
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("level", level);
        // Stores the page now on screen rather than the start position, so a recreated activity
        // reopens on the same logo.
        outState.putInt("position", pager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }
	
	@Override
	public  void onStart() {
		super.onStart();
		AdRequest adRequest = createAdRequest();
		// A null request skips loading, so the completion dialog then finds no loaded ad to show.
		if (adRequest != null) {
			interstitialAd.loadAd(adRequest);
		}
	}
		
	/**
	 * Builds one page per logo of the level. Each page's view is also the object ViewPager tracks
	 * for it, and currentView follows whichever page ViewPager makes primary.
	 */
	static class MyPagerAdapter extends PagerAdapter {
		final BaseLogoActivity activity;
		final LevelData level;
		final ViewPager pager;
		private final LevelDataDao dao;
		/**
		 * Indexed by page position, in the order of level.getLogos(), and filled once in the
		 * constructor.
		 */
		private final Bitmap[] logoBitmaps;
		private final SoundPool soundPool;
		private final int correctSoundId;
		private final int wrongSoundId;

		final Tracker tracker;
		/**
		 * Null until setPrimaryItem first runs; the share button reads the logo image from it.
		 */
		View currentView;

		/**
		 * Made once with empty text and reused: each wrong answer only sets its text and shows it
		 * again.
		 */
		private Toast toast;
		private boolean soundEnabled;

		@SuppressLint("ShowToast")
		public MyPagerAdapter(BaseLogoActivity activity, ViewPager pager, LevelData data) {
			super();
			this.activity = activity;
			this.pager = pager;
			level = data;

			dao = LevelDataDao.getInstance(activity.getApplicationContext());

			// Every bitmap is loaded here, before any page is built, so instantiateItem only picks
			// one by position.
			logoBitmaps = new Bitmap[data.getLogos().size()];

			int i = 0;
			for (LogoData logoData : data.getLogos()) {
				logoBitmaps[i++] = dao.loadBitmap(logoData);
			}

			// One stream at most, so only one of the two sounds plays at a time.
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			wrongSoundId = soundPool.load(this.activity, R.raw.wrong, 1);
			correctSoundId = soundPool.load(this.activity, R.raw.correct, 1);

			// get the single default tracker
			EasyTracker tracker = EasyTracker.getInstance();
			tracker.setContext(activity.getApplicationContext());
			this.tracker = EasyTracker.getTracker();

			toast = Toast.makeText(this.activity, "", Toast.LENGTH_SHORT);

			toast.setGravity(Gravity.CENTER, 0, 0);

			currentView = null;
		}

		@Override
		public final int getCount() {
			return level.getLogos().size();
		}

		@Override
		public final Object instantiateItem(View collection, final int position) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final View itemView = inflater.inflate(R.layout.logo_item, null);

			ImageView prev = (ImageView) itemView
					.findViewById(R.id.imageViewPrev);
			ImageView next = (ImageView) itemView
					.findViewById(R.id.imageViewNext);

			// Arrows are hidden with INVISIBLE, which keeps their space in the layout; e.g. with
			// 10 logos page 0 hides prev, and page 9 hides next because 9 + 1 < 10 fails.
			if (position > 0) {
				// set a listener on the prev button
				prev.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pager.setCurrentItem(position - 1);
					}
				});
			} else {
				// hide the prev button
				prev.setVisibility(View.INVISIBLE);
			}

			if (position + 1 < getCount()) {
				next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pager.setCurrentItem(position + 1);
					}
				});
			} else {
				// hide the next button
				next.setVisibility(View.INVISIBLE);
			}

			ImageView iv = (ImageView) itemView
					.findViewById(R.id.imageViewLogo);
			iv.setImageBitmap(logoBitmaps[position]);

			final Button answerButton = (Button) itemView
					.findViewById(R.id.buttonAnswer);

			final EditText answerTextBox = (EditText) itemView
					.findViewById(R.id.editTextAnswer);
			answerTextBox.setSoundEffectsEnabled(soundEnabled);
			answerTextBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
					// A hardware enter key or the keyboard's Done action submits the same way as
					// tapping the answer button. The enter key submits on its key-down alone.
					if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
						if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
							answerButton.performClick();
						}
						return true;
					}
					return false;
				}
			});

			// Passing true turns on the sound, toast, analytics and navigation branches of
			// checkAnswer.
			answerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkAnswer(itemView, position, true);
				}
			});

			final ImageButton shareButton = (ImageButton) itemView
					.findViewById(R.id.imageButtonShare);
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads from currentView, the page ViewPager made primary, rather than from
					// this page's own itemView.
					ImageView iv = (ImageView) currentView
							.findViewById(R.id.imageViewLogo);
					iv.setDrawingCacheEnabled(true);
					iv.setDrawingCacheBackgroundColor(Color.WHITE);
					// The view is measured with unspecified sizes before its drawing cache is
					// built, and the white cache background sits behind the logo in the saved PNG.
					iv.measure(MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED), MeasureSpec
							.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					iv.buildDrawingCache(true);
					Bitmap bitmap = iv.getDrawingCache();

					try {
						// The file name is fixed, so each share overwrites the previous image. The
						// file stays private; the picked app reads it through ShareProvider.
						FileOutputStream out = activity.openFileOutput(ShareProvider.SHARE_FILE,
								MODE_PRIVATE);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();

						Uri uri = ShareProvider.SHARE_URI;

						Intent share = new Intent();
						share.setAction(Intent.ACTION_SEND);
						share.putExtra(Intent.EXTRA_STREAM, uri);
						// The read grant lets the chosen app open the shared URI.
						share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						share.setType("image/png");
						tracker.sendEvent(
								"share_dialog",
								"share",
								level.getTitle() + ':' + position, 0L);

						activity.startActivity(Intent.createChooser(share,
                                "Share using"));
					} catch (IOException e) {
						// do nothing
					}
				}
			});

			// A freshly inflated page has an empty text box, so this silent pass falls back to the
			// saved answer and, if it is accepted, draws the logo as already solved.
			checkAnswer(itemView, position, false);

			((ViewPager) collection).addView(itemView, 0);

			return itemView;
		}

		/**
		 * Takes the typed answer, or the stored one when the box is empty, and if the logo accepts
		 * it switches the page to its solved state. With userAnswered false it only redraws and
		 * saves; with true it also plays sound, sends analytics, shows the unlock toast and moves
		 * on to the next unanswered logo or the completion dialog. A rejected answer does nothing
		 * when userAnswered is false.
		 */
		private void checkAnswer(View view, int position, boolean userAnswered) {
			EditText answerTextBox = (EditText) view.findViewById(R.id.editTextAnswer);
			TextView answerView = (TextView) view.findViewById(R.id.textViewAnswer);
			Button answerButton = (Button) view.findViewById(R.id.buttonAnswer);
			ImageButton shareButton = (ImageButton) view.findViewById(R.id.imageButtonShare);

			LogoData logo = level.getLogoData(position);
			LevelAnswers levelAnswers = level.getAnswers();

			// get answer from edit text field
			String answer = answerTextBox.getText().toString().trim();

			// get saved answer if edit text field is empty
			if (answer == null || answer.length() == 0) {
				answer = levelAnswers.getAnswer(position);
			}

			// On acceptance the answer is stored in the level's answers and the whole level is
			// saved through the DAO, on the silent pass as well as on a submit.
			if (logo.isAcceptedAnswer(answer)) {
				answerView.setText(answer);
				answerView.setTextColor(Theme.getColor(level.getIndex()));
				answerView.setVisibility(View.VISIBLE);

				answerTextBox.setVisibility(View.GONE);
				answerButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);

				// A page layout may lack the keyboard layout, so a null lookup is skipped.
				LinearLayout keyboardLayout = (LinearLayout) view
						.findViewById(R.id.layoutKeyboard);

				if (keyboardLayout != null) {
					keyboardLayout.setVisibility(View.GONE);
				}

				// save answer to level data
				levelAnswers.setAnswer(position, answer);

				// save answers
				dao.saveAnswers(level);

				if (userAnswered) {
					tracker.sendEvent(
							"check_answer",
							"correct",
							level.getTitle() + ':' + position + ':' + answer,
							0L);

					if (soundEnabled) {
						soundPool.play(correctSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
					}

					// Equality rather than at-least, checked after the answer was stored, so the
					// toast appears only on the answer that brings the count to the threshold;
					// e.g. with a threshold of 8 it shows when the count reaches 8, not at 9.
					if (level.hasNextLevel()
							&& level.getCorrectAnswers() == level
									.getUnlockNextLevel()) {

						tracker.sendEvent(
								"check_answer",
								"unlock_next",
                                level.getTitle() + ':' + position,
								0L);

						Toast unlockToast = Toast.makeText(activity,
								"Congratulations!  You have unlocked the next level.",
								Toast.LENGTH_LONG);
						unlockToast.setGravity(Gravity.CENTER, 0, 0);
						unlockToast.show();
					}

					int nextUnanswered = level.getNextUnanswered(position);

					// A negative index means no unanswered logo is left. Otherwise the pager
					// slides to that logo after 1500 ms, so the solved page stays visible first.
					if (nextUnanswered >= 0) {
						Handler handler = new Handler();
						final int nextPosition = nextUnanswered;
						handler.postDelayed(new Runnable() {
							public void run() {
								pager.setCurrentItem(nextPosition, true);
							}
						}, 1500);
					} else {
						tracker.sendEvent(
								"check_answer",
								"level_complete",
								level.getTitle() + ':' + position,
								0L);

						AlertDialog.Builder builder = new AlertDialog.Builder(
								view.getContext());

						builder.setTitle("Congratulations!");
						builder.setIcon(R.drawable.alert_dialog_icon);
						builder.setMessage("You completed "
								+ level.getTitle() + ".");

						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// show ads if available
                                        if (activity.interstitialAd != null) {
                                            if (activity.interstitialAd.isLoaded()) {
                                                activity.interstitialAd.show();
                                            }
                                        }

										// Replaces the RESULT_CANCELED set in onCreate with
										// RESULT_FIRST_USER, still carrying the level.
										Intent returnData = new Intent();
										returnData.putExtra("level", level);
										activity.setResult(RESULT_FIRST_USER,
												returnData);
										activity.finish();
									}
								});

						AlertDialog alert = builder.create();
						// Only outside touches are blocked; OK is the button that sets the result
						// and finishes.
						alert.setCanceledOnTouchOutside(false);
						alert.show();
					}
				}
			} else if (userAnswered) {
				tracker.sendEvent(
						"check_answer",
						"wrong",
                        level.getTitle() + ':' + position + ':' + answer,
						0L);

				// isMisspelledAnswer picks between the two messages, and both reuse the single
				// toast.
				toast.setText(logo.isMisspelledAnswer(answer) ? R.string.misspelled_answer
						: R.string.incorrect_answer);
				toast.show();

				if (soundEnabled) {
					soundPool.play(wrongSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			}
		}

		/**
		 * A removed page is rebuilt by instantiateItem when needed, and checkAnswer restores its
		 * solved state.
		 */
		@Override
		public final void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		/**
		 * onResume sets this; pages built afterwards also pass it to their text box's sound
		 * effects.
		 */
		public final void setSoundEnabled(boolean soundEnabled) {
			this.soundEnabled = soundEnabled;
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			// Each page object returned by instantiateItem is the page view itself, so identity is
			// enough.
			return view == ((View) object);
		}

		@Override
		public final void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// ViewPager calls this for the page on screen; the answer box gets focus only while
			// visible, since solved pages hide it.
			currentView = (View) object;
			EditText answerTextBox = (EditText) currentView
					.findViewById(R.id.editTextAnswer);
			if (answerTextBox.getVisibility() == View.VISIBLE) {
				answerTextBox.requestFocus();
			}
		}
	}
}
