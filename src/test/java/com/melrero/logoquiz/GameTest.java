/*
 * Plays the game end to end under Robolectric: splash, level list, level grid, logo pager, options
 * and reset screens. Results between screens are passed by hand with receiveResult, so each test
 * mirrors the path a finished screen takes back up to the list. The dao singleton is rebuilt
 * before every test, and answers are saved through it directly so a test can start mid-game. Timed
 * steps are driven by idling the main looper for set durations, and sound, ads and tracking are
 * checked through shadows and log tags.
 */
package com.melrero.logoquiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;
import com.melrero.logoquiz.dao.LevelDataDao;
import com.melrero.logoquiz.domain.LevelData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	LevelDataDao dao;
	MainActivity main;
	LevelActivity level;
	Intent levelIntent;
	Intent logoIntent;

	@Before
	public void newLaunch() throws Exception {
		// Each test gets a fresh app; the dao must not keep the context of an earlier one.
		Field instance = LevelDataDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The static field is cleared before the getInstance call below, so it starts from an
		// empty field rather than the previous test's instance.
		instance.set(null, null);
		dao = LevelDataDao.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Saves the given answers for a level, as the logo screen does. */
	void answer(LevelData level, String... answers) {
		// Answer i goes to logo position i; a null entry is passed on as null, which the
		// persistence test uses to leave a logo unanswered.
		for (int i = 0; i < answers.length; i++) {
			level.getAnswers().setAnswer(i, answers[i]);
		}
		dao.saveAnswers(level);
	}

	/**
	 * Builds a fresh view for the row and passes the position as the id too, matching adapters
	 * whose getItemId returns the position.
	 */
	static void click(AbsListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Reads the text of one view inside a newly built row, so it reflects the adapter's current
	 * data rather than a recycled view.
	 */
	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText()
				.toString();
	}

	@Test
	public void launchShowsSplashThenOpensTheListWithEveryLevel() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// At 1.9 s nothing has started yet; the next 0.2 s brings the list screen, so the splash
		// delay falls between 1.9 and 2.1 s.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent main = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Parcelable[] levels = main.getParcelableArrayExtra("levels");
		assertEquals(2, levels.length);
		assertEquals("Shapes", ((LevelData) levels[0]).getTitle());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		// Idling 3 s runs well past the splash delay, so a pending launch would have fired by now
		// had back not cancelled it.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void levelListShowsProgressAndLocksUntilThePreviousLevelReachesItsThreshold() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listViewLevels);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Shapes", row(list, 0, R.id.textViewTitle));
		assertEquals("0/5", row(list, 0, R.id.textViewProgressInfo));
		View first = list.getAdapter().getView(0, null, list);
		assertNotNull(((ImageView) first.findViewById(R.id.imageViewLevelListTile)).getDrawable());
		assertEquals(Theme.getColor(0), ((ColorDrawable) first.findViewById(R.id.viewColor).getBackground()).getColor());
		View second = list.getAdapter().getView(1, null, list);
		// A locked level's color strip is grey instead of its theme color.
		assertEquals(Color.rgb(0x8e, 0x8e, 0x8e), ((ColorDrawable) second.findViewById(R.id.viewColor).getBackground()).getColor());
		assertEquals(main.getString(R.string.rotation_warning), ShadowToast.getTextOfLatestToast());

		click(list, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The unlock threshold comes from the previous level: Shapes needs 3 correct answers
		// before the second level opens.
		assertEquals("You need 3 correct answers in Shapes to unlock.",
				shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());

		LevelData shapes = dao.loadLevels()[0];
		answer(shapes, "red circle", "blue square");
		// Each check builds a new list screen over the answers just saved: two correct keeps level
		// 2 locked, the third unlocks it.
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().levels[1].isLocked());
		answer(shapes, "red circle", "blue square", "green triangle");
		assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().levels[1].isLocked());
	}

	/** Opens the list, taps level 1 and taps the logo at position on its level screen. */
	ActivityController<LogoActivity> openLogo(int position) {
		// Besides returning the logo screen, stores main, level and both intents in fields so
		// tests can later hand results back up the chain.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listViewLevels);
		click(list, 0);
		levelIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		level = Robolectric.buildActivity(LevelActivity.class, levelIntent).setup().get();
		GridView grid = (GridView) level.findViewById(R.id.gridViewLogos);
		click(grid, position);
		logoIntent = shadowOf(level).getNextStartedActivityForResult().intent;
		assertEquals(LogoActivity.class.getName(), logoIntent.getComponent().getClassName());
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class, logoIntent).setup();
		// Runs work the logo screen posted during setup, such as moving the pager to the tapped
		// position.
		shadowOf(getMainLooper()).idle();
		return logo;
	}

	static View page(LogoActivity logo) {
		ViewPager pager = (ViewPager) logo.findViewById(R.id.viewPagerLevelList);
		// Reads the adapter's current page view directly, since the pager keeps neighboring pages
		// as well.
		return ((BaseLogoActivity.MyPagerAdapter) pager.getAdapter()).currentView;
	}

	static int currentItem(LogoActivity logo) {
		return ((ViewPager) logo.findViewById(R.id.viewPagerLevelList)).getCurrentItem();
	}

	static boolean played(LogoActivity logo, int sound) throws Exception {
		ViewPager pager = (ViewPager) logo.findViewById(R.id.viewPagerLevelList);
		// The sound pool is private, so it is reached by reflection; its shadow records which
		// resources were played.
		Field soundPool = BaseLogoActivity.MyPagerAdapter.class.getDeclaredField("soundPool");
		soundPool.setAccessible(true);
		return shadowOf((SoundPool) soundPool.get(pager.getAdapter())).wasResourcePlayed(sound);
	}

	static void type(LogoActivity logo, String answer) {
		View page = page(logo);
		((EditText) page.findViewById(R.id.editTextAnswer)).setText(answer);
		page.findViewById(R.id.buttonAnswer).performClick();
	}

	@Test
	public void levelScreenOpensTheTappedLogoAndHandsTheLevelBack() {
		LogoActivity logo = openLogo(2).get();
		assertEquals(2, currentItem(logo));
		assertEquals(5, ((GridView) level.findViewById(R.id.gridViewLogos)).getAdapter().getCount());

		type(logo, "green triangle");
		shadowOf(level).receiveResult(logoIntent, Activity.RESULT_CANCELED,
				shadowOf(logo).getResultIntent());
		assertFalse(level.isFinishing());
		GridView grid = (GridView) level.findViewById(R.id.gridViewLogos);
		assertEquals(Theme.getColor(0), ((ColorDrawable) grid.getAdapter().getView(2, null, grid).getBackground()).getColor());
		Intent back = shadowOf(level).getResultIntent();
		shadowOf(main).receiveResult(levelIntent, Activity.RESULT_CANCELED, back);
		ListView list = (ListView) main.findViewById(R.id.listViewLevels);
		assertEquals("1/5", row(list, 0, R.id.textViewProgressInfo));
	}

	@Test
	public void rightAnswerIsShownSavedAndMovesToTheNextUnanswered() throws Exception {
		LogoActivity logo = openLogo(0).get();
		View page = page(logo);
		type(logo, "Red Circle");

		TextView shown = (TextView) page.findViewById(R.id.textViewAnswer);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals("Red Circle", shown.getText().toString());
		assertEquals(Theme.getColor(0), shown.getCurrentTextColor());
		assertEquals(View.GONE, page.findViewById(R.id.editTextAnswer).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.buttonAnswer).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.imageButtonShare).getVisibility());
		assertTrue(played(logo, R.raw.correct));
		assertEquals(1, dao.loadLevels()[0].getCorrectAnswers());

		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertEquals(0, currentItem(logo));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, currentItem(logo));
	}

	@Test
	public void wrongMisspelledAndEmptyAnswersShowTheirToast() throws Exception {
		LogoActivity logo = openLogo(0).get();
		type(logo, "blue square");
		assertEquals(logo.getString(R.string.incorrect_answer), ShadowToast.getTextOfLatestToast());
		assertTrue(played(logo, R.raw.wrong));
		type(logo, "red circel");
		assertEquals(logo.getString(R.string.misspelled_answer), ShadowToast.getTextOfLatestToast());
		type(logo, "");
		assertEquals(logo.getString(R.string.incorrect_answer), ShadowToast.getTextOfLatestToast());
		assertEquals(0, dao.loadLevels()[0].getCorrectAnswers());
	}

	@Test
	public void keyboardDoneChecksTheAnswerAndTheThresholdAnswerShowsTheUnlockToast() {
		// Logos 1 and 2 are answered first, so a right answer at 0 makes 3 correct and reaches the
		// threshold. The pager then skips the answered 1 and 2 and lands on 3.
		answer(dao.loadLevels()[0], null, "blue square", "green triangle");
		LogoActivity logo = openLogo(0).get();
		EditText input = (EditText) page(logo).findViewById(R.id.editTextAnswer);
		input.setText("red circle");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Congratulations!  You have unlocked the next level.", ShadowToast.getTextOfLatestToast());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(3, currentItem(logo));
	}

	@Test
	public void lastAnswerCompletesTheLevelAndBringsThePlayerBackToTheList() {
		// With four answers saved, answering logo 4 brings the level to 5/5. Confirming the dialog
		// finishes the logo screen with RESULT_FIRST_USER; the level screen then finishes too, and
		// the list shows 5/5 with level 2 unlocked.
		answer(dao.loadLevels()[0], "red circle", "blue square", "green triangle", "orange diamond");
		LogoActivity logo = openLogo(4).get();
		type(logo, "purple star");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You completed Shapes.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(logo.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(logo).getResultCode());

		shadowOf(level).receiveResult(logoIntent, Activity.RESULT_FIRST_USER,
				shadowOf(logo).getResultIntent());
		assertTrue(level.isFinishing());
		shadowOf(main).receiveResult(levelIntent, shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
		ListView list = (ListView) main.findViewById(R.id.listViewLevels);
		assertEquals("5/5", row(list, 0, R.id.textViewProgressInfo));
		assertFalse(main.levels[1].isLocked());
	}

	@Test
	public void shareWritesThePngAndOffersItToOtherApps() throws IOException {
		// Sharing writes the PNG into the app's files folder and starts a chooser wrapping an
		// ACTION_SEND with a content URI.
		LogoActivity logo = openLogo(1).get();
		page(logo).findViewById(R.id.imageButtonShare).performClick();
		File png = new File(logo.getFilesDir(), "logoquizph_share.png");
		assertTrue(png.length() > 0);
		Intent chooser = shadowOf(logo).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		// The PNG stays private: the picked app reads it through the granted content URI.
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = logo.getContentResolver().openInputStream(uri)) {
			// Reading the URI through the content resolver must give back exactly the bytes of the
			// written file.
			assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void rotationShowsTheWarningAndTheListSurvivesRecreation() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Clears the toast shown at launch, so the assertion below can only pass on the toast
		// raised by the rotation.
		ShadowToast.reset();
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals(controller.get().getString(R.string.rotation_warning), ShadowToast.getTextOfLatestToast());

		// lastPlayed is set by hand and must survive recreate(); the level list is reloaded too,
		// with its second title intact.
		controller.get().lastPlayed = 1;
		controller.recreate();
		assertEquals(1, controller.get().lastPlayed);
		assertEquals("More Shapes", controller.get().levels[1].getTitle());
	}

	@Test
	public void optionsSwitchTheSoundAndTheListReloadsWhenTheyClose() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_options);
		Intent optionsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(OptionsActivity.class.getName(), optionsIntent.getComponent().getClassName());
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, optionsIntent).setup().get();
		CheckBoxPreference sound = (CheckBoxPreference) options.findPreference(
				options.getString(R.string.pref_key_enable_sound));
		assertTrue(sound.isChecked());
		sound.setChecked(false);

		answer(dao.loadLevels()[0], "red circle");
		shadowOf(main).receiveResult(optionsIntent, Activity.RESULT_CANCELED, null);
		assertEquals("1/5", row((ListView) main.findViewById(R.id.listViewLevels), 0, R.id.textViewProgressInfo));

		// With sound off, a right answer at position 1 plays nothing; the 1.5 s idle after turning
		// sound back on lets the pager move to the unanswered logo 2 before it is answered.
		ActivityController<LogoActivity> logo = openLogo(1);
		type(logo.get(), "blue square");
		assertFalse(played(logo.get(), R.raw.correct));
		sound.setChecked(true);
		logo.pause().resume();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		type(logo.get(), "green triangle");
		assertTrue(played(logo.get(), R.raw.correct));
	}

	@Test
	public void resetWithYesClearsEveryAnswerAndWithNoChangesNothing() {
		answer(dao.loadLevels()[0], "red circle", "blue square", "green triangle");
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		Preference reset = options.findPreference(options.getString(R.string.pref_key_reset));
		reset.getOnPreferenceClickListener().onPreferenceClick(reset);
		Intent resetIntent = shadowOf(options).getNextStartedActivity();
		assertEquals(ResetActivity.class.getName(), resetIntent.getComponent().getClassName());

		ResetActivity no = Robolectric.buildActivity(ResetActivity.class, resetIntent).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(no.isFinishing());
		assertEquals(3, dao.loadLevels()[0].getCorrectAnswers());

		ResetActivity yes = Robolectric.buildActivity(ResetActivity.class, resetIntent).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(yes.isFinishing());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("0/5", row((ListView) main.findViewById(R.id.listViewLevels), 0, R.id.textViewProgressInfo));
		assertTrue(main.levels[1].isLocked());
	}

	@Test
	public void answersSavedForALevelAreThereOnTheNextLaunch() throws Exception {
		answer(dao.loadLevels()[0], "red circle", null, "green triangle");
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "level1_answers.xml").exists());
		newLaunch();
		LevelData shapes = dao.loadLevels()[0];
		assertEquals("red circle", shapes.getAnswers().getAnswer(0));
		assertNull(shapes.getAnswers().getAnswer(1));
		assertEquals(2, shapes.getCorrectAnswers());
		assertEquals(0, dao.loadLevels()[1].getCorrectAnswers());
	}

	@Test
	public void everyScreenLoadsABannerAndTheLogoScreenSendsEvents() {
		LogoActivity logo = openLogo(0).get();
		for (Activity screen : new Activity[] { main, level, logo }) {
			assertNotNull(((AdView) screen.findViewById(R.id.adView)).getLastRequest());
		}
		assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		type(logo, "red circle");
		type(logo, "blue square");
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
			events.add(item.msg);
		}
		assertEquals(Arrays.asList("check_answer/correct/Shapes:0:red circle/0",
				"check_answer/wrong/Shapes:0:blue square/0"), events);
	}
}
