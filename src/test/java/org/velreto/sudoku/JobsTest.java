/*
 * Drives the program end to end, as a user would. Each test starts the board through main and
 * swaps its click and fanfare for counters. It then acts through menus, buttons, the table model
 * and synthetic mouse events, and checks cells, colours, the undo stack and the files written.
 * Swing calls go through edt or onEdt, so they run on the event thread and the test waits for
 * them. Modal dialogs are opened with invokeLater instead, then found by waitFor and driven from
 * the test thread. close disposes every window after each test.
 */
package org.velreto.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

/**
 * One test a job of the program, each driving the board that main starts through its own
 * buttons, menus, table model and mouse listeners.
 */
public class JobsTest
{
	/**
	 * Files written by Save and PDF land here and are removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	SolvingSudokuBoard board;
	/**
	 * Counters in place of the click and fanfare clips, so tests can count plays without audio.
	 */
	Sounds clicks = new Sounds();
	Sounds fanfares = new Sounds();

	/** Counts how often a sound is played. */
	static class Sounds implements AudioClip
	{
		/**
		 * Number of play calls; loop and stop do nothing.
		 */
		int played;
		public void play() { played++; }
		public void loop() { }
		public void stop() { }
	}

	@Before
	public void start() throws Exception
	{
		board = startBoard();
		// Set after Clean has run in startBoard, so the counts start from zero for the test body.
		board.setClick(clicks);
		board.setFanfare(fanfares);
	}

	@After
	public void close() throws Exception
	{
		// Disposes the frame and any dialog left open, on the event thread.
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	/**
	 * Starts the program as its jar does. The cells are static, so Clean gives each test a board
	 * of its own.
	 */
	static SolvingSudokuBoard startBoard() throws Exception
	{
		edt(() -> SolvingSudokuBoard.main(new String[0]));
		// main leaves the applet in a static field; the cast relies on it being a
		// SolvingSudokuBoard.
		SolvingSudokuBoard board = (SolvingSudokuBoard)SolvingSudokuBoard.applet;
		edt(() -> fire(board, "Clean"));
		return board;
	}

	static void edt(Runnable r) throws Exception
	{
		// Blocks until r has run, so the asserts that follow see its effect; an exception in r
		// reaches the caller wrapped by invokeAndWait.
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T onEdt(Callable<T> c) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<T>();
		// Checked exceptions from c are wrapped so the Runnable can throw them; the result is read
		// only after invokeAndWait returns.
		edt(() -> { try { result.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); } });
		return result.get();
	}

	static void fire(SolvingSudokuBoard board, String cmd)
	{
		// Calls the board's handler directly with the command string its button or menu item
		// carries, so no component is needed.
		board.actionPerformed(new ActionEvent(board, ActionEvent.ACTION_PERFORMED, cmd));
	}

	void fire(String cmd) throws Exception
	{
		edt(() -> fire(board, cmd));
	}

	/** What the table's editor hands the model when a user types into a cell. */
	void type(String value, int index) throws Exception
	{
		// The index is row-major: 40 gives row 4 column 4, and 44 gives row 4 column 8.
		edt(() -> board.tbl.setValueAt(value, index / 9, index % 9));
	}

	SudokuCell cell(int index)
	{
		return (SudokuCell)board.getCells().elementAt(index);
	}

	int[] values()
	{
		int[] v = new int[81];
		for (int i=0;i < 81;i++)
			v[i] = cell(i).getValue();
		return v;
	}

	/** The solution of the puzzle on the board, from its black givens. */
	int[] solution()
	{
		// board.solution is the stack of givens and entries; solving it gives the full grid, taken
		// as absolute values so it compares with cell values.
		int[] s = new SudokuBoard().solve(board.solution);
		for (int i=0;i < s.length;i++)
			s[i] = Math.abs(s[i]);
		return s;
	}

	List<Integer> empty()
	{
		List<Integer> empty = new ArrayList<Integer>();
		for (int i=0;i < 81;i++)
			if (cell(i).getValue() == 0)
				empty.add(i);
		return empty;
	}

	void pickColor(Color color) throws Exception
	{
		edt(() -> {
			// Clicks each chooser button whose background equals the colour; ColorChooser turns
			// that click into a new run in the button's colour.
			for (Component c : board.chooser.getComponents())
				if (c.getBackground().equals(color))
					((ColorButton)c).doClick();
		});
	}

	void newGame(String level) throws Exception
	{
		// The level item is clicked first, so New picks a puzzle of that level.
		edt(() -> button(board.getJMenuBar(), level).doClick());
		fire("New");
	}

	/** The button or menu item with the text, menus included. */
	static AbstractButton button(Container c, String text)
	{
		// A JMenu keeps its items in a popup, so its children come from getMenuComponents; the
		// search is depth-first and returns the first match, or null.
		for (Component comp : c instanceof JMenu ? ((JMenu)c).getMenuComponents() : c.getComponents())
		{
			if (comp instanceof AbstractButton && text.equals(((AbstractButton)comp).getText()))
				return (AbstractButton)comp;
			if (comp instanceof Container)
			{
				AbstractButton found = button((Container)comp, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static String menu(JMenu menu)
	{
		// A submenu is itself a JMenuItem, so it shows as one word in its parent; the Game menu
		// reads "Game New Level List Sounds".
		StringBuilder s = new StringBuilder(menu.getText());
		for (Component c : menu.getMenuComponents())
			if (c instanceof JMenuItem)
				s.append(' ').append(((JMenuItem)c).getText());
		return s.toString();
	}

	static void texts(Container c, List<String> texts)
	{
		for (Component comp : c.getComponents())
		{
			if (comp instanceof AbstractButton)
				texts.add(((AbstractButton)comp).getText());
			else if (comp instanceof JLabel)
				texts.add(((JLabel)comp).getText());
			// Buttons and labels are recorded and still searched inside, so nested texts are found
			// too.
			if (comp instanceof Container)
				texts((Container)comp, texts);
		}
	}

	static <T> T find(Container c, Class<T> type)
	{
		for (Component comp : c.getComponents())
		{
			// Depth-first: the first instance met is returned, even when another one sits higher
			// in a later branch.
			if (type.isInstance(comp))
				return type.cast(comp);
			if (comp instanceof Container)
			{
				T found = find((Container)comp, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits for a showing window of the type, or one that holds a component of the type. */
	static <T> T waitFor(Class<T> type) throws Exception
	{
		// Up to 100 checks, 100 ms apart, about ten seconds in all; each check runs on the event
		// thread and skips windows that aren't showing.
		for (int tries=0;tries < 100;tries++)
		{
			T found = onEdt(() -> {
				for (Window w : Window.getWindows())
				{
					if (!w.isShowing())
						continue;
					if (type.isInstance(w))
						return type.cast(w);
					T inside = find(w, type);
					if (inside != null)
						return inside;
				}
				return null;
			});
			if (found != null)
				return found;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shows");
	}

	/** Picks the file in the file chooser that shows, as a user does, and approves it. */
	static void choose(File file) throws Exception
	{
		JFileChooser chooser = waitFor(JFileChooser.class);
		// Selecting and approving in one event-thread task closes the chooser as its Approve
		// button would, handing the file to the code that showed it.
		edt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception
	{
		// Polls for up to about ten seconds, then asserts once more, so a condition that is still
		// false fails the test.
		for (int tries=0;tries < 100 && !onEdt(condition);tries++)
			Thread.sleep(100);
		assertTrue(onEdt(condition));
	}

	static String pdfText(File pdf) throws Exception
	{
		PdfReader reader = new PdfReader(pdf.getPath());
		// The raw content stream of page 1, decoded byte for byte. Text drawn on the page appears
		// there in parentheses, and the Do operator paints an image.
		return new String(reader.getPageContent(1), "ISO-8859-1");
	}

	@Test
	public void startShowsTheBoardWithItsButtonsAndMenus() throws Exception
	{
		JFrame frame = (JFrame)SwingUtilities.getWindowAncestor(board);
		assertEquals("Sudoku", frame.getTitle());
		assertTrue(frame.isShowing());
		assertEquals(81, board.getCells().size());

		JMenuBar bar = board.getJMenuBar();
		// File and Game; a generated board adds a third menu, as the generate test checks.
		assertEquals(2, bar.getMenuCount());
		assertEquals("File Open... Save PDF Quit", menu(bar.getMenu(0)));
		assertEquals("Game New Level List Sounds", menu(bar.getMenu(1)));
		assertEquals("Level Easy Medium Hard", menu((JMenu)button(bar, "Level")));

		List<String> texts = new ArrayList<String>();
		texts(board.getContentPane(), texts);
		for (String text : new String[] { "Setup", "Solve", "Hint", "Generate", "Current color",
				"<<", "<", "Finish", "Clean" })
			assertTrue(text, texts.contains(text));
		// One button per colour ColorChooser offers, eleven in all.
		assertEquals(11, board.chooser.getComponentCount());
	}

	@Test
	public void setupPlacesDigitsInBlackAndRefusesBadOnes() throws Exception
	{
		type("5", 40);
		assertEquals(5, cell(40).getValue());
		assertEquals(Color.black, cell(40).getColor());
		// One click for the one accepted digit.
		assertEquals(1, clicks.played);

		// A clash in the row, the column and the box flashes the cell that holds the digit.
		for (int clash : new int[] { 44, 4, 30 })
		{
			// 44 shares row 4 with cell 40, 4 shares column 4 and 30 the centre box. Reset and
			// check run in one event-thread task, so only the clash just typed can raise cell 40's
			// count.
			assertTrue(onEdt(() -> {
				cell(40).err_count = 0;
				board.tbl.setValueAt("5", clash / 9, clash % 9);
				return cell(40).err_count > 0;
			}));
			assertEquals(0, cell(clash).getValue());
		}

		// "x" is not a digit and "10" is out of range; both leave cell 0 empty.
		type("x", 0);
		type("10", 0);
		assertEquals(0, cell(0).getValue());
		assertEquals(4, clicks.played);

		// Once erased, the cell is redrawn and the digit goes into another cell of its row.
		List<Integer> updated = new ArrayList<Integer>();
		// Records the first row of each model event; erasing cell 40 must fire exactly one event,
		// for row 4.
		board.tbl.getModel().addTableModelListener(e -> updated.add(e.getFirstRow()));
		type("", 40);
		assertEquals(Arrays.asList(4), updated);
		type("5", 44);
		assertEquals(5, cell(44).getValue());
	}

	@Test
	public void newShowsAPuzzleOfTheChosenLevel() throws Exception
	{
		newGame("Medium");

		Vector rows = new Vector();
		CannedGames.list(rows, null);
		// newidx is the index of the puzzle New drew, which is also its row in the list.
		Vector row = (Vector)rows.elementAt(board.newidx);
		assertEquals("Medium", ((ListTableCell)row.elementAt(2)).getText());
		// The title in that row leads back to the givens, which must stand on the board in black.
		byte[] givens = (byte[])CannedGames.getGame(((ListTableCell)row.elementAt(1)).getText()).elementAt(0);
		for (int i=0;i < 81;i++)
		{
			assertEquals(givens[i], cell(i).getValue());
			if (givens[i] != 0)
				assertEquals(Color.black, cell(i).getColor());
		}
		// New switches to Solve and makes gray the current colour.
		assertTrue(board.solve.isSelected());
		assertEquals(Color.gray, SolvingSudokuBoard.colorDisplay.getBackground());
	}

	@Test
	public void solveEntersRunsOfColourAndPlaysTheFanfareWhenFull() throws Exception
	{
		newGame("Easy");
		int[] solution = solution();
		List<Integer> empty = empty();

		// The first two entries form one gray run, and only its first cell is marked first.
		type("" + solution[empty.get(0)], empty.get(0));
		type("" + solution[empty.get(1)], empty.get(1));
		assertEquals(Color.gray, cell(empty.get(0)).getColor());
		assertTrue(cell(empty.get(0)).isColorFirst());
		assertFalse(cell(empty.get(1)).isColorFirst());

		// Picking a colour starts a new run, so the next entry is marked first again.
		pickColor(Color.blue);
		assertEquals(Color.blue, SolvingSudokuBoard.colorDisplay.getBackground());
		type("" + solution[empty.get(2)], empty.get(2));
		assertEquals(Color.blue, cell(empty.get(2)).getColor());
		assertTrue(cell(empty.get(2)).isColorFirst());

		// The fanfare must stay silent until the last empty cell is filled, then play once.
		for (int i=3;i < empty.size();i++)
		{
			assertEquals(0, fanfares.played);
			type("" + solution[empty.get(i)], empty.get(i));
		}
		assertEquals(1, fanfares.played);
	}

	@Test
	public void backstepTakesBackTheLastEntryAndRewindTheRun() throws Exception
	{
		newGame("Easy");
		int[] solution = solution();
		List<Integer> empty = empty();
		// Stack size right after New, before any entry.
		int givens = board.solution.size();

		type("" + solution[empty.get(0)], empty.get(0));
		pickColor(Color.red);
		for (int i=1;i < 4;i++)
			type("" + solution[empty.get(i)], empty.get(i));

		// One step back removes only the last entry, so four entries become three.
		fire("<");
		assertEquals(0, cell(empty.get(3)).getValue());
		assertEquals(givens + 3, board.solution.size());

		// Rewind removes the rest of the red run, entries 1 and 2. It leaves the gray entry and
		// makes gray current again.
		fire("<<");
		assertEquals(0, cell(empty.get(1)).getValue());
		assertEquals(0, cell(empty.get(2)).getValue());
		assertEquals(solution[empty.get(0)], cell(empty.get(0)).getValue());
		assertEquals(givens + 1, board.solution.size());
		assertEquals(Color.gray, SolvingSudokuBoard.getCurrColor());

		// A digit taken back may be entered again.
		type("" + solution[empty.get(1)], empty.get(1));
		assertEquals(solution[empty.get(1)], cell(empty.get(1)).getValue());

		// A digit typed over another is taken back with one step.
		int[] wrong = wrongEntry(solution);
		// The wrong digit and the right one typed over it are taken back with one step. Afterwards
		// the cell is empty and the stack holds the givens plus entries 0 and 1.
		type("" + wrong[1], wrong[0]);
		type("" + solution[wrong[0]], wrong[0]);
		fire("<");
		assertEquals(0, cell(wrong[0]).getValue());
		assertEquals(givens + 2, board.solution.size());
	}

	/** An empty cell and a digit it may take that is not its solution. */
	int[] wrongEntry(int[] solution)
	{
		// possibles leaves a zero for each ruled-out digit, so zeros are skipped; the first empty
		// cell with a candidate other than its solution is returned.
		for (int i : empty())
			for (int p : board.internal.possibles(i, board.solution))
				if (p > 0 && p != solution[i])
					return new int[] { i, p };
		throw new AssertionError("no cell with a wrong candidate");
	}

	@Test
	public void finishFillsEmptyCellsAndOverwritesWrongOnes() throws Exception
	{
		newGame("Hard");
		int[] solution = solution();
		int[] wrong = wrongEntry(solution);
		type("" + wrong[1], wrong[0]);
		// Taken after the wrong entry, so the wrong cell is not in this list.
		List<Integer> empty = empty();

		fire("Finish");

		// The wrong cell gets its solution on a light red background, and cells that were empty
		// get light green.
		assertEquals(solution[wrong[0]], cell(wrong[0]).getValue());
		assertEquals(Constants.lightRed, cell(wrong[0]).getBackground());
		for (int i : empty)
			assertEquals(Constants.lightGreen, cell(i).getBackground());
		for (int i=0;i < 81;i++)
			assertEquals(solution[i], cell(i).getValue());
	}

	@Test
	public void hintFlashesAWrongEntry() throws Exception
	{
		newGame("Easy");
		int[] wrong = wrongEntry(solution());
		type("" + wrong[1], wrong[0]);

		// Click and check run in one task; a wrong entry makes its cell flash, no empty cell is
		// marked as a hint, and Solve stays on.
		assertTrue(onEdt(() -> {
			board.hint.doClick();
			return cell(wrong[0]).err_count > 0;
		}));
		assertTrue(board.solve.isSelected());
		for (int i : empty())
			assertFalse(cell(i).isHint());
	}

	@Test
	public void hintMarksEmptyCellsAndTheViewerFillsOne() throws Exception
	{
		newGame("Easy");
		int[] solution = solution();
		List<Integer> empty = empty();

		// With no wrong entry, every empty cell is marked as a hint.
		edt(() -> board.hint.doClick());
		for (int i : empty)
			assertTrue(cell(i).isHint());

		int idx = empty.get(0);
		// A move to the centre of cell idx, taking cells as 40 by 35 pixels; idx 2, for example,
		// gives x 100 and y 17.
		edt(() -> board.tbl.dispatchEvent(new MouseEvent(board.tbl, MouseEvent.MOUSE_MOVED,
				System.currentTimeMillis(), 0, (idx % 9) * 40 + 20, (idx / 9) * 35 + 17, 0, false)));
		// The viewer is polled for up to three seconds after the move.
		for (int tries=0;tries < 30 && onEdt(() -> board.viewer) == null;tries++)
			Thread.sleep(100);
		HintViewer viewer = board.viewer;
		assertNotNull(viewer);
		assertEquals(idx, viewer.getIndex());
		assertTrue(viewer.isShowing());

		// A press on the viewer fills the cell with its solution and hides the viewer.
		edt(() -> viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 5, 5, 1, false)));
		assertEquals(solution[idx], cell(idx).getValue());
		assertFalse(viewer.isShowing());
	}

	@Test
	public void generateMasksAGridAndSolveKeepsTheRevealedCells() throws Exception
	{
		// Generate fills every cell, marks each one as generated and adds the Templates menu.
		edt(() -> board.generate.doClick());
		assertEquals("Templates", board.getJMenuBar().getMenu(2).getText());
		for (int i=0;i < 81;i++)
		{
			assertTrue(cell(i).isGenerate());
			assertTrue(cell(i).getValue() > 0);
		}

		int[] grid = values();
		// A press on cell 10 (row 1, column 1) also selects cell 70, its mirror through the
		// centre, since 80 - 10 = 70.
		edt(() -> board.tbl.dispatchEvent(new MouseEvent(board.tbl, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 1 * 40 + 20, 1 * 35 + 17, 1, false)));
		assertTrue(cell(10).isSelected());
		assertTrue(cell(70).isSelected());

		// Solve keeps only the two selected cells, puts them on the stack and takes Templates
		// away.
		edt(() -> board.solve.doClick());
		for (int i=0;i < 81;i++)
			assertEquals(i == 10 || i == 70 ? grid[i] : 0, cell(i).getValue());
		assertEquals(2, board.solution.size());
		assertEquals(2, board.getJMenuBar().getMenuCount());
	}

	@Test
	public void cleanEmptiesTheBoardAndTakesTheTemplatesMenuAway() throws Exception
	{
		edt(() -> board.generate.doClick());
		fire("Clean");
		for (int i=0;i < 81;i++)
			assertEquals(0, cell(i).getValue());
		assertEquals(2, board.getJMenuBar().getMenuCount());
	}

	void enterTwoRuns() throws Exception
	{
		// Leaves one gray entry, then one light gray entry: two runs for save and open to carry.
		newGame("Easy");
		int[] solution = solution();
		List<Integer> empty = empty();
		type("" + solution[empty.get(0)], empty.get(0));
		pickColor(Color.lightGray);
		type("" + solution[empty.get(1)], empty.get(1));
	}

	File save(String name) throws Exception
	{
		File file = new File(folder.getRoot(), name);
		// invokeLater because the save dialog is modal: invokeAndWait would wait for it to close,
		// while choose has to find and approve it from this thread.
		SwingUtilities.invokeLater(() -> fire(board, "Save"));
		choose(file);
		// The board adds the .sdko extension to the chosen name.
		File saved = new File(file.getPath() + ".sdko");
		waitUntil(() -> saved.length() > 0);
		return saved;
	}

	@Test
	public void saveWritesTheBoardAsXml() throws Exception
	{
		enterTwoRuns();
		String xml = new String(Files.readAllBytes(save("game").toPath()), "UTF-8");

		assertTrue(xml.startsWith("<?xml"));
		int cells = xml.split("<cell ").length - 1;
		// One cell element per filled cell, plus one per stack entry, since cells on the stack are
		// written twice.
		assertEquals(81 - empty().size() + board.solution.size(), cells);
		// The second run's colour and the first-of-run flag are written as attributes.
		assertTrue(xml.contains("color=\"lightGray\""));
		assertTrue(xml.contains("first=\"true\""));
	}

	@Test
	public void openReadsASavedBoardBack() throws Exception
	{
		enterTwoRuns();
		int[] values = values();
		List<Color> colors = new ArrayList<Color>();
		List<Boolean> firsts = new ArrayList<Boolean>();
		for (int i=0;i < 81;i++)
		{
			// Colours are kept only for filled cells, the only ones compared later.
			colors.add(cell(i).getValue() == 0 ? null : cell(i).getColor());
			firsts.add(cell(i).isColorFirst());
		}
		File saved = save("game");

		fire("Clean");
		SwingUtilities.invokeLater(() -> fire(board, "Open..."));
		choose(saved);
		waitUntil(() -> board.solve.isSelected());

		for (int i=0;i < 81;i++)
		{
			assertEquals(values[i], cell(i).getValue());
			if (values[i] != 0)
				assertEquals(colors.get(i), cell(i).getColor());
			assertEquals(firsts.get(i), cell(i).isColorFirst());
		}
		// The current colour comes back as that of the last run read.
		assertEquals(Color.lightGray, SolvingSudokuBoard.getCurrColor());
		assertTrue(board.solve.isSelected());
		// Each filled cell stands on the stack once, though Save writes stacked cells twice.
		assertEquals(81 - empty().size(), board.solution.size());

		// An opened digit is refused in an empty cell of its row.
		int free = empty().get(0), given = 0;
		// Scans the free cell's row from its first cell for the first filled value; free 12, for
		// example, starts at 9.
		for (int i = free / 9 * 9;given == 0;i++)
			given = values[i];
		type("" + given, free);
		assertEquals(0, cell(free).getValue());
	}

	@Test
	public void pdfWritesTheHeaderTextsAndAPictureOfTheBoard() throws Exception
	{
		newGame("Easy");
		File pdf = new File(folder.getRoot(), "board");

		// PDF asks for a file first, then shows PDFInfo for the header, description and notes.
		edt(() -> button(board.getJMenuBar(), "PDF").doClick());
		choose(pdf);
		PDFInfo info = waitFor(PDFInfo.class);
		edt(() -> {
			info.header.setText("My header");
			info.description.setText("My description");
			info.notes.setText("My notes");
			button(info, "OK").doClick();
		});

		// .pdf is appended to the chosen name.
		File written = new File(pdf.getPath() + ".pdf");
		waitUntil(() -> written.length() > 0);
		String text = pdfText(written);
		assertTrue(text.contains("(My header)"));
		assertTrue(text.contains("(My description)"));
		assertTrue(text.contains("(My notes)"));
		// Each typed text appears as a string on the page, and the Do operator shows the board's
		// picture is drawn.
		assertTrue(text.contains(" Do"));
	}

	PuzzleList showList() throws Exception
	{
		fire("List");
		PuzzleList list = waitFor(PuzzleList.class);
		// One row per shipped puzzle.
		assertEquals(9, list.puzzleList.getRowCount());
		return list;
	}

	void assertOnBoard(String title)
	{
		byte[] givens = (byte[])CannedGames.getGame(title).elementAt(0);
		for (int i=0;i < 81;i++)
			assertEquals(givens[i], cell(i).getValue());
	}

	@Test
	public void listOpensAPuzzleByDoubleClickOrOpen() throws Exception
	{
		PuzzleList list = showList();
		edt(() -> {
			list.puzzleList.setRowSelectionInterval(4, 4);
			// A double click (click count 2) inside row 4, which is Medium 2 in CannedGames order;
			// opening it disposes the list.
			list.puzzleList.dispatchEvent(new MouseEvent(list.puzzleList, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 50, 4 * list.puzzleList.getRowHeight() + 3, 2, false));
		});
		assertOnBoard("Medium 2");
		assertFalse(list.isDisplayable());

		PuzzleList again = showList();
		// Open with no row selected leaves the list showing.
		edt(() -> again.open.doClick());
		assertTrue(again.isShowing());
		edt(() -> {
			again.puzzleList.setRowSelectionInterval(7, 7);
			again.open.doClick();
		});
		// Row 7 is Hard 2; opening it closes the list and enters Solve.
		assertOnBoard("Hard 2");
		assertFalse(again.isDisplayable());
		assertTrue(board.solve.isSelected());
	}

	@Test
	public void soundsTurnsTheClickOffAndOn() throws Exception
	{
		AbstractButton sounds = button(board.getJMenuBar(), "Sounds");
		// The first click turns the click sound off, so the next accepted digit plays nothing; the
		// second click turns it back on.
		edt(() -> sounds.doClick());
		type("5", 40);
		assertEquals(0, clicks.played);

		edt(() -> sounds.doClick());
		type("6", 41);
		assertEquals(1, clicks.played);
	}

	@Test
	public void pdfInfoAloneWritesThePdfFromAJpeg() throws Exception
	{
		File jpg = folder.newFile("board.jpg");
		ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "JPG", jpg);
		File pdf = new File(folder.getRoot(), "out.pdf");

		// PDFInfo runs alone with an image path and an output path; with no text typed, its
		// default header string still reaches the page.
		edt(() -> PDFInfo.main(new String[] { jpg.getPath(), pdf.getPath() }));
		PDFInfo info = waitFor(PDFInfo.class);
		edt(() -> button(info, "OK").doClick());

		waitUntil(() -> pdf.length() > 0);
		assertTrue(pdfText(pdf).contains("(Sunday Sudoku Solver)"));
	}

	@Test
	public void sudokuBoardMainAsksForItsArguments() throws Exception
	{
		// System.out is swapped to catch what main prints, and the finally block restores it even
		// if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			SudokuBoard.main(new String[] { "5" });
			SudokuBoard.main(new String[] { "5", "40" });
			SudokuBoard.main(new String[] { "-t" });
		}
		finally
		{
			System.setOut(out);
		}
		// The three calls together must print nothing but this one line.
		assertEquals("SudokuBoard: missing argument(s)", printed.toString().trim());
	}
}
