package org.velreto.sudoku;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JTable;

/**
 *  Generate a pdf out of a sudoku puzzle.  Prompt user to the save path.
 */

class PDF implements Runnable
{
	JTable tbl = null;
	
	public PDF(JTable tbl)
	{
		this.tbl = tbl;
	}
	
	/**
	 * Asks for a path, snapshots the table to a temporary JPEG, then opens PDFInfo to collect
	 * text. Errors are printed, not thrown.
	 */
	public void run()
	{
		try
		{
			// The suffix has no dot, so the name simply ends in jpg. ImageIO picks the format by
			// name, not by extension.
			File tmp_img = File.createTempFile("sudoku", "jpg");

			JFileChooser chooser = new JFilePainter();
			chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
			
	        // Indicate that this is a save dialog.
			
	        int rc = chooser.showSaveDialog(null);
	        if(rc != JFileChooser.APPROVE_OPTION)
	        	return;
	        
			String pdfPath = chooser.getSelectedFile().getPath();

			// Slap on a .pdf if necessary
		
			if(!pdfPath.endsWith(".pdf"))
				pdfPath += ".pdf";	
					
			Dimension d = tbl.getSize();

			// If the table has not been laid out yet, use its preferred size.
		
			if(d.width == 0) {d = tbl.getPreferredSize(); tbl.setSize(d);}

			Rectangle region = new Rectangle(0, 0, d.width, d.height);

			// Paint opaque while capturing, then restore

			boolean opaqueValue = tbl.isOpaque();
			tbl.setOpaque(true);

        	// Create an image of the table

			BufferedImage img = new BufferedImage(region.width, region.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = img.createGraphics();
       
			// Clip to the table's own bounds so painting stays inside the image.
			g2d.setClip(region);
			tbl.paint(g2d);
			g2d.dispose();
        	tbl.setOpaque(opaqueValue);

			// Write the image to the temporary file
	
			ImageIO.write(img, "JPG", tmp_img);

			// PDFInfo is non-modal, so run returns while it is still open. The PDF is written from
			// its OK button.
			PDFInfo info = new PDFInfo(pdfPath, new Frame(""), tmp_img.getPath());
			info.setVisible(true);

			// Make sure nothing got painted over
			
			SolvingSudokuBoard.allPaintAll(info);   		
		}
		catch(Throwable tossed) {tossed.printStackTrace();}
	}
}
