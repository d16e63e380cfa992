package com.melrero.logoquiz;

/**
 * The arrays are locals of the static block, so they are dropped after class loading and no other
 * code can read them.
 */
public final class R$styleable {
	static {
		int[] adView = { 2130771968, 2130771969, 2130771970 };
		int[] colorsButtonsBar = { 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
				2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984 };
		int[] logoButtonsBar = { 2130771985, 2130771986, 2130771987, 2130771988 };
		int[] manueButtonsBar = { 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996,
				2130771997, 2130771998, 2130771999 };
	}
}
