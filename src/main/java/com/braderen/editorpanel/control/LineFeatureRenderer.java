/*
 * Underlines a feature's base range in one colour, with one horizontal line per text line the
 * range covers. Base positions become pixels through the view model, which splits the range into a
 * first partial row, full middle rows and a last partial row. Row stepping uses one line height
 * without any dual-strand handling.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceView;
import com.braderen.editorpanel.gui.SequenceViewModel;

import java.awt.Color;
import java.awt.Graphics;

/** This class to display line type feature items.
	@see FeatureRenderer, FeatureRenderManager
*/

public class LineFeatureRenderer extends FeatureRenderer {

	private SequenceViewModel panel;
	private int startPos;
	private int endPos;
	private Color color;
		
	private static final int MODE_BOX = 3;
	private static final int MODE_RIGHT_EDGE = 1;
	private static final int MODE_LEFT_EDGE = 2;

	public LineFeatureRenderer( SequenceViewModel panel, ImageData data, Color color ){
		super( panel, data );
		
		this.panel = panel;
		this.color = color;
		
		updateRange();		
	}

	private void updateRange()
	{
			// getStartPos is read as 1-based; start 5 and length 3 give zero-based bases 4 to 6.
			startPos = data.getStartPos() - 1;
			endPos = startPos + data.getLength() - 1;
	}


	public void paint(Graphics g)
	{
		if( panel.getBasesPerLine() <= 0 || panel.getBlocksPerLine() <= 0 )
			return;
		BaseIndices startInd = panel.indicesForBase( startPos );
		BaseIndices endInd = panel.indicesForBase( endPos );

		int bx = (int) startInd.getX(), by = (int) startInd.getOligoY();
		int bx2 = (int) endInd.getX(), by2 = (int) endInd.getOligoY();
		BaseIndices startInd2 = panel.indicesForPoint( bx, by );
		BaseIndices endInd2 = panel.indicesForPoint( bx2, by2 );
		int startLine = startInd2.getLineNumber();
		int endLine = endInd2.getLineNumber();

		g.setColor(color);
		int w = bx2 - bx;
		int h = panel.computeLineHeight() - 2;
		int y = by;
		if( startLine == endLine )
		{ // within one line
			drawBracketLine( g, bx, by, w, h, MODE_LEFT_EDGE );
		}
		else
		{ // more than one line
			drawBracketLine( g, bx, by, panel.getContentRight()-bx, h, MODE_BOX );
			// When the end lies past the visible lines, the middle rows run to the visible line
			// count; one extra line height is skipped when the first row starts above the view.
			if( startLine >= 0 && endLine < 0 )
				endLine = panel.getVisibleLineCount();
			y = by + panel.computeLineHeight();
			if( by < 0 )
				y += panel.computeLineHeight();
			int count = startLine + 1;
			while( count < endLine && count != endLine )
			{
				drawBracketLine( g, SequenceView.LEFT_MARGIN, y, panel.getContentRight()-SequenceView.LEFT_MARGIN, h, MODE_BOX );
				y += panel.computeLineHeight();
				count++;
			}
			drawBracketLine( g, SequenceView.LEFT_MARGIN, by2, bx2-SequenceView.LEFT_MARGIN, h, MODE_LEFT_EDGE );
		}
	}

	/**
	 * Only a single horizontal line is drawn; h and mode do not change the output. With line
	 * height 18, the line lies 20 pixels below y, just under the band the box and arrow renderers
	 * use.
	 */
	private void drawBracketLine( Graphics g, int x, int y, int w, int h, int mode )
	{
		int off = panel.computeLineHeight()/2;
		int off2 = (panel.computeLineHeight()*2)/3;

		y += off;
		y -= off2/2;
		h = off2;
		int off3 = h+2+3;
		g.drawLine( x+w, y+off3, x, y+off3 );
	}

}
