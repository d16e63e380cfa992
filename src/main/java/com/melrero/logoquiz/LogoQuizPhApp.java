/*
 * Lazily created singleton that supplies this app's concrete activity class for each screen role.
 */
package com.melrero.logoquiz;

public final class LogoQuizPhApp extends LogoQuizApplication {
	private static LogoQuizPhApp instance;

	/**
	 * Synchronized so concurrent first calls cannot create two instances; every later call returns
	 * the same object.
	 */
	public static final synchronized LogoQuizPhApp getInstance() {
		if (instance == null) {
			instance = new LogoQuizPhApp();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private LogoQuizPhApp() {
	}

	@Override
	public final Class<? extends BaseMainActivity> getMainActivityClass() {
		return MainActivity.class;
	}

	@Override
	public final Class<? extends BaseLevelActivity> getLevelActivityClass() {
		return LevelActivity.class;
	}

	@Override
	public final Class<? extends BaseLogoActivity> getLogoActivityClass() {
		return LogoActivity.class;
	}

	@Override
	public final Class<? extends BaseOptionsActivity> getOptionsActivityClass() {
		return OptionsActivity.class;
	}

	@Override
	public final Class<? extends BaseResetActivity> getResetActivityClass() {
		return ResetActivity.class;
	}
}
