/*
 * Options screen that gets its screen mapping from this app's singleton.
 */
package com.melrero.logoquiz;

public class OptionsActivity extends BaseOptionsActivity {
	@Override
	protected final LogoQuizApplication getLogoQuizApplication() {
		return LogoQuizPhApp.getInstance();
	}	
}
