/*
 * Runs a Sudoku board either as a browser applet, through init, or as a desktop program, through
 * main and frameIt, showing one nine-column JTable backed by a shared vector of 81 cell objects.
 * prepare builds the table, menus, mode radio buttons, color panel and step controls, and routes
 * most menu items, buttons and the hover timer into actionPerformed, which switches on the action
 * command string. Cells passed to addCell are pushed onto the solution stack in order, so the undo
 * commands pop from it, while a separate SudokuBoard mirrors the grid for conflict checks,
 * solving, hints and generation. clean rebuilds the cells, board and stack, so the load paths call
 * it before filling them. On Mac OS X a splash screen stays up while a polling Waiter decides when
 * to show the frame and whether to open a dropped file.
 */
package org.velreto.sudoku;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

import netscape.javascript.JSObject;

import org.renvatec.OSXApplication;
import org.renvatec.SplashScreen;

/**
 * Serves as its own listener for menu items, mode radio buttons, control buttons, the Sounds check
 * box and table mouse motion; the unqualified names COLS, EASY, MEDIUM, HARD, lightGreen and
 * lightRed come through Constants.
 */
public class SolvingSudokuBoard extends JApplet 
											  implements Constants,
                                                        ActionListener,
											  			ItemListener, 
												            MouseMotionListener {
	
	/**
	 * The row height of 35 and column width of 40 are fixed in prepare, and both mouse handlers
	 * divide pointer coordinates by these same numbers to find a cell, so the three places must
	 * change together.
	 */
	JTable tbl = null;
	
	/**
	 * Holds the one board instance, stored by main or init, so the static helpers, frameIt and the
	 * JavaScript cookie calls can reach it.
	 */
	static JApplet 	applet = null;
	SudokuCellRenderer 	renderer  = null;
	DefaultCellEditor	editor	  = null;
	
	/**
	 * Static so that the static setCurrColor can repaint the current-color swatch; it exists only
	 * after prepare has run.
	 */
	static JPanel 		colorDisplay = null;
	ColorChooser 		chooser 	  = null;

	
	private SolvingTableModel model     = null;
	/**
	 * The 81 cells indexed as row * COLS + col; clean replaces the whole vector with a new one.
	 */
	private static Vector cells     = new Vector();
	
	private JMenuBar 	menuBar;
    private JMenu 		fileMenu;
  	private JMenu		gameMenu;
	
	/**
	 * Counts Waiter polls during the Mac splash; -1 marks that a dropped file has been handled and
	 * stops further polling.
	 */
	private static int	waitcount = 0;
	static Waiter  			waiter = null;
	
	/** 
	 * Radiobuttons
	 */
	JRadioButton 	setup;
	JRadioButton 	solve;
	JRadioButton  	hint;
	JRadioButton	generate;
	
	private JRadioButtonMenuItem 	levelEasy;
	private JRadioButtonMenuItem	levelMedium;
	private JRadioButtonMenuItem	levelHard;
	private JRadioButtonMenuItem	templateEasy;
	private JRadioButtonMenuItem	templateMedium;
	private JRadioButtonMenuItem	templateHard;
 
 
	/**
	 * solving is set by solve and cleared by Setup and clean; colorFirst is set by setCurrColor
	 * and by the rewind command and cleared by Setup and clean.
	 */
	static boolean			solving 	= false;
	static boolean 			colorFirst 	= false;
	static boolean			is_applet	= false;
	
	/**
	 * Color of the run being entered; the undo commands reset it from the cell left on top of the
	 * solution stack.
	 */
	static Color 			currColor      = Color.black;
	static SplashScreen 	ss = null;
	static OSXApplication	osxapp = null;
	
	/**
	 * Cells in the order they were added through addCell; addCell keeps each cell index on it at
	 * most once, and '<' and '<<' undo from the top.
	 */
	Stack solution 		= new Stack();
	
	/**
	 * Parallel board used for conflict checks when givens are set, for solving, hints and
	 * generation; the undo commands write 0 into it so it stays in step with the cells.
	 */
	SudokuBoard internal =  new SudokuBoard();
	/**
	 * Last result of internal.solve, one entry per cell; it is always read through Math.abs here.
	 */
	int[] 	values;
	/**
	 * Position taken from element 1 of a loaded game vector; updateCookie writes '1' at this
	 * character of the cookie.
	 */
	int 	newidx = 0;
	
	static ImageIcon ico;
	
	/**
	 * Element being hovered over, if any
	 */
	int			lastMouseOver	= -1;
	/**
	 * Hint cell that armed the hover timer; the timer branch of actionPerformed acts only if the
	 * pointer is still on this cell.
	 */
	SudokuCell	lastCell	= null;
	/**
	 * At most one viewer is shown at a time: a new hover hides the previous one, and solve hides
	 * it too.
	 */
	HintViewer viewer	= null;

	/**
	 * Mixed by the constructor with the clock and passed to CannedGames, then replaced by init or
	 * frameIt, and XORed with the clock again for Generate.
	 */
	private static long seed = 0;  
	
	/**
	 * Name of the last mode command handled ('Setup', 'Solve', 'Hint' or 'New'), or null after
	 * clean; solve switches the entry color to gray only when this is null or 'Setup'.
	 */
	private String	lastState	= null;
	
	/**
	 * Toggled by the Sounds check box through itemStateChanged; both start out on.
	 */
	boolean playSounds	= true;
	AudioClip click		= null;
	AudioClip fanfare   = null;
    
    /**
     * Pieces of the document that Save builds around one line per cell.
     */
    private static final String xmlhdr1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final String xmlhdr2 = "<!DOCTYPE sudoku SYSTEM \"http://www.puzzles.example/sudoku.dtd\">";
    private static final String xmlhdr3 = "<sudoku version=\"1.0\">";
    
    private static final String puzzle_hdr = "<puzzle>";
    private static final String puzzle_trlr = "</puzzle>";
    
    private static final String xmltrlr = "</sudoku>";
	
	
	/**
	 * Desktop entry point: loads two sound clips from the class path, builds the interface with
	 * prepare, then frames it at once, or on Mac OS X leaves the splash screen up and lets a
	 * Waiter frame it later.
	 */
	public static void main(String args[]) 
  	{
  		is_applet = false;
  		
  		if (System.getProperty("os.name").equals("Mac OS X"))
  		{
  			ss = new SplashScreen();
  			ss.setVisible(true);

  		}
  			
  		// The constructor runs here and mixes the clock into the seed before any game is picked.
  		applet = new SolvingSudokuBoard();
  		
  		URL where = SolvingSudokuBoard.class.getClassLoader().getResource("sounds/uber_click.wav");
  		((SolvingSudokuBoard)applet).setClick(Applet.newAudioClip(where));
  		
		where = SolvingSudokuBoard.class.getClassLoader().getResource("sounds/sdwin.wav");
		((SolvingSudokuBoard)applet).setFanfare(Applet.newAudioClip(where));

  		((SolvingSudokuBoard)applet).prepare();
  
  		
		// The same OS check as above decides between a Waiter and an immediate frame; on Mac, ss
		// is already set, which Waiter relies on.
		if (System.getProperty("os.name").equals("Mac OS X"))
  		{
  			osxapp = new OSXApplication();
  			waiter = ((SolvingSudokuBoard)applet).getWaiter();
  		}
  		else
  			((SolvingSudokuBoard)applet).frameIt();
  	}
  	
  	/**
  	 * Applet entry point: the clips come from the page's document base and the seed becomes the
  	 * hash of the code base URL before prepare builds the interface; the constructor has already
  	 * passed its own seed to CannedGames.
  	 */
  	public void init()
  	{
  		applet = this;
  		is_applet = true;
  		click = getAudioClip(getDocumentBase(), "sounds/uber_click.wav");
  		fanfare = getAudioClip(getDocumentBase(), "sounds/sdwin.wav");
 		seed = getCodeBase().toString().hashCode();
  		
  		prepare();
  	}
  	
  	/**
  	 * XORs the current time into the static seed and hands the result to CannedGames, so
  	 * successive runs draw different canned games.
  	 */
  	public SolvingSudokuBoard()
  	{
  		seed ^= System.currentTimeMillis();
  		CannedGames.setSeed(seed);
  	}
  	
  	public void setClick(AudioClip click)
  	{
  		this.click = click;
  	}
  	
  	public void setFanfare(AudioClip fanfare)
  	{
  		this.fanfare = fanfare;
  	}
  	
  	/**
  	 * The Waiter constructor already starts a 500 ms timer thread, so calling this begins polling
  	 * immediately.
  	 */
  	public Waiter getWaiter()
  	{
  		return ( new Waiter(500, this));
  	}
  	
  	/**
  	 * Puts the shared instance in a fixed-size frame with a white 9/17/17/17 margin, centers it
  	 * and shows it; closing the window ends the JVM.
  	 */
  	public void frameIt()
  	{
		JFrame f = new JFrame("Sudoku");
		
		f.getContentPane().add(applet); //This is using swing delegating calls

		f.addWindowListener(new WindowAdapter() { 
			public void windowClosing(WindowEvent evt) { System.exit(0);} 
		});
		
		f.setBackground(Color.white);
		f.setResizable(false);
		
		((JComponent)f.getContentPane()).setBorder(new EmptyBorder(9,17,17,17));
		
		// pack must come before positionWindow, because centering reads the frame's size.
		f.pack();
		
		positionWindow(f);

		f.setVisible(true);
		// Once the frame is shown, the seed becomes the hash of the user name; Generate later XORs
		// it with the clock.
		seed = System.getProperty("user.name").hashCode();

  	}
  	
  	/**
  	 * Builds the whole interface once per instance. Order matters: the model and table exist
  	 * before the listeners that use them, the chooser exists before any clean resets it, and all
  	 * 81 cells are created before any mouse event can index into cells.
  	 */
  	public void prepare()
  	{
  		// A failure to set the look and feel is swallowed, so Swing keeps its default.
  		try {
	  		// Get default at startup time
			if (!is_applet && System.getProperty("os.name").equals("Mac OS X"))
				UIManager.setLookAndFeel("ch.randelshofer.quaqua.QuaquaLookAndFeel");
			else
		  		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());       		 
  		} catch (Exception e) {}
  		
  		getContentPane().setBackground(Color.white);
  		  		
		model = new SolvingTableModel(this);
		tbl = new JTable(model);
		tbl.addMouseMotionListener(this);
		
		tbl.setBackground(Color.white);
		
		// In Generate mode a press selects the clicked cell and its partner mirrored through the
		// board's center; presses in other modes change nothing here.
		tbl.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent evt) {
					if (generate.isSelected())
					{

	  					// Pixels to cell: on a nine-column board, a press at x=130, y=80 gives row
	  					// 2, col 3 and index 21.
	  					int row = evt.getY() / 35;
	  					int col = evt.getX() / 40;
	  					
	  					int idx = (row * COLS) + col;
	  					
	  					// Box number 0 to 8: the box row comes from idx/27 and the box column from
	  					// the column divided by 3, so index 13 (row 1, col 4) is in box 1.
	  					int box = (((idx/27)*3 + (idx % 9)/3));			
	  					SudokuCell cell = (SudokuCell)cells.elementAt(idx);

  						cell.setSelected(true);
  						model.fireTableCellUpdated(row, col);
  						
  						// Select the symmetric cell as well
  						int tbox = Math.abs(box - 8);
  						
  						// Position inside the box, 0 to 8 in row-major order; row - (row / 3) * 3
  						// is row mod 3.
  						int box_idx = (row - (row / 3) * 3) * 3 + (col - (col / 3) * 3);
  						int tbox_idx = Math.abs(box_idx - 8);
  						
  						// Flat index of the mirrored box's top-left cell, to which the mirrored
  						// position's row times 9 plus its column is added.
  						int tidx_box = (tbox / 3) * 27 + (tbox % 3) * 3;
  						int tidx = tidx_box + (tbox_idx / 3) * 9 + tbox_idx % 3;
  						
  						cell = (SudokuCell)cells.elementAt(tidx);

  						cell.setSelected(true);
  						// The partner is repainted by turning its flat index back into row and
  						// column.
  						model.fireTableCellUpdated(tidx/COLS, tidx%COLS);

					}
					else if (hint.isSelected())
					{
					}
				}
			});

		menuBar = new JMenuBar();
	
		// The File menu exists only outside the browser, so Game is menu 1 in the application and
		// menu 0 in the applet.
		if (!is_applet)
		{
			fileMenu = new JMenu("File");
			fileMenu.setMnemonic(KeyEvent.VK_F);

			menuBar.add(fileMenu);
			
			JMenuItem openItem = new JMenuItem("Open...", KeyEvent.VK_O);
			openItem.addActionListener(this);

			fileMenu.add(openItem);
  
			JMenuItem saveItem = new JMenuItem("Save", KeyEvent.VK_S);
			saveItem.addActionListener(this);

			fileMenu.add(saveItem);

			JMenuItem pdfItem = new JMenuItem("PDF", KeyEvent.VK_P);
			pdfItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
				  	// The PDF export runs later on the event thread and receives the live table.
				  	SwingUtilities.invokeLater(new PDF(tbl));
				}
			});
			fileMenu.add(pdfItem);

			fileMenu.addSeparator();
			
			JMenuItem quitItem = new JMenuItem("Quit", KeyEvent.VK_Q);
			quitItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					System.exit(0);
				}
			});
			
			fileMenu.add(quitItem);			
		}			

		gameMenu = new JMenu("Game");

		JMenuItem newItem = new JMenuItem("New", KeyEvent.VK_N);
		newItem.addActionListener(this);

		gameMenu.add(newItem);

		// Only the selection matters: New reads which of Easy, Medium or Hard is chosen.
		JMenu levelItem = new JMenu("Level");

		ButtonGroup levels = new ButtonGroup();

		levelEasy = new JRadioButtonMenuItem("Easy", true);
		levels.add(levelEasy);
		levelItem.add(levelEasy);
		
		levelMedium = new JRadioButtonMenuItem("Medium");	
		levels.add(levelMedium);
		levelItem.add(levelMedium);
		
		levelHard = new JRadioButtonMenuItem("Hard");
		levels.add(levelHard);
		levelItem.add(levelHard);

		gameMenu.add(levelItem);		
		
		gameMenu.addSeparator();

		JMenuItem listItem = new JMenuItem("List", KeyEvent.VK_L);
		listItem.addActionListener(this);

		gameMenu.add(listItem);
		gameMenu.addSeparator();
		
		// Starts checked to match playSounds; itemStateChanged keeps the flag in step with it.
		JCheckBoxMenuItem soundsItem = new JCheckBoxMenuItem("Sounds");
		soundsItem.addItemListener(this);
		soundsItem.setState(true);
		gameMenu.add(soundsItem);

		menuBar.add(gameMenu);
		
		setJMenuBar(menuBar);
		
		chooser	= new ColorChooser();
		TableColumnModel tcm = tbl.getColumnModel();
		
		// Copies the GIF resource into memory in 1 KB reads and builds the icon from those bytes;
		// an IOException only prints a trace and leaves ico as it was.
		try {
			InputStream is = SolvingSudokuBoard.class.getResourceAsStream("images/question.gif");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(baos);
			
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buf = new byte[1024];
			// read returns -1 at end of stream, which ends the loop; a count of 0 just repeats the
			// read.
			for (int cnt = bis.read(buf, 0, buf.length);cnt > -1;cnt = bis.read(buf, 0, buf.length))
			{
				bos.write(buf, 0, cnt);
			}
			bis.close();
			
			bos.flush();
			bos.close();
			
			byte[] img = baos.toByteArray();
			ico = new ImageIcon(img, "question mark");
		} catch (IOException ioex) { ioex.printStackTrace(); }
		
		renderer = new SudokuCellRenderer(this);
		
		JTextField tf = new JTextField();
		tf.setHorizontalAlignment(JTextField.CENTER);
		editor = new DefaultCellEditor(tf);

		
		// Every column gets the shared renderer and a width of at least 40 pixels, matching the
		// divisor used for mouse hits.
		for (int i=0;i < COLS;i++)
		{
			tcm.getColumn(i).setPreferredWidth(40);
			tcm.getColumn(i).setMinWidth(40);
			tcm.getColumn(i).setCellRenderer(renderer);
		}
		
		tbl.setRowHeight(35);
		
		// Applet mode uses SudokuCell and the application uses NanoSudokuCell; clean makes the
		// same choice when it rebuilds the cells.
		for (int i=0;i < 81;i++)
		{
			if (is_applet)
				cells.addElement(new SudokuCell(model, i));
			else
				cells.addElement(new NanoSudokuCell(model, i));

		}
		
		tbl.setDefaultEditor(Number.class, editor);
		
		tbl.setAutoResizeMode  (JTable.AUTO_RESIZE_OFF);
			
		// The table spans a 9x9 block of grid slots, the mode buttons and then the color panel
		// stack in column 10, and the step controls sit at row 11, spanning nine columns from
		// column 1.
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
				
		setLayout(gbl);
		
		c.gridwidth = 9; c.gridheight = 9;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		gbl.setConstraints(tbl, c);
		
		add(tbl);
		
		c.gridwidth = 3;
		c.gridheight = 1;
		
		c.gridx = 10;
				
		Border raisedbevel = BorderFactory.createRaisedBevelBorder();
		Border blackline = BorderFactory.createLineBorder(Color.black);
		Border border = BorderFactory.createCompoundBorder(blackline, raisedbevel);
		
		JPanel buttons = new JPanel();
		buttons.setBackground(Color.white);
		buttons.setLayout(new GridLayout(4, 1));
		// One ButtonGroup keeps Setup, Solve, Hint and Generate mutually exclusive; each button's
		// label is also its action command.
		ButtonGroup group = new ButtonGroup();
		setup = new JRadioButton("Setup", true);
		
		setup.setBackground(Color.white);
		setup.addActionListener(this);
		buttons.add(setup);
		group.add(setup);
		
		solve = new JRadioButton("Solve");
		
		solve.setBackground(Color.white);
		solve.addActionListener(this);
		buttons.add(solve);
		group.add(solve);

		hint = new JRadioButton("Hint");
		
		hint.setBackground(Color.white);
		hint.addActionListener(this);
		buttons.add(hint);
		group.add(hint);
		
		generate = new JRadioButton("Generate");
		
		generate.setBackground(Color.white);
		generate.addActionListener(this);
		buttons.add(generate);
		group.add(generate);
	
		buttons.setBorder(border);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = insets(0, 10, 0, 15);
		gbl.setConstraints(buttons, c);
		
		add(buttons);
		
		c.fill = GridBagConstraints.NONE;
		c.gridy = 1;
		c.anchor = GridBagConstraints.NORTH;
		JPanel colors = new JPanel();
		colors.setLayout(new GridBagLayout());
		colors.setBackground(Color.white);
		colors.setBorder(border);
		GridBagConstraints cp = new GridBagConstraints();
		colors.add(chooser, cp);
		cp.gridy = 2;
		JLabel curr = new JLabel("Current color");
		colors.add(curr, cp);
		cp.gridy = 3;
		colorDisplay = new JPanel();
		colorDisplay.setBackground(Color.black);
		colors.add(colorDisplay, cp);
		gbl.setConstraints(colors, c);
		
		add(colors);
		
		JPanel controls = new JPanel();
		controls.setBackground(Color.white);
		
		// Button labels double as commands: '<<' rewinds a color run, '<' undoes one entry, and
		// Finish and Clean run their own branches in actionPerformed.
		JButton rewind = new JButton("<<");
		
		rewind.setBackground(Color.white);
		rewind.addActionListener(this);
		
		JButton backstep = new JButton("<");
		
		backstep.setBackground(Color.white);
		backstep.addActionListener(this);
		
		controls.add(rewind);
		controls.add(backstep);

		JButton finish = new JButton("Finish");
		finish.setBackground(Color.white);
		finish.addActionListener(this);
		controls.add(finish);
		
		JButton clean = new JButton("Clean");
		clean.setBackground(Color.white);
		clean.addActionListener(this);
		controls.add(clean);
		
		
		c.gridwidth = 9;
		c.gridheight = 2;
		c.gridx = 1;
		c.gridy = 11;
		gbl.setConstraints(controls, c);
		
		add(controls);
	}

  	public void mouseDragged (MouseEvent e) {}
  	
  	/**
  	 * Moves within the same cell are consumed and ignored. Entering a new hint cell arms a
  	 * one-shot 1000 ms Timer whose event returns to actionPerformed with no action command.
  	 */
  	public void mouseMoved (MouseEvent e)
  	{
  		// Check if work needed when cell hovered over
    	int row = e.getY() / 35;
  		int col = e.getX() / 40;

 		if (lastMouseOver == (row * COLS) + col)
  		{
  			e.consume();
   			return;
  		}
  		
  		lastMouseOver = (row * COLS) + col; // Highlighted cell (square) index
  		
  		SudokuCell cell = (SudokuCell)cells.elementAt(lastMouseOver);
  		
  		if (cell.isHint())
  		{
  			lastCell = cell;
  	
  			Timer t = new Timer(1000, this);
  			t.setRepeats(false);
  			t.start();
  		}
  	}
  	
	/**
	 * Keeps playSounds equal to the Sounds check box state.
	 */
	public void itemStateChanged (ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.DESELECTED)
			playSounds = false;
		else
			playSounds = true;
	}

  
  	/**
  	 * Dispatches on the action command, which for these menu items and buttons is their label. The
  	 * hover Timer's event has none, so it is mapped to 'TIMER', which matches no label and falls
  	 * through to the final hover branch.
  	 */
  	public void actionPerformed(ActionEvent evt) 
  	{
  		String cmd = evt.getActionCommand();
  		
  		if (cmd == null)
  			cmd = "TIMER";
    	
		if (cmd.equals("Easy") || cmd.equals("Hard")) {

  		}
  		else if (cmd.equals("Solve"))
  		{
			// Leaving Generate mode blanks and unflags the generated cells; if any were found,
			// every remaining nonzero cell is added again to the solution stack before solve runs.
			boolean changed = false;
			
			for (int i=0;i < cells.size();i++)
			{
				SudokuCell cell = (SudokuCell)cells.elementAt(i);
				
				if (cell.isGenerate())
				{
					changed = true;
					cell.setValue(0);
					cell.setGenerate(false);
				}
			}
			
			// Remove the generate menu if present
			JMenuBar bar = getJMenuBar();
			// More than two menus means generateMenu has appended Templates after File and Game,
			// so the menu at index 2 is taken off.
			if (bar.getMenuCount() > 2)
			{
				bar.remove(bar.getMenu(2));
				bar.repaint();
			}

			if (changed)
			{
				for (int i=0;i < cells.size();i++)
				{
					SudokuCell cell = (SudokuCell)cells.elementAt(i);
				
					if (cell.getValue() != 0)
					{
						addCell(cell);
					}
				}
			
				model.fireTableDataChanged();
			}

			solve();
			
    		lastState = "Solve";

  		}
  		else if (cmd.equals("Setup"))
  		{
  			clean();
  			solving = false;

  			colorFirst = false;
  			currColor = Color.black;

  			lastState = "Setup";
  		}
  		else if (cmd.equals("Hint"))
		{
			// Compares each entry on the solution stack with the solver's answer by magnitude; the
			// first mismatch beeps, marks that cell, and switches to Solve instead of giving
			// hints.
			values = internal.solve(solution);
			
			for (int i=0;i < solution.size();i++)
			{
				SudokuCell cell = (SudokuCell)solution.elementAt(i);
				
				if (cell.getValue() != Math.abs(values[cell.getIndex()]))
				{
					Toolkit.getDefaultToolkit().beep();
					cell.startError();
					
					solve();
  			
  					solve.setSelected(true);
  					
					return;
				}
			}
			
  			
  			// Only when every entry agrees are all empty cells marked as hints; hovering one later
  			// shows its possible values.
  			for (int i=0;i < cells.size();i++)
  			{
  				SudokuCell cell = (SudokuCell)cells.elementAt(i);
  				
  				if (cell.getValue() == 0)
  					cell.setHint(true);
  			}
  			
  			model.fireTableDataChanged();
  			lastState = "Hint";
		}
		else if (cmd.equals("New"))
		{		
  			// Loads a canned game for the selected level; element 0 holds one byte per cell with 0
  			// for blank, and element 1 holds the game's index.
  			clean();
	 	
  			Vector v;
			
			if (levelEasy.isSelected())
			{
				v = CannedGames.getGame(EASY);
			}
			else if (levelMedium.isSelected())
			{
				v = CannedGames.getGame(MEDIUM);
			}
			else
				v = CannedGames.getGame(HARD);
  			
  			byte[] b = (byte[])v.elementAt(0);
  			newidx = ((Integer)v.elementAt(1)).intValue();
  			
  			for (int i=0;i < b.length;i++)
  			{	
  				if (b[i] != 0)
  				{
  					SudokuCell cell = (SudokuCell)cells.elementAt(i);
  					// A result other than -1 from set() means the given conflicts with one
  					// already placed.
  					int result = internal.set(b[i], cell.getIndex());
  					
  					if (result != -1)
  						throw new IllegalStateException("New already includes duplicate");
  				
  					// Givens are drawn in black and pushed like any other entry, so '<' can undo
  					// them as well.
  					cell.setValue(b[i]);
  					cell.setColor(Color.black);
  					addCell(cell);
  				}
  			}
  			
  			// Puts the board into solving mode and selects the Solve radio button to match.
  			solve();
  			
  			solve.setSelected(true);
  			
  			model.fireTableDataChanged();
  			lastState = "New";
  			  			
		}
		else if (cmd.equals("Open...")) {
			// clean runs first, so PuzzleOpener receives the fresh cells vector and stack; the
			// file is read later on the event thread.
			clean();
			
			JFrame frame = new JFrame("Open file");
			
			// The chooser starts in the process's working directory.
			JFileChooser chooser = new JFilePainter();
			chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
			
			int rc = chooser.showOpenDialog(frame);
			
			if (rc == JFileChooser.APPROVE_OPTION)
				SwingUtilities.invokeLater(new PuzzleOpener(this, cells, solution, model, chooser.getSelectedFile()));
		}
  		else if (cmd.equals("Save"))
  		{
  			// Builds the document in memory: XML declaration, root element, one line per filled
  			// cell (only selected cells in Generate mode), then one line per solution stack entry;
  			// PuzzleSaver then receives the text on the event thread.
  			String ls = System.getProperty("line.separator");
  			
  			StringBuffer puzzle = new StringBuffer(xmlhdr1).append(ls);
  			puzzle.append(xmlhdr3).append(ls);
  			puzzle.append("   ").append(puzzle_hdr).append(ls);

  			for (int i=0;i < 81;i++)
  			{
  				SudokuCell cell = (SudokuCell)cells.elementAt(i);
  				
  				if ((!generate.isSelected() || cell.isSelected()) 
  							&& cell.getValue() > 0)
  					puzzle.append("      ").append(cell.toString()).append(ls);			
  			}
  			
  			if (solution.size() > 0)
  			{
  				for (int i=0;i < solution.size();i++)
  				{
  					SudokuCell cell = (SudokuCell)solution.elementAt(i);
  					
					puzzle.append("      ").append(cell.toString()).append(ls);			
  				}
  			}

  			puzzle.append("   ").append(puzzle_trlr).append(ls);
  			puzzle.append(xmltrlr).append(ls);
  			
			SwingUtilities.invokeLater(new PuzzleSaver(puzzle.toString()));
  		}
  		else if (cmd.equals("Save As..."))
  		{
  			System.out.println("Save As...");
  		}
		else if (cmd.equals("Import...")) 
		{
			// Import does not call clean, and it hands the current cells, stack and model to
			// PuzzleImport.
			JFrame frame = new JFrame("Import file");
			
			JFileChooser chooser = new JFilePainter();
			chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
			
			int rc = chooser.showOpenDialog(frame);
			
			if (rc == JFileChooser.APPROVE_OPTION)
				SwingUtilities.invokeLater(new PuzzleImport(cells, solution, model, chooser.getSelectedFile()));
  		}
  		else if (cmd.equals("Export..."))
  		{
			JFrame frame = new JFrame("Puzzle save");
			
			JFileChooser chooser = new JFilePainter();
			chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
			
			int rc = chooser.showSaveDialog(frame);
			
			if (rc == JFileChooser.APPROVE_OPTION)
				SwingUtilities.invokeLater(new PuzzleExport(cells, solution, chooser.getSelectedFile(), generate.isSelected()));
  		}
  		else if (cmd.equals("List"))
  		{
  			// In the browser, the solved cookie is read through the page's JavaScript functions
  			// isEnabled and getCookie. When cookies are off or no cookie is set, a string of 45
  			// '0' characters is passed to PuzzleList instead; the application opens the list
  			// without a cookie.
  			if (is_applet)
  			{
			  	JSObject window = JSObject.getWindow(applet);
				boolean enabled = new Boolean(window.call("isEnabled", null).toString()).booleanValue();
				String cookie = null;
				
				if (enabled)
				{
					Object jsobj = window.call("getCookie", new String[] { "solved" });
					
					if (jsobj != null)
						cookie = jsobj.toString();
				}
  				
  				if (cookie == null)
  				{
  					StringBuffer cookieBuff = new StringBuffer();
  	  				for (int i=0;i < 45;i++)
						cookieBuff.append("0");
					cookie = cookieBuff.toString();
				}
  				
  				final String cookieParm = cookie; 
  					
				SwingUtilities.invokeLater(new Runnable() {
					public void run() { new PuzzleList(cookieParm).setVisible(true); }
				});
  			}
  			else
  				SwingUtilities.invokeLater(new Runnable() {
  					public void run() { new PuzzleList().setVisible(true); }
  				});
  		}
  		else if (cmd.equals("<"))
  		{
  			// Undoes the newest entry by clearing the cell and its square on the board, then
  			// adopts the color of the entry now on top if that color differs, so the swatch shows
  			// the run being undone.
  			if (solution.empty()) return;
 			
  			SudokuCell last = (SudokuCell)solution.pop();
  			last.setValue(0);
  			internal.set((byte)0, last.getIndex());
  			last.setColor((Color)null);
  			last.setColorFirst(false);

  			if (!solution.empty() && !((SudokuCell)solution.peek()).getColor().equals(currColor))
  			{
  				currColor = ((SudokuCell)solution.peek()).getColor();
  				colorDisplay.setBackground(currColor);
  			}
  			
  			int row = last.getRow();
  			int col = last.getCol();
  						
  			model.fireTableCellUpdated(row, col);
  		}
  		else if (cmd.equals("<<"))
  		{
  			// Pops every top entry whose color equals the current color, which removes the latest
  			// run of one color, then takes the color of the new top and sets colorFirst. With a
  			// stack of black, black, red, red and red current, both reds go and black becomes
  			// current; if the top's color differs from the current one, nothing is popped.
  			if (solution.empty()) return;
  			
  			while (!solution.empty() && ((SudokuCell)solution.peek()).getColor().equals(currColor))
  			{
  				SudokuCell erased = (SudokuCell)solution.pop();
  				erased.setValue(0);
  				internal.set((byte)0, erased.getIndex());
  				erased.setColor((Color)null);
  				erased.setColorFirst(false);
  				
				int row = erased.getRow();
  				int col = erased.getCol();
  			
	  			model.fireTableCellUpdated(row, col);
  			}
  			
  			if (!solution.empty())
  			{
  				currColor = ((SudokuCell)solution.peek()).getColor();
  				colorDisplay.setBackground(currColor);
  			}

  			colorFirst = true;
  		}
		else if (cmd.equals("Finish"))
	    {
	    	// Fills the grid from the solver's answer, with the solution stack passed to the
	    	// solver as for hints.
	    	values = internal.solve(solution);
	    	
	    	for (int i=0;i < values.length;i++)
	    	{
				SudokuCell cell = (SudokuCell)cells.elementAt(i);
	    		
	    		// Empty cells get the solver's magnitude and a light green background. Filled
	    		// cells whose value differs from that magnitude are overwritten and shown light red.
	    		if (cell.getValue() == 0)
				{
					cell.setBackground(lightGreen);
					cell.setValue(Math.abs(values[i]));
				} else if (cell.getValue() != Math.abs(values[i]))
				{
					cell.setValue(Math.abs(values[i]));
					cell.setBackground(lightRed);
				}
	    	}
			model.fireTableDataChanged();

		}
		else if (cmd.equals("Clean"))
		{
			// Drops the Templates menu, as Solve does, before clean resets the board.
			JMenuBar bar = getJMenuBar();
			if (bar.getMenuCount() > 2)
			{
				bar.remove(bar.getMenu(2));
				bar.repaint();
			}

			clean();
		}
		else if (cmd.equals("Generate"))
		{
			// Asks the board for a full set of values seeded from the seed and the clock, then
			// shows every value flagged as generated; Templates is added when fewer than three
			// menus exist.
			int values[] = internal.generate(seed ^ System.currentTimeMillis()); 
			
			if (getJMenuBar().getMenuCount() < 3)
				generateMenu();

			for (int i=0;i < values.length;i++)
			{
				SudokuCell cell = (SudokuCell)cells.elementAt(i);
				
				cell.setGenerate(true);
				cell.setValue(values[i]);
			}
			
			model.fireTableDataChanged();
			
		}
  		else if (lastCell != null && lastCell.getIndex() == lastMouseOver)
  		{
  			if (viewer != null)
  			{
  				if (lastCell.getIndex() == viewer.getIndex()) return;
  				viewer.setVisible(false);
  				viewer = null;
  			}
  			
  			int[] possibles = internal.possibles(lastCell.getIndex(), solution);
  			
			viewer = lastCell.hintOver(possibles);

  			Point pscr = getLocationOnScreen();
  			int mbh = (int)getJMenuBar().getSize().getHeight();
  			int x = pscr.x;
  			int y = pscr.y + mbh;
  			
  			viewer.setLocation(x + lastCell.getCol() * 40, y + lastCell.getRow() * 35);
  			viewer.update(viewer.getGraphics());
  		}
    }
	
	/**
	 * Queues a PuzzleOpener for the file on the event thread with the current cells, stack and
	 * model; FileProcessor reaches this for dropped files.
	 */
	void open (File f)
	{
		SwingUtilities.invokeLater(new PuzzleOpener(this, cells, solution, model, f));
	}
	
	/**
	 * Loads a game vector shaped like the canned ones, taking the index before clean and then
	 * following the same steps as New.
	 */
	void doPuzzle(Vector v)
	{		    			
  			byte[] b = (byte[])v.elementAt(0);
  			newidx = ((Integer)v.elementAt(1)).intValue();
  			
  			clean();
  			
  			for (int i=0;i < b.length;i++)
  			{	
  				if (b[i] != 0)
  				{
  					SudokuCell cell = (SudokuCell)cells.elementAt(i);
  					int result = internal.set(b[i], cell.getIndex());
  					
  					if (result != -1)
  						throw new IllegalStateException("New already includes duplicate");
  				
  					cell.setValue(b[i]);
  					cell.setColor(Color.black);
  					addCell(cell);
  				}
  			}
  			
  			solve();
  			
  			solve.setSelected(true);
  			
  			model.fireTableDataChanged();
  			lastState = "New";
	}
	
	/**
	 * Appends a Templates menu holding a Template item and an Easy radio choice after the existing
	 * menus.
	 */
	private void generateMenu()
	{
  		JMenuBar bar = getJMenuBar();
  		
  		JMenu templates = new JMenu("Templates");

		JMenuItem template = new JMenuItem("Template", KeyEvent.VK_T);
		template.addActionListener(this);

		templates.add(template);

		ButtonGroup templateLevels = new ButtonGroup();

		templateEasy = new JRadioButtonMenuItem("Easy", true);
		templateLevels.add(templateEasy);
		templates.add(templateEasy);

		bar.add(templates);

	}

	/**
	 * Enters solving mode without computing anything: a fresh or set-up board switches the entry
	 * color to gray, hint flags are cleared, and any viewer is hidden. The table repaints only if
	 * some hint was cleared.
	 */
	private void solve() // called in various other methods	
	{
		solving = true;
  			
  		if (lastState == null || lastState.equals("Setup"))
  		{
  			setCurrColor(Color.gray);
 		}
  			
		boolean changed = false;
  			
  		for (int i=0;i < cells.size();i++)
  		{
  			SudokuCell cell = (SudokuCell)cells.elementAt(i);
  				
  			if (cell.isHint())
  			{
  				changed = true;
  				cell.setHint(false);
  			}
  		}

		if (viewer != null)
		{
			viewer.setVisible(false);
			viewer = null;
		}
  			
  		if (changed)
  			model.fireTableDataChanged();
	}

  	/**
  	 * Resets the board: a new SudokuBoard, 81 new cells of the mode's cell class, an empty stack,
  	 * no hover or viewer, and a reset color chooser. cells and solution become new objects, so
  	 * references taken earlier still point to the old contents.
  	 */
  	private void clean() {
  		solving = false;
  		colorFirst = false;

  		lastState = null; 
  		internal = new SudokuBoard();
  		cells = new Vector();
  		
  		for (int i=0;i < 81;i++)
		{
			if (is_applet)
				cells.addElement(new SudokuCell(model, i));
			else
				cells.addElement(new NanoSudokuCell(model, i));
		}
  			
  		solution = new Stack();
  		
  		lastMouseOver = -1;
  		lastCell = null;
  		
  		viewer = null;
  		 
  		chooser.reset();
  		
  		model.fireTableDataChanged();
  	}
  
  	Vector getCells() { return cells; }
  	
  	static Color getCurrColor() { return currColor; }
  	
  	/**
  	 * The single-argument form marks the new color as the first of its run.
  	 */
  	static void setCurrColor(Color c) { setCurrColor(c, true); }
  	
  	static void setCurrColor(Color c, boolean first) {
  		colorFirst = first;
  		currColor = c;
  		// Requires prepare to have built colorDisplay.
  		colorDisplay.setBackground(c);
  	}
  	
  	void addCell(SudokuCell cell) {
  		// The stack order is the undo order used by "<" and "<<". A cell entered again moves to
  		// the top, so it stands on the stack once.
  		removeCell(cell);
  		solution.push(cell); // Only cells on path to solution
  	}
  	
  	/**
  	 * Matches by cell index rather than by object and removes only the first match, which is
  	 * enough because addCell keeps indices unique.
  	 */
  	void removeCell(SudokuCell cell) {
  		// Linear search of the solution stack for the cell's index
		for (int i=0;i < solution.size();i++)
		{
			if (cell.getIndex() == ((SudokuCell)solution.elementAt(i)).getIndex())
			{
				solution.remove(i);
				break;
			}
		}
  	}
  	
  	/**
  	 * Records the current game as solved in a browser cookie through page JavaScript: returns if
  	 * cookies are off, starts from 45 '0' characters when none exists, and writes '1' at newidx.
  	 * newidx must be less than the cookie's length, or setCharAt throws.
  	 */
  	void updateCookie()
  	{
  		JSObject window = JSObject.getWindow(applet);
		boolean enabled = new Boolean(window.call("isEnabled", null).toString()).booleanValue();
		
		if (!enabled) return;
			
	   	StringBuffer cookieBuff = new StringBuffer();
        String cookie = null;
        
       	Object jsobj = window.call("getCookie", new String[] { "solved" });
		
		if (jsobj != null)
			cookie = jsobj.toString();
    		
    	if (cookie == null)
		{
  			for (int i=0;i < 45;i++)
				cookieBuff.append("0");
		}
		else
			cookieBuff.append(cookie);
		
		cookieBuff.setCharAt(newidx, '1');
		cookie = cookieBuff.toString();

		window.call("setCookie", new String[] { "solved", cookie });
  	}
  	
  	/**
  	 * True as soon as no cell holds 0; the values themselves are not checked.
  	 */
  	boolean complete() { 
  		for (int i=0;i < cells.size();i++)
		{
			if (((SudokuCell)cells.elementAt(i)).getValue() == 0)
				return false;
		}
  		return true;
  	}
  	
  	public Insets insets(int t, int l, int b, int r) {
  		return new Insets(t, l, b, r);
  	}
  	
  	/**
  	 * Centers the window on the screen, so a 600x500 window on a 1280x800 screen is placed at
  	 * (340, 150).
  	 */
  	public static void positionWindow(Window w) {
    	Dimension sSize = w.getToolkit().getScreenSize();  
    	int sHeight = sSize.height;
    	int sWidth  = sSize.width;
    
    	Dimension aSize = w.getSize();
    	int aHeight = aSize.height;
    	int aWidth = aSize.width;
    	w.setLocation((sWidth-aWidth)/2,(sHeight-aHeight)/2);
    }
    
    /**
     * Repaints a container tree depth first: each child except AWT text components is painted
     * through its own Graphics, each child container is visited recursively, then the container
     * itself is painted and laid out.
     */
    public static void allPaintAll(Container c)
    {
    	Component [] comps = c.getComponents();
    	for (int i=0;i < c.countComponents();i++)
    	{
      		if (!(comps[i] instanceof TextArea | 
      								comps[i] instanceof TextField)
      					)
    		{
       			Graphics g = comps[i].getGraphics();
      			comps[i].paintAll(g);
       		}
      		if (comps[i] instanceof Container)
    			allPaintAll((Container)comps[i]);
    	}
    	Graphics g = c.getGraphics();
    	c.paintAll(g);
    	c.layout();
    }
    /**
     * Thread that sleeps once for pause milliseconds and then calls the target with the wake time
     * and the measured delay. Both constructors start it, an interrupt only ends the sleep early,
     * and the callback runs on this thread rather than the event thread.
     */
    class AsyncTimer extends Thread 
    {
    	private long started;
    	private long pause;
    	private AsyncWaiter target;
    	private Object parm;
    	
    	public AsyncTimer(AsyncWaiter target, long pause)
    	{
    		this.pause = pause;
    		this.target = target;
    		setName("Timer Event");
    		parm = null;
    		start();
    	}
    	
    	public AsyncTimer(AsyncWaiter target, long pause, Object parm)
    	{
    		this.pause = pause;
    		this.target = target;
    		setName("Timer Event");
    		this.parm = parm;
    		start();
    	}
    	
    	/**
    	 * Records the start time just before the thread begins, so elapsed covers the whole sleep.
    	 */
    	public void start()
    	{
    		started = System.currentTimeMillis();
    		super.start();
    	}
    	
    	public void run()
    	{
    		try { 
    			sleep(pause); 
    		} catch (InterruptedException iex) { }
    		long evttime = System.currentTimeMillis();
    		long elapsed = evttime - started;
    		
    		if (parm == null)
    			target.expired(evttime, elapsed);
    		else
    			target.expired(evttime, elapsed, parm);
    	}
    }
    /**
     * Base with empty callbacks; a subclass overrides only the form it needs.
     */
    class AsyncWaiter {
    	protected void expired(long evtime, long elapsed) { }
    	protected void expired(long evtime, long elapsed, Object parm) {}
    }
    /**
     * Polls every pause milliseconds while the Mac splash is up. Each expiry raises waitcount;
     * after the sixth, about 3 seconds at 500 ms, it hides the splash and frames the board. A
     * dropped file ends polling sooner and opens that file, and any other expiry starts the next
     * timer.
     */
    class Waiter extends AsyncWaiter
    {
    	long pause;
    	SolvingSudokuBoard ssb = null;
    	
    	public Waiter(long pause, SolvingSudokuBoard ssb)
    	{
    		this.pause = pause;
    		this.ssb = ssb;
    		
    		new AsyncTimer(this, pause);
    	}
    	
    	public void expired(long evtime, long elapsed)
    	{
    		// -1 means a dropped file was handled, so any later expiry does nothing.
    		if (waitcount == -1) return;
    		
    		if (++waitcount > 5)
    		{
    			SwingUtilities.invokeLater(new Runnable() {
    				public void run() { ss.setVisible(false); }
    			});
    			// frameIt runs on the timer thread here, while the splash is hidden through the
    			// event queue.
    			ssb.frameIt();
    
    			return;
    		}
    				
			// main creates a Waiter only on Mac OS X, after setting ss and osxapp, so both are
			// present here.
			if (osxapp.hasDropped())
			{
				waitcount = -1;
									
				ss.setVisible(false);
				ssb.frameIt();
				
				SwingUtilities.invokeLater(new FileProcessor(osxapp.getNextFile(), ssb));
				
				return;
			}
			
			new AsyncTimer(this, pause);
    	}
    }
    /**
     * Runnable that hands a dropped file's path to open, which queues a PuzzleOpener on the event
     * thread.
     */
    class FileProcessor implements Runnable
    {
    	String 				filename = null;
    	SolvingSudokuBoard 	ssb 	 = null;
    			
    	public FileProcessor(String filename, SolvingSudokuBoard ssb) {
    		this.filename = filename;
    		this.ssb = ssb;
    	}
    	
    	public void run() {
    		
    		processFile();
    	}
    	
    	private void processFile() {
    		ssb.open(new File(filename));
    	}
    }
}
