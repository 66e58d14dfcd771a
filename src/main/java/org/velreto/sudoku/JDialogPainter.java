package org.velreto.sudoku;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

/**
 * This class is used to manually repaint the Sudoku Board when
 * a JDialog object is shown.
 */

class JDialogPainter extends JDialog
{
	public JDialogPainter(Frame f, String title, boolean modal)
	{
		super(f, title, modal);
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
	}

	public JDialogPainter(Dialog d)
	{
		super(d);
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
	}

	/**
	 * Once the dialog is shown, the boards are repainted so areas it covered are redrawn. Other
	 * events pass through unchanged. The constructors enable component events, which are only
	 * delivered here when enabled or listened for.
	 */
	public void processEvent(AWTEvent e)
	{
		super.processEvent(e);

		int id = e.getID();
		if(id == ComponentEvent.COMPONENT_SHOWN)
			SolvingSudokuBoard.allPaintAll(this);
	}	
}
