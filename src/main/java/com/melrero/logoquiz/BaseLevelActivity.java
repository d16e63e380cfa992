package com.melrero.logoquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.melrero.logoquiz.dao.LevelDataDao;
import com.melrero.logoquiz.domain.LevelData;

/**
 * Shows the logos of one level as a grid; solved ones are framed in the level's color. Tapping a
 * logo opens the logo screen on it. The level is handed back as the "level" extra, so the list
 * gets the answers saved on the logo screen.
 */
public abstract class BaseLevelActivity extends LogoQuizActivity {
	private LevelData level;
	private LogoGridAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			level = getIntent().getParcelableExtra("level");
		} else {
			level = savedInstanceState.getParcelable("level");
		}

		setContentView(R.layout.activity_level);
		setLevelResult(RESULT_CANCELED);

		adapter = new LogoGridAdapter(this, level);
		GridView logoGrid = (GridView) findViewById(R.id.gridViewLogos);
		logoGrid.setAdapter(adapter);
		logoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BaseLevelActivity.this,
						getLogoQuizApplication().getLogoActivityClass());
				intent.putExtra("level", level);
				intent.putExtra("position", position);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The logo screen hands back the level with its answers; RESULT_FIRST_USER means the level
		// is completed, and the player goes back to the list.
		if (requestCode == 1 && data != null) {
			level = data.getParcelableExtra("level");
			adapter.level = level;
			adapter.notifyDataSetChanged();
			setLevelResult(resultCode);
			if (resultCode == RESULT_FIRST_USER) {
				finish();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("level", level);
		super.onSaveInstanceState(outState);
	}

	private void setLevelResult(int resultCode) {
		Intent returnData = new Intent();
		returnData.putExtra("level", level);
		setResult(resultCode, returnData);
	}

	static class LogoGridAdapter extends BaseAdapter {
		private final LevelDataDao dao;
		LevelData level;

		LogoGridAdapter(BaseLevelActivity activity, LevelData level) {
			this.dao = LevelDataDao.getInstance(activity.getApplicationContext());
			this.level = level;
		}

		@Override
		public int getCount() {
			return level.getLogos().size();
		}

		@Override
		public Object getItem(int position) {
			return level.getLogoData(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = convertView == null ? new ImageView(parent.getContext())
					: (ImageView) convertView;
			view.setPadding(12, 12, 12, 12);
			view.setImageBitmap(dao.loadBitmap(level.getLogoData(position)));
			boolean solved = level.getLogoData(position).isAcceptedAnswer(
					level.getAnswers().getAnswer(position));
			view.setBackgroundColor(solved ? Theme.getColor(level.getIndex()) : 0);
			return view;
		}
	}
}
