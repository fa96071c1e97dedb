/*
 * Runs the shared panel tests against a SequenceViewPanel by routing each hook to the panel or to
 * its pager, the SequenceView that paints the bases. Strand and block-size toggles map to
 * toggleExpanded and toggleRowLimit, scrolling maps to setViewPosition, and complementing maps to
 * complementBases.
 */
package com.braderen.editorpanel.gui;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.product.data.SelectedSeqInfo;

import java.awt.Point;
import java.util.List;

import javax.swing.JComponent;

/** The tests of PanelTestCase, run through SequenceViewPanel. */
public class SequenceViewPanelTest extends PanelTestCase {

	private SequenceViewPanel panel;
	private SequenceView pager;

	@Override
	protected JComponent showEmpty(int seqType) throws Exception {
		panel = show(() -> new SequenceViewPanel(new SelectedSeqInfo(seqType)));
		// Kept so the later hooks can read the pager's layout fields directly.
		pager = panel.getPager();
		return pager;
	}

	@Override
	protected void loadContent(String seq, List features) {
		panel.loadContent(seq, features);
	}

	@Override
	protected BaseIndices indicesForBase(int baseIndex) {
		return pager.indicesForBase(baseIndex);
	}

	@Override
	protected int getBasesPerLine() {
		return pager.getBasesPerLine();
	}

	@Override
	protected int getLineHeight() {
		return pager.lineHeight;
	}

	@Override
	protected int getCharWidth() {
		return pager.getCharWidth();
	}

	@Override
	protected int getFirstVisibleBase() {
		// viewStart serves as the index of the first visible base.
		return pager.viewStart;
	}

	@Override
	protected boolean isScrollBarShown() {
		// The scroll pane's visibility stands for whether a scroll bar shows.
		return panel.scrollPane.isVisible();
	}

	@Override
	protected boolean toggleStrands() {
		return panel.toggleExpanded();
	}

	@Override
	protected boolean toggleBlockSize() {
		return panel.toggleRowLimit();
	}

	@Override
	protected void scrollTo(Point position) {
		panel.setViewPosition(position);
	}

	@Override
	protected String complement(String bases) {
		return pager.complementBases(bases);
	}
}
