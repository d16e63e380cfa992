/*
 * Maps each screen role to a concrete activity class, so shared base activities can start the
 * right screen without naming this app's own subclasses.
 */
package com.melrero.logoquiz;

public abstract class LogoQuizApplication {
	public abstract Class<? extends BaseMainActivity> getMainActivityClass();
	public abstract Class<? extends BaseLevelActivity> getLevelActivityClass();
	public abstract Class<? extends BaseLogoActivity> getLogoActivityClass();
	public abstract Class<? extends BaseOptionsActivity> getOptionsActivityClass();
	public abstract Class<? extends BaseResetActivity> getResetActivityClass();
}
