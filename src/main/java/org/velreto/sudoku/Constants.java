/*
 * Shared constants for classes implementing this interface: a 9 by 9 grid size, three pale
 * background colors, and difficulty levels numbered 0 to 2.
 */
package org.velreto.sudoku;

import java.awt.Color;

/**
 * Constants for sudoku.
 */

interface Constants
{
	// Constants
	public static final int COLS = 9;
	public static final int ROWS = 9;

	// Background colors
	public static final Color lightGreen = new Color(0xccffcc);
	public static final Color lightBlue = new Color(0xccccff);
	public static final Color lightRed = new Color(0xffcccc);

	public static final int EASY = 0;
	public static final int MEDIUM = 1;
	public static final int HARD = 2;
}
