/*
 * Main screen that ties the shared main-screen behaviour to this app's singleton.
 */
package com.melrero.logoquiz;

public class MainActivity extends BaseMainActivity {
	@Override
	public final LogoQuizApplication getLogoQuizApplication() {
		return LogoQuizPhApp.getInstance();
	}
}
