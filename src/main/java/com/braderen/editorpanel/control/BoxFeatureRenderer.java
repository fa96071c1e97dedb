/*
 * Draws one feature as plain rectangular outlines, one per text line the feature's base range
 * covers, in a strand-dependent colour. Base positions become pixels through the view model. The
 * range is split into a first partial row, full-width middle rows and a last partial row, and in
 * dual-strand layout antisense boxes are moved down toward the second row of each pair.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceView;
import com.braderen.editorpanel.gui.SequenceViewModel;

import java.awt.Color;
import java.awt.Graphics;

/** This class to display box type feature items.
	@see FeatureRenderer, FeatureRenderManager
*/

public class BoxFeatureRenderer extends FeatureRenderer {

	private SequenceViewModel panel;
	private int startPos;
	private int endPos;
	private Color senseColor;
	private Color antisenseColor;
		
	public BoxFeatureRenderer( SequenceViewModel panel, ImageData data, Color senseColor, Color antisenseColor ) {
		super(panel, data);

		this.panel = panel;
		this.senseColor = senseColor;
		this.antisenseColor = antisenseColor;
		updateRange();
	}

	private void updateRange(){
		// getStartPos is read as 1-based, and endPos is one past the last base, so the box's right
		// side sits at the start of the following base. For example, start 5 and length 3 give 4
		// and 7.
		startPos = data.getStartPos() - 1;
		endPos = startPos + data.getLength();
	}

	public void paint(Graphics g) {
		if (panel.getBasesPerLine() <= 0 || panel.getBlocksPerLine() <= 0)
			return;

		BaseIndices startInd = panel.indicesForBase(startPos);
		BaseIndices endInd = panel.indicesForBase(endPos);

		int bx = (int) startInd.getX(), by = (int) startInd.getOligoY();
		int bx2 = (int) endInd.getX(), by2 = (int) endInd.getOligoY();
		BaseIndices startInd2 = panel.indicesForPoint(bx, by);
		BaseIndices endInd2 = panel.indicesForPoint(bx2, by2);
		int startLine = startInd2.getLineNumber();
		int endLine = endInd2.getLineNumber();

		if (data.isSense()) {
			g.setColor(senseColor);
		} else {
			g.setColor(antisenseColor);
			// Antisense boxes sit three quarters of a line lower in dual-strand layout; rows at or
			// above the top are not shifted.
			if (panel.isDualStrand()) {
				if (by > 0) {
					by += panel.computeLineHeight() - panel.computeLineHeight() / 4;
				}
				if (by2 > 0) {
					by2 += panel.computeLineHeight() - panel.computeLineHeight() / 4;
				}
			}
		}

		int w = bx2 - bx;
		int h = panel.computeLineHeight() - 2;
		int y = by;
		if (startLine == endLine) { // within one line
			drawBox(g, bx, by, w, h);
		} else { // more than one line
			drawBox(g, bx, by, panel.getContentRight() - bx, h);
			if (!panel.isDualStrand()) {
				// When the end lies past the visible lines, the middle-row loop runs to the
				// visible line count.
				if (startLine >= 0 && endLine < 0)
					endLine = panel.getVisibleLineCount();
				y = by + panel.computeLineHeight();
				if (by < 0)
					y += panel.computeLineHeight();
				int count = startLine + 1;
				while (count < endLine && count != endLine) {
					drawBox(g, SequenceView.LEFT_MARGIN, y, panel.getContentRight() - SequenceView.LEFT_MARGIN, h);
					y += panel.computeLineHeight();
					count++;
				}
			} else {
				// In dual-strand layout, the fallback end line is doubled and rows step by two
				// line heights, since each text line spans two rows.
				if (startLine >= 0 && endLine < 0)
					endLine = 2 * panel.getVisibleLineCount();
				y = by + 2 * panel.computeLineHeight();
				int count = startLine + 1;
				while (count < endLine) {
					drawBox(g, SequenceView.LEFT_MARGIN, y, panel.getContentRight() - SequenceView.LEFT_MARGIN, h);
					y += 2 * panel.computeLineHeight();
					count++;
				}
			}
			drawBox(g, SequenceView.LEFT_MARGIN, by2, bx2 - SequenceView.LEFT_MARGIN, h);
		}
	}

	/**
	 * The h argument is replaced by 2/3 of the line height, centred in the row; with line height
	 * 18, the box starts 3 pixels down and is 12 tall.
	 */
	private void drawBox(Graphics g, int x, int y, int w, int h) {
		int off = panel.computeLineHeight() / 2;
		int off2 = (panel.computeLineHeight() * 2) / 3;

		y += off;
		y -= off2 / 2;
		h = off2;
		int off3 = h;
		g.drawRect(x, y, w, off3);
	}
}
