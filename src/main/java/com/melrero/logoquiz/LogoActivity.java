/*
 * Concrete logo screen built on BaseLogoActivity, using LogoQuizPhApp.getInstance() as its
 * application object.
 */
package com.melrero.logoquiz;

public class LogoActivity extends BaseLogoActivity {
    @Override
    public final LogoQuizApplication getLogoQuizApplication() {
        return LogoQuizPhApp.getInstance();
    }
}
