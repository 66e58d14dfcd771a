package org.velreto.sudoku;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * Frame with the puzzle tree on the left and a table of puzzles on the right. Selecting a tree
 * node refills the table, and double-clicking a row, or Open, opens that puzzle on the board and
 * disposes this frame.
 */
public class PuzzleList extends JFrame
	implements ActionListener, TreeSelectionListener, ListSelectionListener {
  
  /**
   * The order gives columns 0, 1 and 2. Widths and renderers are set by index, and column 1
   * supplies the title on a double click.
   */
  Vector	   colnames = new Vector(Arrays.asList("Solved", "Title", "Level"));
  Vector	   rows = new Vector();
  ListTableModel    model = new ListTableModel(rows);
  JList		    list = new JList();
  JScrollPane	    puzzleScroller = null;
  JTree		    puzzles = null;
  JTable	    puzzleList = null;
  JButton	    open = new JButton("Open");
  JButton	    delete = new JButton("Delete");
  String	    solved = null;
  static ImageIcon  solvedCkMark = 
    getIcon("images/checkmark.gif", "checkmark");
  static ImageIcon  puzzlesIcon =
    getIcon("images/puzzles.gif", "puzzles");
  static ImageIcon  puzzleIcon[] = { getIcon("images/puzzle1.gif", "puzzle1"),
				     getIcon("images/puzzle2.gif", "puzzle2"),
				     getIcon("images/puzzle3.gif", "puzzle3") };
  
  /**
   * The solved value is passed to CannedGames.list on every tree selection. The no-argument
   * constructor leaves it null.
   */
  public
  PuzzleList(String solved) {
    super("Puzzle List");
    this.solved = solved;
    init();
  }
  
    	
  public
  PuzzleList() {
    super("Puzzle List");
    init();
  }
    	
  
  private void
  init() {
    // processEvent gets COMPONENT_SHOWN only with component events enabled.
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
    addWindowListener(new WindowAdapter() {
	public void
	windowClosing(WindowEvent evt) {
	  // Closing only hides the frame. Only opening a puzzle disposes it.
	  setVisible(false);
    	}
      });
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    Container content = getContentPane();
    content.setBackground(Color.white);
    content.setLayout(gbl);
    // Create the root node
    PuzzleNode top = new PuzzleNode("Puzzles");
    top.setIcon(SolvingSudokuBoard.ico);
    // single selection only
    ListSelectionModel lsm = list.getSelectionModel();
    lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lsm.addListSelectionListener(this);
    
    puzzles = new JTree(top);
    puzzles.addTreeSelectionListener(this);
    puzzles.setCellRenderer(new PuzzleTreeCellRenderer());
    // enlarge the text of the tree
    puzzles.setFont(puzzles.getFont().deriveFont(Font.BOLD,
						 puzzles.getFont().getSize()*1.4f));
    PuzzleNode sss = new PuzzleNode("Sunday Sudoku Solver"); 
    sss.setIcon(puzzlesIcon);
    sss.setFont(puzzles.getFont().deriveFont(Font.BOLD,
					     puzzles.getFont().getSize() * 0.8f));
    top.add(sss);
    
    TreePath	initPath = new TreePath(new Object[]{top,sss});
    // The tree listener is already registered, so this selection runs valueChanged and fills rows
    // before the table is built. The table therefore opens already showing the list.
    puzzles.addSelectionPath(initPath);
    
    JScrollPane	    puzzlesPane = new JScrollPane(puzzles);
    puzzlesPane.setBackground(Color.white);
    puzzleList = new JTable(model);
    puzzleList.setSelectionModel(lsm);
    puzzleList.addMouseListener(new MouseAdapter() {
	public void
	mouseClicked(MouseEvent e) {
	  if(e.getClickCount() == 2) {
	    // double click opens
	    openSelected();
	  }
    	}
      });
    // column widths
    TableColumnModel tcm = puzzleList.getColumnModel();
    tcm.getColumn(0).setPreferredWidth(25);
    tcm.getColumn(0).setMinWidth(25);
    // one renderer shared by all columns
    PuzzleCellRenderer renderer = new PuzzleCellRenderer();
    tcm.getColumn(0).setCellRenderer(renderer);
    tcm.getColumn(1).setPreferredWidth(200);
    tcm.getColumn(1).setMinWidth(200);
    tcm.getColumn(1).setCellRenderer(renderer);
    tcm.getColumn(2).setPreferredWidth(60);
    tcm.getColumn(2).setMinWidth(60);
    tcm.getColumn(2).setCellRenderer(renderer);
    
    // width from the table; height from the content pane
    puzzleList.setPreferredScrollableViewportSize(new Dimension(puzzleList.getPreferredSize().width, getContentPane().getPreferredSize().height));
    // refresh model
    puzzleList.setModel(model);
    
    puzzleScroller = new JScrollPane(puzzleList);
    
    JSplitPane view = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, puzzlesPane, puzzleScroller);
    
    // The split pane fills a 9x9 grid area with full weight. The buttons go below it at gridy 11.
    view.resetToPreferredSizes();
    
    c.gridwidth = 9;
    c.gridheight = 9;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0D;
    c.weighty = 1.0D;
    c.anchor = GridBagConstraints.WEST;
    
    gbl.setConstraints(view, c);
    content.add(view);
    JPanel controls = new JPanel();
    controls.setBackground(Color.white);
    controls.add(open);
    open.setBackground(Color.white);
    open.addActionListener(this);
    controls.add(delete);
    delete.setBackground(Color.white);
    delete.addActionListener(this);
    c.gridwidth = 9;
    c.gridheight = 2;
    c.gridx = 1;
    c.gridy = 11;
    gbl.setConstraints(controls, c);
    content.add(controls);
    
    
    // pack must come first because positionWindow centres by getSize, which is zero before
    // packing.
    pack();
    positionWindow();
  }
  
  /**
   * populate list with items for the selected tree node.
   */
  public void
  valueChanged(TreeSelectionEvent event) { 
    // Matches the node by its label text, so renaming the node above means changing this string
    // too. Any other node, or a cleared selection (read as "null"), leaves the table empty.
    String path = String.valueOf(puzzles.getLastSelectedPathComponent());
    
    rows.clear();
    
    if(path.equals("Sunday Sudoku Solver")) {
      CannedGames.list(rows, solved);
    }
      
    model.fireTableDataChanged();
  }

  
  /**
   * Open opens the selected puzzle; any other command is printed.
   */
  public void
  actionPerformed(ActionEvent evt) {
    String cmd = evt.getActionCommand();
    if(cmd.equals("Open"))
      openSelected();
    else
      System.out.println(cmd);
  }
  
  /**
   * Opens the selected row's puzzle on the board and disposes this frame. Does nothing when no
   * row is selected.
   */
  void
  openSelected() {
    int row = puzzleList.getSelectedRow();
    if(row == -1)
      return;
    String title = ((ListTableCell)puzzleList.getValueAt(row,1)).getText();
    Vector game = CannedGames.getGame(title);
    ((SolvingSudokuBoard)SolvingSudokuBoard.applet).doPuzzle(game);
    setVisible(false);
    dispose();
  }
  
  public void
  valueChanged(ListSelectionEvent e) {
    if(!e.getValueIsAdjusting())
      return;
    
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    int ix = list.getSelectedIndex();
  }
  
  public Insets
  insets(int t, int l, int b, int r) {
    return new Insets(t, l, b, r);
  }
  
  
  public void
  positionWindow() {
    Dimension sSize = getToolkit().getScreenSize();
    int sHeight = sSize.height;
    int sWidth = sSize.width;
    Dimension aSize = getSize();
    int aHeight = aSize.height;
    int aWidth = aSize.width;
    // A 1920x1080 screen and a 400x300 window give (760, 390). A window larger than the screen
    // gets negative coordinates.
    setLocation((sWidth-aWidth)/2, (sHeight-aHeight)/2);
  }
  
  
  
  public void
  processEvent(AWTEvent e) {
    super.processEvent(e);
    int id = e.getID();
    
    if(id == ComponentEvent.COMPONENT_SHOWN) {
      // Repaint whenever the frame is shown again.
      SolvingSudokuBoard.allPaintAll(this);
    }
  }  
    
  /**
   * Reads the whole resource into memory and builds the icon from the bytes. The path is resolved
   * relative to SolvingSudokuBoard's package. Returns null only when reading throws IOException.
   */
  private static ImageIcon getIcon(String icon, String title) {
    try {
      InputStream is = SolvingSudokuBoard.class.getResourceAsStream(icon);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      BufferedOutputStream bos = new BufferedOutputStream(baos);
      BufferedInputStream bis = new BufferedInputStream(is);
      byte buf[] = new byte[1024];
      // Copies until read returns -1. A count of 0 writes nothing.
      for(int cnt = bis.read(buf, 0, buf.length);
	  cnt > -1;
	  cnt = bis.read(buf, 0, buf.length)) {
	bos.write(buf, 0, cnt);
      }
      bis.close();
      bos.flush();
      bos.close();
      byte img[] = baos.toByteArray();
      ImageIcon ico = new ImageIcon(img, title);
      return ico;
    }
    catch(IOException ioex) {
      ioex.printStackTrace();
    }
    return null;
  }

  /**
   * The table's rows, each a Vector of ListTableCells, under the names in colnames.
   */
  class ListTableModel extends AbstractTableModel {
    Vector rows;

    ListTableModel(Vector rows) {
      this.rows = rows;
    }

    public int
    getRowCount() {
      return rows.size();
    }

    public int
    getColumnCount() {
      return colnames.size();
    }

    public String
    getColumnName(int col) {
      return (String)colnames.elementAt(col);
    }

    public Object
    getValueAt(int row, int col) {
      return ((Vector)rows.elementAt(row)).elementAt(col);
    }
  }
}
