package com.google.b.a.a;

import android.app.Activity;

/**
 * Stand-in for the library base activity that the game's screens extend: a plain Activity.
 */
public class Q extends Activity {
}
