/*
 * Lets activities reach the application object that names the concrete activity classes to start.
 */
package com.melrero.logoquiz;

public interface ILogoQuizActivity {
	LogoQuizApplication getLogoQuizApplication();
}
