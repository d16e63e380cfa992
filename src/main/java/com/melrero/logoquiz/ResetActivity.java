/*
 * Reset screen that gets its screen mapping from this app's singleton.
 */
package com.melrero.logoquiz;

public class ResetActivity extends BaseResetActivity {
	@Override
	public final LogoQuizApplication getLogoQuizApplication() {
		return LogoQuizPhApp.getInstance();
	}
}
