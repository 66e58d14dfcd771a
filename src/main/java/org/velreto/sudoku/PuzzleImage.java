/*
 * Writes a puzzle image to a temporary JPEG file on construction and exposes it as a file URL.
 * Failures are printed, and a failure creating the file leaves tmp_img null.
 */
package org.velreto.sudoku;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Graphics dump.
 *
 */

public class PuzzleImage
{
	File tmp_img = null;
	
	int index = 0;
	int value = 0;
	boolean colorFirst = false;

	public PuzzleImage(BufferedImage puzzle)
	{
		try
		{
			tmp_img = File.createTempFile("sudoku", "jpg");
			ImageIO.write(puzzle, "JPG", tmp_img);
		}
		catch(Throwable tossed) {tossed.printStackTrace();}
	}

	private void frameIt(Graphics2D g, Color c)
	{
		if(colorFirst)
			g.setColor(c);
		else
			g.setColor(Color.black);
		
		// Row-major index, e.g. 40 gives row 4, col 4.
		int row = index/9;
		int col = index % 9;

		// Cells are 45 pixels square, and the frame starts 3 pixels inside the cell's corner.
		g.drawRect((col*45) + 3, (row*45) + 3, (col*45) + 42, (row*45) + 42);
		// Restores c as the current color for later drawing, even when the frame was drawn in
		// black.
		g.setColor(c);		
	}
	
	public URL getImageURL()
	{
		try
		{
			URL url = new URL("file://localhost" + tmp_img);
			return(url);
		}
		catch(Throwable tossed) {tossed.printStackTrace(); return(null);}
	}
}
