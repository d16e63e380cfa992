/*
 * Maps a list position to one of five colours, with four consecutive positions sharing each
 * colour.
 */
package com.melrero.logoquiz;

public class Theme {

	private static int[] colors = new int[]{ 0xff0092d3, 0xffd80062, 0xffe2d714, 0xff00909b, 0xff00d3ef};
	/**
	 * Valid positions are 0 to 19; for example, position 9 gives 9 / 4 = 2, the third colour.
	 */
	public static int getColor(int position) {
		position /= 4;
		return colors[position];
	}
}
