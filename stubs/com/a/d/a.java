package com.a.d;

import android.view.Gravity;

/**
 * Stand-in for the message library's screen corners, each with its gravity.
 */
public enum a {
	TOP_RIGHT(Gravity.TOP | Gravity.RIGHT);

	private final int gravity;

	a(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity() {
		return gravity;
	}
}
