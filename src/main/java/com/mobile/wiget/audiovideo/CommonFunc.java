package com.mobile.wiget.audiovideo;

import android.graphics.Rect;

/**
 * Geometry shared by the players: where one cell of a split surface lies.
 */
public class CommonFunc {

	/**
	 * Splits the surface into a square grid of count cells (1, 4, 9, 16 ...) and writes the cell
	 * of the given 0-based index into dst. Returns 0, or -1 when the index has no cell.
	 */
	public static int getShowRect(int index, int count, Rect surface, Rect dst) {
		// Rounded square root: count 9 gives side 3, while count 6 gives side 2 and so only 4
		// cells.
		int side = (int) Math.round(Math.sqrt(count));
		if (surface == null || dst == null || side < 1 || index < 0 || index >= side * side) {
			return -1;
		}
		// Integer division, so leftover pixels stay unused at the right and bottom. A width of
		// 1001 with side 2 gives cells 500 wide.
		int width = surface.width() / side;
		int height = surface.height() / side;
		dst.left = surface.left + (index % side) * width;
		dst.top = surface.top + (index / side) * height;
		dst.right = dst.left + width;
		dst.bottom = dst.top + height;
		return 0;
	}
}
