/*
 * Concrete level screen whose application object comes from LogoQuizPhApp.getInstance().
 */
package com.melrero.logoquiz;

public class LevelActivity extends BaseLevelActivity {
    @Override
    public final LogoQuizApplication getLogoQuizApplication() {
        return LogoQuizPhApp.getInstance();
    }
}
