/*
 * Shows the splash layout, loads all levels through LevelDataDao, and after two seconds finishes
 * and opens the main activity with the levels as the "levels" extra, unless back was pressed.
 */
package com.melrero.logoquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melrero.logoquiz.dao.LevelDataDao;
import com.melrero.logoquiz.domain.LevelData;

public abstract class BaseSplashActivity extends Activity implements ILogoQuizActivity {
    LevelData[] levels;
    /**
     * Set by onBackPressed because the delayed runnable still runs after the user leaves; it then
     * only finishes.
     */
    boolean backPressed;

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        LevelDataDao dao = LevelDataDao.getInstance(getApplicationContext());
        levels = dao.loadLevels();

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {
                finish();

                if (!backPressed) {
                    Intent intent = new Intent(BaseSplashActivity.this, getLogoQuizApplication().getMainActivityClass());
                    intent.putExtra("levels", levels);
                    // The main screen opens without a transition animation.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }

            }
        }, 2000);
    }
}
