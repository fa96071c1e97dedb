/*
 * Abstract JUnit base holding the tests both panels must pass; a subclass builds its panel in
 * showEmpty and maps each abstract hook onto it. A test shows the panel in a real frame through
 * show and loads a sequence through load. It then either paints the view into an image and counts
 * exact-colour pixels, or dispatches synthetic mouse events and reads the tooltip, popup or
 * clipboard. All Swing access runs on the event thread through onEdt, and idle waits for layout
 * after showing and loading. closeWindows disposes every frame that show opened.
 */
package com.braderen.editorpanel.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * What both panels offer, tested through each panel as a host uses it: shown in a
 * real window (under Xvfb), then asked what it painted and did. A subclass hands on to its panel.
 */
public abstract class PanelTestCase {

	// the colours the panels paint features in
	private static final Color SENSE = new Color(0, 0, 160);
	private static final Color RED = Color.red;
	private static final Color GREEN = new Color(0, 185, 0);
	private static final Color MAGENTA = new Color(240, 5, 220);
	private static final Color BLUE = Color.blue;

	/**
	 * Every frame opened by show, disposed after each test by closeWindows.
	 */
	private final List<JFrame> frames = new ArrayList<JFrame>();

	// the view that paints the sequence
	protected JComponent view;

	/** Shows an empty panel (0 nucleotide, 1 protein) with show(), as a host does before it has a sequence; returns its view. */
	protected abstract JComponent showEmpty(int seqType) throws Exception;

	/**
	 * Called on the event thread by load, which then waits for the queue to go idle.
	 */
	protected abstract void loadContent(String seq, List features);

	/**
	 * Position data for a 0-based base index, as hoverBase and the tests use it.
	 */
	protected abstract BaseIndices indicesForBase(int baseIndex);

	protected abstract int getBasesPerLine();

	protected abstract int getLineHeight();

	protected abstract int getCharWidth();

	/**
	 * Index from 0 of the first base on the top visible line.
	 */
	protected abstract int getFirstVisibleBase();

	protected abstract boolean isScrollBarShown();

	/** toggleExpanded / toggleAlternate */
	protected abstract boolean toggleStrands();

	/** toggleRowLimit / toggleCompact */
	protected abstract boolean toggleBlockSize();

	/** setViewPosition / setScrollPosition */
	protected abstract void scrollTo(Point position);

	protected abstract String complement(String bases);

	@After
	public void closeWindows() throws Exception {
		// Clears any popup left open by rightClick before the frames go, so it cannot carry into
		// the next test.
		onEdt(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			for (JFrame frame : frames) {
				frame.dispose();
			}
			return null;
		});
	}

	/** Runs the call on Swing's event thread and waits for it. */
	protected static <T> T onEdt(Callable<T> call) throws Exception {
		// The lambda cannot assign a local, so the value travels in a list. invokeAndWait returns
		// only after the call has run, so get(0) is set even when the value is null. A checked
		// exception is wrapped here and reaches the caller wrapped again as
		// InvocationTargetException.
		List<T> result = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get(0);
	}

	/** Waits until the event queue has handled all pending events (layout, resize). */
	protected static void idle() throws Exception {
		// Creating a Robot throws AWTException in a headless environment, so these tests need a
		// display.
		new Robot().waitForIdle();
	}

	/** Shows the panel alone in a 700 x 500 window away from the screen's origin. */
	protected <P extends JComponent> P show(Callable<P> create) throws Exception {
		P panel = onEdt(() -> {
			P p = create.call();
			JFrame frame = new JFrame();
			frame.add(p);
			frame.setBounds(100, 80, 700, 500);
			frame.setVisible(true);
			frames.add(frame);
			return p;
		});
		// Waits after showing, so layout has given the view its size before a test measures it.
		idle();
		return panel;
	}

	/** A made-up nucleotide sequence of the given length. */
	protected static String sequence(int length) {
		StringBuilder seq = new StringBuilder();
		// Appends whole copies of a 46-base pattern and then trims, so the result has exactly
		// length bases. For example, 40 takes one copy cut to 40, and 100 takes three copies (138
		// bases) cut to 100.
		while (seq.length() < length) {
			seq.append("ATGGCTAGCAAGGAGGAACTTTTCACTGGAGTTGTCCCAATTCTTG");
		}
		return seq.substring(0, length);
	}

	protected static BufferedImage paint(JComponent view) throws Exception {
		return onEdt(() -> {
			// Paints straight into an off-screen image the size of the view, so nothing depends on
			// capturing the screen; a view with width or height 0 makes the BufferedImage
			// constructor throw.
			BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
			view.paint(image.getGraphics());
			return image;
		});
	}

	/** Pixels of the colour in the rectangle from (x0, y0) up to, not including, (x1, y1). */
	protected static int count(BufferedImage image, Color color, int x0, int y0, int x1, int y1) {
		int n = 0;
		// Bounds are clipped to the image, so a rectangle partly or wholly outside counts only
		// what lies inside, or 0. Pixels must match the colour's RGB exactly, so other shades and
		// blended edges are not counted.
		for (int x = Math.max(x0, 0); x < Math.min(x1, image.getWidth()); x++) {
			for (int y = Math.max(y0, 0); y < Math.min(y1, image.getHeight()); y++) {
				if (image.getRGB(x, y) == color.getRGB()) {
					n++;
				}
			}
		}
		return n;
	}

	/** Topmost row holding a pixel of the colour; -1 if none. */
	protected static int topRow(BufferedImage image, Color color) {
		for (int y = 0; y < image.getHeight(); y++) {
			// Counts a strip one pixel high, from the top down.
			if (count(image, color, 0, y, image.getWidth(), y + 1) > 0) {
				return y;
			}
		}
		return -1;
	}

	/** Moves the mouse over the view and returns the tooltip text it then has. */
	protected static String hover(JComponent view, int x, int y) throws Exception {
		return onEdt(() -> {
			// The move is dispatched straight to the view's own listeners rather than posted to
			// the queue. The no-argument getToolTipText then reports whatever text the view set in
			// response.
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
			return view.getToolTipText();
		});
	}

	/** A right-click as Linux reports it: the press is the popup trigger. Returns the popup it opened, or null. */
	protected static JPopupMenu rightClick(Component view, int x, int y) throws Exception {
		return onEdt(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			// The press carries popupTrigger true and the release false, so only a panel that
			// opens its popup on the press shows one here. The selection is cleared first so an
			// earlier popup cannot be mistaken for this one.
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON3));
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			// The popup is read back as the first element of the menu selection path and counts
			// only while visible.
			return path.length > 0 && ((JPopupMenu) path[0]).isVisible() ? (JPopupMenu) path[0] : null;
		});
	}

	protected static JMenuItem item(JPopupMenu popup, String text) {
		// Searches direct children only and takes the first item whose text matches exactly; a
		// missing item fails the test.
		for (Component c : popup.getComponents()) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Chooses the menu item as a user does. */
	protected static void choose(JPopupMenu popup, String text) throws Exception {
		onEdt(() -> {
			// doClick fires the item's action listeners as a user's click would.
			item(popup, text).doClick();
			return null;
		});
	}

	protected static String clipboardText() throws Exception {
		// Reads the system clipboard as plain text on the event thread.
		return onEdt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	protected void load(String seq, List features) throws Exception {
		onEdt(() -> {
			loadContent(seq, features);
			return null;
		});
		idle();
	}

	protected BaseIndices at(int baseIndex) throws Exception {
		return onEdt(() -> indicesForBase(baseIndex));
	}

	/** Tooltip over the base (index from 0). */
	protected String hoverBase(int baseIndex) throws Exception {
		BaseIndices base = at(baseIndex);
		// Aims at the centre of the base's character cell: x plus half a char width, and the oligo
		// row's top plus half a line height.
		return hover(view, (int) base.getX() + getCharWidth() / 2, (int) base.getOligoY() + getLineHeight() / 2);
	}

	private void scroll(int y) throws Exception {
		onEdt(() -> {
			scrollTo(new Point(0, y));
			return null;
		});
	}

	@Test
	public void showsNucleotidesInBlocksOfThreeScrolledToTheFirstFeature() throws Exception {
		view = showEmpty(0);
		load(sequence(3000), Arrays.asList(new ImageData(1000, 20, true, ImageData.PRIMER, "primer")));

		int basesPerLine = getBasesPerLine();
		// Nucleotide lines hold whole blocks of three, so the bases per line divide by 3.
		assertEquals(0, basesPerLine % 3);
		// Indices 0 to 2 form block 0, so index 3 opens block 1.
		assertEquals(1, at(3).getBlockNumber());
		int first = getFirstVisibleBase();
		assertTrue("first visible line holds base 1000", first > 0 && first <= 999 && 999 < first + basesPerLine);
		assertTrue(isScrollBarShown());
	}

	@Test
	public void showsProteinInBlocksOfOneWithoutScrollBarWhenItFits() throws Exception {
		view = showEmpty(1);
		load(sequence(40), new ArrayList());

		// A protein block is one residue, so the block number equals the index; all 40 residues
		// are expected to fit the window without a scroll bar.
		assertEquals(1, at(1).getBlockNumber());
		assertEquals(2, at(2).getBlockNumber());
		assertEquals(0, getFirstVisibleBase());
		assertFalse(isScrollBarShown());
	}

	@Test
	public void drawsEachFeatureTypeInItsColourOnEachLineItCrosses() throws Exception {
		view = showEmpty(0);
		int n = getBasesPerLine();
		// The offsets put each feature on its own line k, whose bases start at index k * n; the
		// list also holds a null entry and a PROBE feature alongside the painted types.
		load(sequence(3000), Arrays.asList(
				new ImageData(10, 9, true, ImageData.PRIMER, "sense primer"),
				new ImageData(n + 21, 9, false, ImageData.PRIMER, "antisense primer"),
				new ImageData(2 * n + 10, 9, true, ImageData.BEACON, "beacon"),
				new ImageData(4 * n - 5, 12, true, ImageData.TAQMAN, "TaqMan probe"),
				null,
				new ImageData(3 * n + 10, 9, true, ImageData.PROBE, "probe, drawn by no renderer"),
				new ImageData(5 * n + 10, 1, true, ImageData.SNP, "SNP"),
				new ImageData(6 * n + 10, 9, true, ImageData.PROTEIN, "protein")));
		BufferedImage image = paint(view);
		int w = image.getWidth(), h = getLineHeight(), cw = getCharWidth();
		int[] top = new int[7];
		for (int line = 0; line < 7; line++) {
			// top[k] is the oligo row's y for the first base of line k.
			top[line] = (int) at(line * n).getOligoY();
		}

		// sense primer: dark blue, its head right of its last base and nothing left of its first
		int senseEnd = (int) at(17).getX();
		// The sense primer with start 10 and length 9 covers bases 10 to 18, which are indices 9
		// to 17. So senseEnd is the x of its last base, and the arrow head is sought in the next
		// char cell.
		assertTrue(count(image, SENSE, senseEnd + 1, top[0], senseEnd + cw + 1, top[0] + 2 * h) > 0);
		assertEquals(0, count(image, SENSE, 0, 0, (int) at(9).getX() - 1, image.getHeight()));
		// antisense primer: red, its head left of its first base and nothing right of its last
		int antisenseStart = (int) at(n + 13).getX();
		assertTrue(count(image, RED, antisenseStart - cw, top[1] - h, antisenseStart - 1, top[1] + 2 * h) > 0);
		// No red may lie more than 2 pixels past base n + 21 within a line of the primer's row.
		assertEquals(0, count(image, RED, (int) at(n + 21).getX() + 2, top[1] - h, w, top[1] + h));
		assertTrue(count(image, GREEN, 0, top[2], w, top[2] + h) > 0);
		// the TaqMan box crosses the end of line 4 and is drawn on both lines
		assertTrue(count(image, RED, 0, top[3], w, top[3] + h) > 0);
		// The TaqMan probe with start 4n - 5 and length 12 covers indices 4n - 6 to 4n + 5. Six
		// bases end top[3]'s line and six open top[4]'s line.
		assertTrue(count(image, RED, 0, top[4], w, top[4] + h) > 0);
		assertTrue(count(image, MAGENTA, 0, top[5], w, top[5] + h) > 0);
		assertTrue(count(image, BLUE, 0, top[6], w, top[6] + h + 6) > 0);
		assertEquals(0, count(image, BLUE, 0, 0, w, top[6]));
	}

	@Test
	public void hoverShowsTheFeatureTextElseThePosition() throws Exception {
		view = showEmpty(0);
		load(sequence(3000), Arrays.asList(new ImageData(10, 9, true, ImageData.PRIMER, "sense primer 10-18"),
				new ImageData(30, 9, false, ImageData.PRIMER, "antisense primer 22-30")));
		paint(view);

		// Indices count from 0 and the shown positions from 1. Index 12 is base 13, inside 10 to
		// 18, while index 19 lies in no feature and reports base 20.
		assertEquals("sense primer 10-18", hoverBase(12));
		assertEquals("20 bp", hoverBase(19));
		// The antisense primer starts at 30 and runs back 9 bases to 22, so index 22 (base 23) is
		// inside it.
		assertEquals("antisense primer 22-30", hoverBase(22));
		assertEquals("41 bp", hoverBase(40));
	}

	@Test
	public void hoverOverProteinShowsAminoAcidsAndBasePairs() throws Exception {
		view = showEmpty(1);
		load(sequence(300), new ArrayList());
		paint(view);

		// Index 4 is the fifth residue, reported with its 5 × 3 = 15 base pairs.
		assertEquals("5AA / 15bp", hoverBase(4));
	}

	@Test
	public void togglingStrandsShowsTheComplementaryStrandAndBack() throws Exception {
		view = showEmpty(0);
		int n = getBasesPerLine();
		load(sequence(3000), Arrays.asList(new ImageData(n + 21, 9, false, ImageData.PRIMER, "antisense primer")));
		int h = getLineHeight();
		// Distance of the antisense primer's topmost red pixel below its line's oligo row, with a
		// single strand shown.
		int single = topRow(paint(view), RED) - (int) at(n).getOligoY();

		// The toggle returns true when the second strand is switched on, and lines then sit two
		// line heights apart.
		assertTrue(onEdt(() -> toggleStrands()));
		assertEquals(2 * h, (int) (at(2 * n).getOligoY() - at(n).getOligoY()));
		int dual = topRow(paint(view), RED) - (int) at(n).getOligoY();
		assertTrue("antisense primer moves to the lower strand", dual > single + h / 2);
		// Complementing works base by base (A-T, G-C) with no reversal.
		assertEquals("TACCGATCG", complement("ATGGCTAGC"));

		assertFalse(onEdt(() -> toggleStrands()));
		assertEquals(h, (int) (at(2 * n).getOligoY() - at(n).getOligoY()));
	}

	@Test
	public void togglingBlockSizeSwitchesNucleotideBlocksBetweenThreeAndTen() throws Exception {
		view = showEmpty(0);
		load(sequence(3000), new ArrayList());

		// With blocks of ten, indices 0 to 9 form block 0 and index 10 opens block 1.
		assertTrue(onEdt(() -> toggleBlockSize()));
		assertEquals(0, getBasesPerLine() % 10);
		assertEquals(0, at(9).getBlockNumber());
		assertEquals(1, at(10).getBlockNumber());

		assertFalse(onEdt(() -> toggleBlockSize()));
		assertEquals(1, at(3).getBlockNumber());
	}

	@Test
	public void togglingBlockSizeKeepsProteinInBlocksOfOne() throws Exception {
		view = showEmpty(1);
		load(sequence(3000), new ArrayList());

		onEdt(() -> toggleBlockSize());
		// Protein keeps blocks of one after the toggle, so index 1 stays in block 1.
		assertEquals(1, at(1).getBlockNumber());
	}

	@Test
	public void scrollBarMovesTheFirstVisibleLine() throws Exception {
		view = showEmpty(0);
		load(sequence(3000), Arrays.asList(new ImageData(1000, 20, true, ImageData.PRIMER, "primer")));
		int n = getBasesPerLine();

		scroll(0);
		assertEquals(0, getFirstVisibleBase());
		paint(view);
		assertEquals("1 bp", hoverBase(0));

		// The position is in pixels; the assertion expects 250 pixels to move the top line down
		// ten lines, which is 10n bases.
		scroll(250);
		assertEquals(10 * n, getFirstVisibleBase());
		paint(view);
		assertEquals((10 * n + 1) + " bp", hoverBase(10 * n));
	}

	@Test
	public void rightClickOverABaseOpensSelectAllAndCopy() throws Exception {
		view = showEmpty(0);
		// Painted before any load, so the first popup comes from an empty panel whose items exist
		// but are disabled.
		paint(view);
		// A point inside the first base's cell, reused for every right-click below.
		int x = (int) at(0).getX() + 1, y = (int) at(0).getOligoY() + getLineHeight() / 2;
		JPopupMenu empty = rightClick(view, x, y);
		assertFalse(item(empty, "Select All").isEnabled());
		assertFalse(item(empty, "Copy").isEnabled());

		String seq = sequence(100);
		load(seq, new ArrayList());
		paint(view);
		JPopupMenu popup = rightClick(view, x, y);
		assertTrue(item(popup, "Select All").isEnabled());
		assertTrue(item(popup, "Copy").isEnabled());
		assertEquals("the popup opens at the pointer", onEdt(() -> new Point(view.getLocationOnScreen().x + x, view.getLocationOnScreen().y + y)),
				onEdt(() -> popup.getLocationOnScreen()));
		JMenuItem selectAll = item(popup, "Select All");
		assertTrue("the items are not clipped", onEdt(() -> selectAll.getWidth() >= selectAll.getPreferredSize().width));
		// White pixels before selecting; Select All must remove more than 20 line heights' worth
		// of them.
		int unselected = count(paint(view), Color.white, 0, 0, view.getWidth(), view.getHeight());
		choose(popup, "Select All");
		assertTrue("Select All highlights the sequence",
				count(paint(view), Color.white, 0, 0, view.getWidth(), view.getHeight()) < unselected - 20 * getLineHeight());
		choose(rightClick(view, x, y), "Copy");
		assertEquals(seq, clipboardText());
		choose(rightClick(view, x, y), "Copy");
		assertEquals("Copy again copies the selection still shown", seq, clipboardText());

		// Five line heights below base 0 is expected to lie past the last line of the 100 bases.
		assertNull("no popup below the last line", rightClick(view, x, y + 5 * getLineHeight()));
	}
}
