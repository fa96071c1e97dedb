package com.braderen.editorpanel.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.product.data.SelectedSeqInfo;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;

import org.junit.Test;

public class LineNumberPanelTest extends PanelTestCase {

	private LineNumberPanel panel;
	private SequencePane view;

	/** Shows an empty panel, as a host does before it has a sequence. */
	private void showEmpty(int seqType) throws Exception {
		panel = show(() -> new LineNumberPanel(new SelectedSeqInfo(seqType)));
		view = panel.getNumberList();
	}

	private void load(String seq, List features) throws Exception {
		onEdt(() -> {
			panel.setContent(seq, features);
			return null;
		});
		idle();
	}

	private BaseIndices at(int baseIndex) throws Exception {
		return onEdt(() -> view.indicesForBase(baseIndex));
	}

	/** Tooltip over the base (index from 0). */
	private String hoverBase(int baseIndex) throws Exception {
		BaseIndices base = at(baseIndex);
		return hover(view, (int) base.getX() + view.getCharWidth() / 2, (int) base.getOligoY() + view.lineHeight / 2);
	}

	private boolean scrollBarShown() {
		return panel.getComponent(1).isVisible();
	}

	@Test
	public void showsNucleotidesInBlocksOfThreeScrolledToTheFirstFeature() throws Exception {
		showEmpty(0);
		load(sequence(3000), Arrays.asList(new ImageData(1000, 20, true, ImageData.PRIMER, "primer")));

		int basesPerLine = view.getBasesPerLine();
		assertEquals(0, basesPerLine % 3);
		assertEquals(1, at(3).getBlockNumber());
		assertTrue("first visible line holds base 1000", view.firstVisibleIndex <= 999 && 999 < view.firstVisibleIndex + basesPerLine);
		assertTrue(view.firstVisibleIndex > 0);
		assertTrue(scrollBarShown());
	}

	@Test
	public void showsProteinInBlocksOfOneWithoutScrollBarWhenItFits() throws Exception {
		showEmpty(1);
		load(sequence(40), new ArrayList());

		assertEquals(1, at(1).getBlockNumber());
		assertEquals(2, at(2).getBlockNumber());
		assertEquals(0, view.firstVisibleIndex);
		assertFalse(scrollBarShown());
	}

	@Test
	public void drawsEachFeatureTypeInItsColourOnEachLineItCrosses() throws Exception {
		showEmpty(0);
		int n = view.getBasesPerLine();
		load(sequence(3000), Arrays.asList(
				new ImageData(10, 9, true, ImageData.PRIMER, "sense primer"),
				new ImageData(n + 21, 9, false, ImageData.PRIMER, "antisense primer"),
				new ImageData(2 * n + 10, 9, true, ImageData.BEACON, "beacon"),
				new ImageData(4 * n - 5, 12, true, ImageData.TAQMAN, "TaqMan probe"),
				null,
				new ImageData(5 * n + 10, 1, true, ImageData.SNP, "SNP"),
				new ImageData(6 * n + 10, 9, true, ImageData.PROTEIN, "protein")));
		BufferedImage image = paint(view);
		int w = image.getWidth(), h = view.lineHeight, cw = view.getCharWidth();
		int[] top = new int[7];
		for (int line = 0; line < 7; line++) {
			top[line] = (int) at(line * n).getOligoY();
		}

		// sense primer: dark blue, its head right of its last base and nothing left of its first
		int senseEnd = (int) at(17).getX();
		assertTrue(count(image, SENSE, senseEnd + 1, top[0], senseEnd + cw + 1, top[0] + 2 * h) > 0);
		assertEquals(0, count(image, SENSE, 0, 0, (int) at(9).getX() - 1, image.getHeight()));
		// antisense primer: red, its head left of its first base and nothing right of its last
		int antisenseStart = (int) at(n + 13).getX();
		assertTrue(count(image, RED, antisenseStart - cw, top[1] - h, antisenseStart - 1, top[1] + 2 * h) > 0);
		assertEquals(0, count(image, RED, (int) at(n + 21).getX() + 2, top[1] - h, w, top[1] + h));
		assertTrue(count(image, GREEN, 0, top[2], w, top[2] + h) > 0);
		// the TaqMan box crosses the end of line 4 and is drawn on both lines
		assertTrue(count(image, RED, 0, top[3], w, top[3] + h) > 0);
		assertTrue(count(image, RED, 0, top[4], w, top[4] + h) > 0);
		assertTrue(count(image, MAGENTA, 0, top[5], w, top[5] + h) > 0);
		assertTrue(count(image, BLUE, 0, top[6], w, top[6] + h + 6) > 0);
		assertEquals(0, count(image, BLUE, 0, 0, w, top[6]));
	}

	@Test
	public void hoverShowsTheFeatureTextElseThePosition() throws Exception {
		showEmpty(0);
		load(sequence(3000), Arrays.asList(new ImageData(10, 9, true, ImageData.PRIMER, "sense primer 10-18"),
				new ImageData(30, 9, false, ImageData.PRIMER, "antisense primer 22-30")));
		paint(view);

		assertEquals("sense primer 10-18", hoverBase(12));
		assertEquals("20 bp", hoverBase(19));
		assertEquals("antisense primer 22-30", hoverBase(22));
		assertEquals("41 bp", hoverBase(40));
	}

	@Test
	public void hoverOverProteinShowsAminoAcidsAndBasePairs() throws Exception {
		showEmpty(1);
		load(sequence(300), new ArrayList());
		paint(view);

		assertEquals("5AA / 15bp", hoverBase(4));
	}

	@Test
	public void toggleAlternateShowsTheComplementaryStrandAndBack() throws Exception {
		showEmpty(0);
		int n = view.getBasesPerLine();
		load(sequence(3000), Arrays.asList(new ImageData(n + 21, 9, false, ImageData.PRIMER, "antisense primer")));
		int h = view.lineHeight;
		int single = topRow(paint(view), RED) - (int) at(n).getOligoY();

		assertTrue(onEdt(() -> panel.toggleAlternate()));
		assertEquals(2 * h, (int) (at(2 * n).getOligoY() - at(n).getOligoY()));
		int dual = topRow(paint(view), RED) - (int) at(n).getOligoY();
		assertTrue("antisense primer moves to the lower strand", dual > single + h / 2);
		assertEquals("TACCGATCG", view.complement("ATGGCTAGC"));

		assertFalse(onEdt(() -> panel.toggleAlternate()));
		assertEquals(h, (int) (at(2 * n).getOligoY() - at(n).getOligoY()));
	}

	@Test
	public void toggleCompactSwitchesNucleotideBlocksBetweenThreeAndTen() throws Exception {
		showEmpty(0);
		load(sequence(3000), new ArrayList());

		assertTrue(onEdt(() -> panel.toggleCompact()));
		assertEquals(0, view.getBasesPerLine() % 10);
		assertEquals(0, at(9).getBlockNumber());
		assertEquals(1, at(10).getBlockNumber());

		assertFalse(onEdt(() -> panel.toggleCompact()));
		assertEquals(1, at(3).getBlockNumber());
	}

	@Test
	public void toggleCompactKeepsProteinInBlocksOfOne() throws Exception {
		showEmpty(1);
		load(sequence(3000), new ArrayList());

		onEdt(() -> panel.toggleCompact());
		assertEquals(1, at(1).getBlockNumber());
	}

	@Test
	public void scrollBarMovesTheFirstVisibleLine() throws Exception {
		showEmpty(0);
		load(sequence(3000), Arrays.asList(new ImageData(1000, 20, true, ImageData.PRIMER, "primer")));
		int n = view.getBasesPerLine();

		onEdt(() -> {
			panel.setScrollPosition(new Point(0, 0));
			return null;
		});
		assertEquals(0, view.firstVisibleIndex);
		paint(view);
		assertEquals("1 bp", hoverBase(0));

		onEdt(() -> {
			panel.setScrollPosition(new Point(0, 250));
			return null;
		});
		assertEquals(10 * n, view.firstVisibleIndex);
		paint(view);
		assertEquals((10 * n + 1) + " bp", hoverBase(10 * n));
	}

	@Test
	public void extraRowsAddFiveRowsToTheScrollRange() throws Exception {
		showEmpty(0);
		load(sequence(3000), new ArrayList());
		int rows = panel.getTextArea().getRows();
		try {
			System.setProperty("mutagenesis.extraRows", "true");
			onEdt(() -> {
				panel.toggleCompact();
				return panel.toggleCompact();
			});
			assertEquals(rows + 5, panel.getTextArea().getRows());
		} finally {
			System.clearProperty("mutagenesis.extraRows");
		}
	}

	@Test
	public void rightClickOverABaseOpensSelectAllAndCopy() throws Exception {
		showEmpty(0);
		paint(view);
		int x = (int) at(0).getX() + 1, y = (int) at(0).getOligoY() + view.lineHeight / 2;
		JPopupMenu empty = rightClick(view, x, y);
		assertFalse(item(empty, "Select All").isEnabled());
		assertFalse(item(empty, "Copy").isEnabled());

		String seq = sequence(100);
		load(seq, new ArrayList());
		paint(view);
		JPopupMenu popup = rightClick(view, x, y);
		assertTrue(item(popup, "Select All").isEnabled());
		assertTrue(item(popup, "Copy").isEnabled());
		choose(popup, "Select All");
		choose(rightClick(view, x, y), "Copy");
		assertEquals(seq, clipboardText());

		assertNull("no popup below the last line", rightClick(view, x, y + 5 * view.lineHeight));
	}
}
