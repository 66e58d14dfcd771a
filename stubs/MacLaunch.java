/*
 * Stand-in for launching on macOS: sets os.name to "Mac OS X", so the board takes its macOS
 * start (splash screen, Finder file opening), and calls SolvingSudokuBoard.main.
 */
import java.awt.GraphicsEnvironment;

import org.velreto.sudoku.SolvingSudokuBoard;

public class MacLaunch
{
	public static void main(String[] args)
	{
		// The fonts are loaded first: the JDK's font manager on Linux breaks when it first loads
		// them under "Mac OS X".
		GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		System.setProperty("os.name", "Mac OS X");
		SolvingSudokuBoard.main(args);
	}
}
