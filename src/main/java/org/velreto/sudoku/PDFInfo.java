/*
 * Non-modal dialog that collects a title, an optional description and optional notes before a PDF
 * is written. OK hands these, with the saved image path and target PDF path, to Puzzle2PDF and
 * then disposes the dialog, while Cancel just disposes it. The layout is built in the constructor,
 * then packed and centered.
 */
package org.velreto.sudoku;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

/**
 * This is shown before actually creating the pdf.  Let the user specify
 * some input.
 */

public class PDFInfo extends JDialog
{
	JTextField header = new JTextField("Sunday Sudoku Solver", 15);
	JTextField description = new JTextField(20);
	JTextPane notes = new JTextPane();
	int tries = 0;
	String imagePath = null;
	
	public static void main(String[] args)
	{
		// The first argument is the image path and the second the PDF path, so at least two
		// arguments are required.
		new PDFInfo(args[1], new Frame(""), args[0]).setVisible(true);		
	}
	
	public PDFInfo(final String pdfPath, Frame owner, final String imagePath)
	{
		super(owner, "PDF information", false);
		this.imagePath = imagePath;

		setBackground(Color.white);
		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.insets = insets(5, 10, 5, 15);

		getContentPane().setBackground(Color.white);

		c.fill = GridBagConstraints.NONE;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		c.gridheight = 1;

		getContentPane().add(new JLabel("Header"), c);

		c.gridy = 3;
		c.gridwidth = 2;
		getContentPane().add(header, c);
		
		c.gridy = 5;
		c.gridwidth = 3;
		getContentPane().add(new JLabel("Descripton (Optional)"), c);
		
		c.gridy = 7;
		getContentPane().add(description, c);
		
		c.gridy = 9;
		TitledBorder notesTitle = BorderFactory.createTitledBorder("Notes (Optional)");
		
		c.gridy = 11;
		// The notes pane spans ten grid rows, 11 to 20, and grows in both directions; the buttons
		// then sit on row 21.
		c.gridheight = 10;
		c.fill = GridBagConstraints.BOTH;
		
		int width  = description.getWidth();
		int height = 175;
		
		Dimension d = new Dimension(width, height);
		notes.setSize(width, height);
		notes.setMinimumSize(d);
		notes.setMaximumSize(d);
		notes.setPreferredSize(d);

		JScrollPane holder = new JScrollPane(notes);
		holder.setBorder(notesTitle);

		getContentPane().add(holder, c);

		c.fill = GridBagConstraints.NONE;
		c.gridy = 21;
		c.gridwidth = 1;
		c.gridheight = 1;

		JButton ok = new JButton("OK");
		ok.setBackground(Color.white);

		getContentPane().add(ok, c);
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
		    	// Puzzle2PDF writes the file inside its own constructor, on the event thread, so
		    	// the dialog closes only after writing finishes or fails.
		    	new Puzzle2PDF(imagePath, pdfPath, header.getText(), description.getText(), notes.getText());
		    	setVisible(false);
				dispose();
			}
		});
		
		// Pressing Enter in any field triggers OK.
		getRootPane().setDefaultButton(ok);

		c.gridx = 1;

		JButton cancel = new JButton("Cancel");
		cancel.setBackground(Color.white);

		getContentPane().add(cancel, c);
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
		    	setVisible(false);
				dispose();
			}
		});

		// pack must come first, since positionWindow reads the packed size to center the dialog.
		pack();
		positionWindow();   	
	}
	
	public Insets insets(int t, int l, int b, int r)
	{
		return(new Insets(t, l, b, r));
	}
	
	public void positionWindow()
	{
		// Position dialog in center of screen

		Dimension sSize = getToolkit().getScreenSize();

		int sHeight = sSize.height;
		int sWidth  = sSize.width;

		Dimension aSize = getSize();

		int aHeight = aSize.height;
		int aWidth  = aSize.width;

		// Centers on the screen: a 400 by 300 dialog on a 1920 by 1080 screen lands at (760, 390).
		setLocation((sWidth - aWidth)/2, (sHeight - aHeight)/2);
	}
}
