/*
 * Draws one feature as an arrow-shaped outline over the sequence text: the feature's base range is
 * converted to pixel positions through the view model, then an outline band is drawn on each text
 * line the range crosses. Sense features get a pointed head after their last base; antisense
 * features get one at their first base, or a closed tail at the end of the previous line when they
 * start at a line's first base. Strand picks the colour, and in dual-strand layout antisense
 * shapes are moved down toward the second row of each line pair.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceView;
import com.braderen.editorpanel.gui.SequenceViewModel;

import java.awt.Color;
import java.awt.Graphics;

/**  This class to display arrowtype feature items.
 @see FeatureRenderer, FeatureRenderManager
 */

public class ArrowFeatureRenderer extends FeatureRenderer {

	/**
	 * Same object as the inherited view; all layout and coordinate queries go through it.
	 */
	private SequenceViewModel panel;
	/**
	 * Zero-based first and last base indices of the feature, set once by updateRange from the
	 * feature data.
	 */
	private int startPos;
	private int endPos;
	private Color senseColor;
	private Color antisenseColor;

	/**
	 * Outline modes for drawSegment: MODE_BOX draws a full rectangle, while the two edge modes
	 * draw top and bottom lines plus only the named vertical side, leaving the other side open for
	 * an arrow head.
	 */
	private static final int MODE_BOX = 3;
	private static final int MODE_RIGHT_EDGE = 1;
	private static final int MODE_LEFT_EDGE = 2;

	public ArrowFeatureRenderer(SequenceViewModel panel, ImageData data, Color senseColor, Color antisenseColor) {
		super(panel, data);

		this.panel = panel;
		this.senseColor = senseColor;
		this.antisenseColor = antisenseColor;

		updateRange();
	}

	/**
	 * For sense, getStartPos is treated as the 1-based first base; for example, start 5 and length
	 * 3 give startPos 4 and endPos 6. For antisense, getStartPos is used unchanged as endPos; for
	 * example, start 5 and length 3 give endPos 5 and startPos 3.
	 */
	private void updateRange() {
		if (data.isSense()) {
			startPos = data.getStartPos() - 1;
			endPos = startPos + data.getLength() - 1;
		} else {
			endPos = data.getStartPos();
			startPos = endPos - data.getLength() + 1;
		}
	}

	@Override
	public void paint(Graphics g) {
		// With no bases or blocks per line there is no layout to map bases onto, so nothing is
		// drawn.
		if (panel.getBasesPerLine() <= 0 || panel.getBlocksPerLine() <= 0)
			return;

		BaseIndices startInd = panel.indicesForBase(startPos);
		BaseIndices endInd = panel.indicesForBase(endPos);

		int bx = (int) startInd.getX(), by = (int) startInd.getOligoY();
		int bx2 = (int) endInd.getX(), by2 = (int) endInd.getOligoY();
		// Pixel corners are mapped back to points to get line numbers. A non-negative start line
		// with a negative end line is treated below as running past the last visible line.
		BaseIndices startInd2 = panel.indicesForPoint(bx, by);
		BaseIndices endInd2 = panel.indicesForPoint(bx2, by2);
		int startLine = startInd2.getLineNumber();
		int endLine = endInd2.getLineNumber();

		if (data.isSense()) {
			g.setColor(senseColor);
		} else {
			g.setColor(antisenseColor);
			// Antisense outlines sit three quarters of a line lower in dual-strand layout; for
			// example, line height 16 adds 12. Rows at or above the top are left unshifted.
			if (panel.isDualStrand()) {
				if (by > 0) {
					by += panel.computeLineHeight() - panel.computeLineHeight() / 4;
				}
				if (by2 > 0) {
					by2 += panel.computeLineHeight() - panel.computeLineHeight() / 4;
				}
			}
		}

		int h = panel.computeLineHeight() - 2;
		int y = by;

		if (startLine == endLine) { // within one line
			if (data.isSense()) {
				drawSegment(g, bx, by, bx2 - bx, h, MODE_LEFT_EDGE);
				drawArrowHead(g, data.isSense(), bx, by, bx2, by2);
			} else {
				// An antisense start on a block boundary needs special handling: at a line start
				// the head becomes a tail after the previous line's last base; mid-line the
				// outline starts one character width further left.
				int basePerBlock = startInd.getBasesPerBlock();
				if (startPos % basePerBlock == 0) {
					// real start position
					if (startPos % startInd.getBasesPerLine() == 0) {
						// startPos - 1 is the last base of the previous line, so the tail's right
						// side sits just past that base's right edge.
						startInd2 = panel.indicesForBase(startPos - 1);
						int x2 = (int) startInd2.getX() + startInd2.getCharWidth();
						int y2 = (int) (startInd2.getOligoY());
						drawTail(g, x2, y2);
						drawSegment(g, bx, by, bx2 - bx, h, MODE_BOX);

					} else {
						// middle position of one line
						int tmpx1 = bx - startInd.getCharWidth();
						drawSegment(g, tmpx1, by, bx2 - tmpx1, h, MODE_RIGHT_EDGE);
						drawArrowHead(g, data.isSense(), tmpx1, by, bx2, by2);
					}
				} else {
					drawSegment(g, bx, by, bx2 - bx, h, MODE_RIGHT_EDGE);
					drawArrowHead(g, data.isSense(), bx, by, bx2, by2);
				}
			}
		} else { // more than one line
			if (data.isSense()) {
				// The first of several rows runs from the feature start to the right content edge.
				drawSegment(g, bx, by, panel.getContentRight() - bx, h, MODE_BOX);
			} else {
				int basePerBlock = startInd.getBasesPerBlock();
				if (startPos % basePerBlock == 0) {
					// real start position
					if (startPos % startInd.getBasesPerLine() == 0) {
						startInd2 = panel.indicesForBase(startPos - 1);
						int x2 = (int) startInd2.getX() + startInd2.getCharWidth();
						int y2 = (int) (startInd2.getOligoY());
						drawTail(g, x2, y2);
						drawSegment(g, SequenceView.LEFT_MARGIN, by, panel.getContentRight() - SequenceView.LEFT_MARGIN, h, MODE_BOX);
					} else {
						// middle position of one line
						bx -= startInd.getCharWidth();
						drawSegment(g, bx, by, panel.getContentRight() - bx, h, MODE_RIGHT_EDGE);
						drawArrowHead(g, data.isSense(), bx, by, bx2, by2);
					}
				} else {
					drawArrowHead(g, data.isSense(), bx, by, bx2, by2);
					drawSegment(g, bx, by, panel.getContentRight() - bx, h, MODE_RIGHT_EDGE);
				}
			}
			// In single-strand layout, rows are one line height apart, and one extra line height
			// is skipped when the start row lies above the view. Only lines strictly between the
			// start and end lines get full-width boxes.
			if (!panel.isDualStrand()) {
				if (startLine >= 0 && endLine < 0)
					endLine = panel.getVisibleLineCount();
				y = by + panel.computeLineHeight();
				if (by < 0)
					y += panel.computeLineHeight();
				int count = startLine + 1;
				while (count < endLine && count != endLine) {
					drawSegment(g, SequenceView.LEFT_MARGIN, y, panel.getContentRight() - SequenceView.LEFT_MARGIN, h, MODE_BOX);
					y += panel.computeLineHeight();
					count++;
				}
			} else {
				if (startLine >= 0 && endLine < 0)
					endLine = panel.getVisibleLineCount();
				// In dual-strand layout, each text line takes two rows, so middle rows are stepped
				// by two line heights.
				y = by + 2 * panel.computeLineHeight();
				int count = startLine + 1;
				while (count < endLine) {
					drawSegment(g, SequenceView.LEFT_MARGIN, y, panel.getContentRight() - SequenceView.LEFT_MARGIN, h, MODE_BOX);
					y += 2 * panel.computeLineHeight();
					count++;
				}
			}

			// On the last row, a sense feature gets its head after bx2, while an antisense feature
			// is closed as a box ending at bx2.
			if (data.isSense()) {
		
				drawSegment(g, SequenceView.LEFT_MARGIN, by2, bx2 - SequenceView.LEFT_MARGIN, h, MODE_LEFT_EDGE);
				drawArrowHead(g, data.isSense(), bx, by, bx2, by2);
			} else {
				drawSegment(g, SequenceView.LEFT_MARGIN, by2, bx2 - SequenceView.LEFT_MARGIN, h, MODE_BOX);
			}
		}
	}

	/**
	 * Draws an open triangle: a short stub up from the band top, a slant to a tip one character
	 * width right (sense) or left, a slant back, and a stub up to the band bottom. With line
	 * height 18: curY = by+2, the stubs reach by-2 and by+21, and the tip is at by+11. Heads whose
	 * top falls at or above zero are skipped.
	 */
	private void drawArrowHead(Graphics g, boolean sense, int bx, int by, int bx2, int by2) {
		int curX = 0, curY = 0;
		int h = 0;
		int h1 = 0;
		int m = 0;
		int wArrow = panel.getCharWidth();
		int hArrow = panel.computeLineHeight();
		if (data.isSense()) {
			curX = bx2;
			curY = by2;

			h1 = panel.computeLineHeight() / 2;
			h = (panel.computeLineHeight() * 2) / 3;

			m = h + 3;

			curY += h1;
			curY -= m / 2;

			if (curY > 0) {
				g.drawLine(curX, curY, curX, curY - hArrow / 4);
				g.drawLine(curX, curY - hArrow / 4, curX + wArrow, curY + m / 2 + hArrow / 8);
				g.drawLine(curX + wArrow, curY + m / 2 + hArrow / 8, curX, curY + m + hArrow / 4);
				g.drawLine(curX, curY + m + hArrow / 4, curX, curY + m);
			}
		} else {
			curX = bx;
			curY = by;

			h1 = panel.computeLineHeight() / 2;
			h = (panel.computeLineHeight() * 2) / 3;

			m = h + 3;

			curY += h1;
			curY -= m / 2;

			if (curY > 0) {
				g.drawLine(curX, curY, curX, curY - hArrow / 4);
				g.drawLine(curX, curY - hArrow / 4, curX - wArrow, curY + m / 2 + hArrow / 8);
				g.drawLine(curX - wArrow, curY + m / 2 + hArrow / 8, curX, curY + m + hArrow / 4);
				g.drawLine(curX, curY + m + hArrow / 4, curX, curY + m);
			}
		}
	}

	/**
	 * The caller's h is replaced: the band is 2/3 of the line height plus 2, centred in the row.
	 * With line height 18, y moves down by 3 and the outline is 14 pixels tall.
	 */
	private void drawSegment(Graphics g, int x, int y, int w, int h, int mode) {
		int off = panel.computeLineHeight() / 2;
		int off2 = (panel.computeLineHeight() * 2) / 3;

		y += off;
		y -= off2 / 2;
		h = off2;
		int off3 = h + 2;
		if (mode == MODE_BOX) {
			g.drawRect(x, y, w, off3);
		} else {
			g.drawLine(x, y, x + w, y);
			if (mode == MODE_RIGHT_EDGE) {
				g.drawLine(x + w, y, x + w, y + off3);
			}
			if (mode == MODE_LEFT_EDGE) {
				g.drawLine(x, y, x, y + off3);
			}
			g.drawLine(x + w, y + off3, x, y + off3);
		}
	}

	/**
	 * Draws a closed triangle with its vertical side at x2 and its tip one character width to the
	 * left. In dual-strand layout, the vertical offset is reversed and moved down one line height,
	 * and nothing is drawn when the resulting y is at or above zero.
	 */
	private void drawTail(Graphics g, int x2, int y2) {
		int wArrow = panel.getCharWidth();
		int hArrow = panel.computeLineHeight();
		int h1 = panel.computeLineHeight() / 2;
		int h = (panel.computeLineHeight() * 2) / 3;

		int m = h + 3;

		if (panel.isDualStrand()) {
			y2 -= h1;
			y2 += m / 2;
			y2 += hArrow;
		} else {
			y2 += h1;
			y2 -= m / 2;
		}

		if (y2 > 0) {
			g.drawLine(x2, y2 - hArrow / 4, x2 - wArrow, y2 + m / 2 + hArrow / 8);
			g.drawLine(x2 - wArrow, y2 + m / 2 + hArrow / 8, x2, y2 + m + hArrow / 4);
			g.drawLine(x2, y2 + m + hArrow / 4, x2, y2 - hArrow / 4);
		}
	}
}
