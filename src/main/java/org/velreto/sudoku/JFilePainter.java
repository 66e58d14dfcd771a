package org.velreto.sudoku;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * This class is used to manually repaint the Sudoku Board when
 * the file chooser's dialog is shown.
 */

class JFilePainter extends JFileChooser
{
	protected JDialog createDialog(Component parent)
	{
		final JDialog dialog = super.createDialog(parent);

		dialog.addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e)
			{
				SolvingSudokuBoard.allPaintAll(dialog);
			}
		});
		return dialog;
	}
}
