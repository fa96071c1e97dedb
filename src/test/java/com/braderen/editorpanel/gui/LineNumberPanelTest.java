/*
 * Runs the shared panel tests against a LineNumberPanel by routing each hook to the panel or to
 * its number list, the SequencePane treated as the view. It also adds a test that the extra-rows
 * system property grows the text area by five rows.
 */
package com.braderen.editorpanel.gui;

import static org.junit.Assert.assertEquals;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.product.data.SelectedSeqInfo;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Test;

/** The tests of PanelTestCase, run through LineNumberPanel, and its extra rows. */
public class LineNumberPanelTest extends PanelTestCase {

	private LineNumberPanel panel;
	private SequencePane numberList;

	@Override
	protected JComponent showEmpty(int seqType) throws Exception {
		panel = show(() -> new LineNumberPanel(new SelectedSeqInfo(seqType)));
		// Kept so the later hooks can read the number list's layout fields directly.
		numberList = panel.getNumberList();
		return numberList;
	}

	@Override
	protected void loadContent(String seq, List features) {
		panel.setContent(seq, features);
	}

	@Override
	protected BaseIndices indicesForBase(int baseIndex) {
		return numberList.indicesForBase(baseIndex);
	}

	@Override
	protected int getBasesPerLine() {
		return numberList.getBasesPerLine();
	}

	@Override
	protected int getLineHeight() {
		return numberList.lineHeight;
	}

	@Override
	protected int getCharWidth() {
		return numberList.getCharWidth();
	}

	@Override
	protected int getFirstVisibleBase() {
		return numberList.firstVisibleIndex;
	}

	@Override
	protected boolean isScrollBarShown() {
		// The panel's second child is taken as the scroll bar.
		return panel.getComponent(1).isVisible();
	}

	@Override
	protected boolean toggleStrands() {
		return panel.toggleAlternate();
	}

	@Override
	protected boolean toggleBlockSize() {
		return panel.toggleCompact();
	}

	@Override
	protected void scrollTo(Point position) {
		panel.setScrollPosition(position);
	}

	@Override
	protected String complement(String bases) {
		return numberList.complement(bases);
	}

	@Test
	public void extraRowsAddFiveRowsToTheScrollRange() throws Exception {
		view = showEmpty(0);
		load(sequence(3000), new ArrayList());
		int rows = panel.getTextArea().getRows();
		try {
			// The property is set only after the first load, so rows holds the count without extra
			// rows; finally clears it so later tests see it unset.
			System.setProperty("mutagenesis.extraRows", "true");
			onEdt(() -> {
				// Two toggles return the panel to its starting block size, so the second layout
				// differs from the first only by the property.
				panel.toggleCompact();
				return panel.toggleCompact();
			});
			assertEquals(rows + 5, panel.getTextArea().getRows());
		} finally {
			System.clearProperty("mutagenesis.extraRows");
		}
	}
}
