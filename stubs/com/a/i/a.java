package com.a.i;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the message library: shows a text as a short message at a corner of the screen.
 */
public final class a {
	private a() {
	}

	public static void a(Activity activity, String text, com.a.d.a corner, int offset) {
		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		toast.setGravity(corner.getGravity(), offset, offset);
		toast.show();
	}
}
