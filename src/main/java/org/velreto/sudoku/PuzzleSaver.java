/*
 * Asks for a save location with a JFilePainter dialog that opens in the working directory, then
 * writes the given puzzle text there unchanged. A cancelled dialog writes nothing, and write
 * errors are only printed.
 */
package org.velreto.sudoku;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class PuzzleSaver
    implements		Runnable {

    String puzzle = null;
    
    public
    PuzzleSaver(String puzzle) {
	this.puzzle = puzzle;
    }
    
    public void
    run() {
	JFrame frame = new JFrame("Puzzle save");
	JFileChooser chooser = new JFilePainter();
	chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
	int rc = chooser.showSaveDialog(frame);
	if(rc != JFileChooser.APPROVE_OPTION)
	    return;
	String savepath = chooser.getSelectedFile().getPath();
	// "game" becomes "game.sdko", while "game.sdko" stays as is.
	if(!savepath.endsWith(".sdko")) // force the extension
	    savepath += ".sdko";
	try {
	    BufferedWriter os = new BufferedWriter(new FileWriter(savepath));
	    os.write(puzzle, 0, puzzle.length());
	    os.close();
	}
	catch(IOException ioe) {
	    ioe.printStackTrace();
	}
    }
}
