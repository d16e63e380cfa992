/*
 * Lists the levels with their colours, progress and lock state, and starts a level when an
 * unlocked one is tapped. Levels come from the launch intent, from the DAO when the intent has
 * none, or from saved state. updateLockState then derives each level's lock from the level before
 * it. A level is started with request code 1 and lastPlayed remembers its index so the returned
 * level can replace that entry; request code 2 reloads every level from the DAO.
 */
package com.melrero.logoquiz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.d.a;
import com.melrero.logoquiz.dao.LevelDataDao;
import com.melrero.logoquiz.domain.LevelData;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class BaseMainActivity extends LogoQuizActivity {
	LevelData[] levels;
	private ListView levelList;
	private LevelArrayAdapter adapter;
	int lastPlayed;

	/**
	 * Level i is locked while level i-1 has fewer correct answers than its unlock threshold; e.g.
	 * a threshold of 8 with 5 correct locks the next level with the message "You need 8 correct
	 * answers in" plus the previous title. Level 0 is never changed, and every level but the last
	 * is marked as having a next level.
	 */
	private static void updateLockState(LevelData[] levels) {
		for (int i = 1; i < levels.length; i++) {
			LevelData prev = levels[i - 1];
			LevelData current = levels[i];

			int requiredForNextLevel = prev.getUnlockNextLevel();
			boolean locked = prev.getCorrectAnswers() < requiredForNextLevel;
			current.setLocked(locked);
			current.setLockedMessage("You need " + requiredForNextLevel
					+ " correct answers in " + prev.getTitle() + " to unlock.");
			prev.setNextLevel(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// Both result codes from the logo screen carry the level, so the entry at lastPlayed
			// is replaced and the locks are recomputed, since new answers may unlock the following
			// level.
			if (data != null) {
				levels[lastPlayed] = data.getParcelableExtra("level");
				updateLockState(levels);
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			// Reloads from storage and gives the adapter the new array too, because getCount and
			// getView read the adapter's own field.
			levels = LevelDataDao.getInstance(getApplicationContext()).loadLevels();
			lastPlayed = -1;
			updateLockState(levels);
			adapter.setLevels(levels);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		com.a.i.a.a(this, getString(R.string.rotation_warning),
                a.TOP_RIGHT, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			Parcelable[] parcelables = this.getIntent().getParcelableArrayExtra("levels");

			// The extra arrives as Parcelable[], so its elements are cast one by one into a new
			// LevelData[].
			if (parcelables == null) {
				levels = LevelDataDao.getInstance(getApplicationContext()).loadLevels();
			} else {
				final int size = parcelables.length;
				levels = new LevelData[size];

				for (int i = 0; i < size; i++) {
					levels[i] = (LevelData) parcelables[i];
				}
			}

			lastPlayed = -1;
			updateLockState(levels);
		} else {
			// Restored levels are used as saved, without running updateLockState.
			lastPlayed = savedInstanceState.getInt("lastPlayedLevel");
			levels = savedInstanceState.getParcelableArrayList("levels")
					.toArray(new LevelData[] {});
		}

		setContentView(R.layout.activity_main);

		adapter = new LevelArrayAdapter(this, levels);

		levelList = (ListView) findViewById(R.id.listViewLevels);
		levelList.setAdapter(adapter);

		levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				LevelData level = levels[position];
				if (level.isLocked()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							BaseMainActivity.this);
					builder.setTitle(level.getTitle());
					builder.setIcon(R.drawable.locked);
					builder.setMessage(level.getLockedMessage());
					builder.setNegativeButton("OK", null);

					AlertDialog alert = builder.create();
					alert.setCanceledOnTouchOutside(false);
					alert.show();
				} else {
					Intent intent = new Intent(view.getContext(),
                            getLogoQuizApplication().getLevelActivityClass());
					intent.putExtra("level", level);
					// Recorded before launching so onActivityResult knows which entry the returned
					// level replaces.
					lastPlayed = position;

					startActivityForResult(intent, 1);
				}
			}

		});
	}

	@Override
	public void onDestroy() {
		levelList.setAdapter(null);
		levelList.setOnItemClickListener(null);
		levelList = null;
		adapter = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.a.i.a.a(this, getString(R.string.rotation_warning),
                a.TOP_RIGHT, 0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("lastPlayedLevel", lastPlayed);
		// Wrapped in an ArrayList for putParcelableArrayList, which onCreate reads back with
		// getParcelableArrayList.
		outState.putParcelableArrayList("levels",
				new ArrayList<LevelData>(Arrays.asList(levels)));
		super.onSaveInstanceState(outState);
	}

	static class LevelArrayAdapter extends ArrayAdapter<LevelData> {
		private LevelData[] levels;

		public LevelArrayAdapter(Context context, LevelData[] levels) {
			super(context, R.layout.list_item, levels);
			this.levels = levels;
		}

		public final void setLevels(LevelData[] levels) {
			this.levels = levels;
		}

		@Override
		public int getCount() {
			return levels.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item, null);
			} else {
				view = convertView;
			}

			LevelData level = levels[position];

			TextView titleTextView = (TextView) view
					.findViewById(R.id.textViewTitle);
			titleTextView.setText(level.getTitle());

			ImageView logoTileImageView = (ImageView) view
					.findViewById(R.id.imageViewLevelListTile);

			// Tiles cycle through sixteen drawables looked up by name; e.g. position 17 gives 17 %
			// 16 + 1 = 2, so tile_logo_2.
			int levelTile = (position % 16) + 1;
			String src = "tile_logo_" + levelTile;
			int id = getContext().getResources().getIdentifier(src, "drawable",
					"com.melrero.logoquiz");
			logoTileImageView.setImageResource(id);

			View colorView = view.findViewById(R.id.viewColor);
			// Locked levels get a fixed grey instead of their theme colour.
			if (level.isLocked()) {
				colorView.setBackgroundColor(Color.rgb(0x8e, 0x8e, 0x8e));
			} else {
				colorView.setBackgroundColor(Theme.getColor(position));
			}

			TextView progressInfoTextView = (TextView) view
					.findViewById(R.id.textViewProgressInfo);
			progressInfoTextView.setText(level.getProgressInfo());

			ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.progressBarLevelProgress);
			// The bar counts logos: its maximum is the level's logo count and its progress the
			// correct answers.
			progressBar.setMax(level.getLogos().size());
			progressBar.setProgress(level.getCorrectAnswers());

			return view;
		}

	}
}
