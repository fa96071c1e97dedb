/*
 * Draws an arrow outline over the bases a feature covers on a SequenceCanvas. The constructor
 * turns the feature's start and length into zero-based first and last indices. paint maps those
 * indices to pixels, picks the strand colour, and draws a segment on the first line, full-width
 * boxes on the lines between, and a segment on the last line. drawSegment outlines each piece, and
 * drawArrowHead or drawArrowTail adds the point. Every size is read from the canvas at paint time.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceCanvas;
import com.braderen.editorpanel.gui.SequencePane;
import com.braderen.toolkit300.activation.Application;

import java.awt.Color;
import java.awt.Graphics;

public class ArrowFeaturePainter extends FeaturePainter
{
  private SequenceCanvas editor;
  private int startPos;                 // start position index
  private int endPos;
  private Color senseColor;
  private Color antisenseColor;
  /**
   * Style codes for drawSegment: a closed box, or top and bottom lines plus only the right or only
   * the left edge.
   */
  private final static int STYLE_BOX        = 3;
  private final static int STYLE_RIGHT_EDGE = 1;
  private final static int STYLE_LEFT_EDGE  = 2;

  public ArrowFeaturePainter(SequenceCanvas editor, ImageData data,
    Color senseColor, Color antisenseColor)
  {
    super(editor, data);
    this.editor = editor;
    this.senseColor = senseColor;
    this.antisenseColor = antisenseColor;

    computeBounds();
  }

  /**
   * Sense features count forward from a 1-based start, so start 10 and length 5 give indices 9 to
   * 13. Antisense features take the given start as the last index, so start 20 and length 5 give
   * 16 to 20.
   */
  private void computeBounds()
  {
    if(imageData.isSense())
    {
	startPos = imageData.getStartPos() - 1;
      endPos = startPos + imageData.getLength() - 1;

    }
    else
    {
	endPos = imageData.getStartPos();
	startPos = endPos - imageData.getLength() + 1;
    }

  }
  @Override
  public void paint(Graphics g)
  {

    // With no layout there is nothing to map positions onto, so nothing is drawn.
    if(editor.getBasesPerLine() <= 0 ||
	editor.getBlocksPerLine() <= 0)
	return;

    BaseIndices startIndices = editor.getBaseIndices(startPos);
    BaseIndices endIndices = editor.getBaseIndices(endPos);
    int startX = (int)startIndices.getX();
    int startY = (int)startIndices.getOligoY();
    int endX =  (int)endIndices.getX();
    int endY = (int)endIndices.getOligoY();
    // The pixel positions are mapped back to indices to find the display line each end sits on.
    BaseIndices startLineIndices = editor.getIndicesAt(startX, startY);
    BaseIndices endLineIndices = editor.getIndicesAt(endX, endY);

    int startLine = startLineIndices.getLineNumber();
      int endLine = endLineIndices.getLineNumber();
    if(imageData.isSense())
      g.setColor(senseColor);
    else
    {
      g.setColor(antisenseColor);
      // in double row mode the antisense arrow moves down to the lower row
      if(editor.isDoubleRowMode())
      {
        // The lower row is roomHeight minus a quarter of it further down, for example 12 pixels
        // when roomHeight is 16. Positions with y of 0 or less stay where they are.
        if(startY > 0 )
          startY += editor.getRoomHeight() - (editor.getRoomHeight()/4);
        if(endY > 0 )
          endY += editor.getRoomHeight() - (editor.getRoomHeight()/4);
      }
    }

    int h = (editor.getRoomHeight() - 2);
    if (startLine == endLine)
    {
      if(imageData.isSense())
      {
	drawSegment( g, startX, startY, endX - startX, h, STYLE_LEFT_EDGE);
	drawArrowHead( g, imageData.isSense(), startX, startY, endX, endY);
      }
      else
      {
	int basesPerBlock = startIndices.getBasesPerBlock();

	// An antisense start on a block boundary is handled apart. At the start of a display line, the
	// tail is drawn after the last base of the previous line and the segment becomes a box.
	// Elsewhere, the segment and the head move one character width left.
	if(startPos % basesPerBlock == 0)
	{
	  if(startPos % startIndices.getBasesPerLine() == 0)
	  {
	    BaseIndices previousBase =
	      editor.getBaseIndices(startPos - 1);

	    int prevStartX =
	      (int)previousBase.getX() +
		previousBase.getCharWidth();

	    int prevStartY =
	      (int)previousBase.getOligoY();

	    drawArrowTail( g, prevStartX, prevStartY);

	    drawSegment( g, startX, startY, endX - startX, h, STYLE_BOX);
	  }
	  else
	  {
	    int ssx = startX - startIndices.getCharWidth();

	    drawSegment( g, ssx, startY, endX - ssx, h, STYLE_RIGHT_EDGE);
	    drawArrowHead( g, imageData.isSense(), ssx, startY, endX, endY);
	  }
	}
	else
	{
	  drawSegment( g, startX, startY, endX - startX, h, STYLE_RIGHT_EDGE);
	  drawArrowHead( g, imageData.isSense(), startX, startY, endX, endY);
	}
      }
    }
    else
    {
      if(imageData.isSense())
	drawSegment( g, startX, startY, editor.getLineEndX() - startX, h, STYLE_BOX);
      else
      {
	int basesPerBlock = startIndices.getBasesPerBlock();

	if(startPos % basesPerBlock == 0)
	{
	  if(startPos % startIndices.getBasesPerLine() == 0)
	  {
	    BaseIndices previousBase =
	      editor.getBaseIndices(startPos - 1);

	    int prevStartX =
	      (int)previousBase.getX() +
		previousBase.getCharWidth();

	    int prevStartY =
	      (int)previousBase.getOligoY();

	    drawArrowTail( g, prevStartX, prevStartY);

	    drawSegment( g, SequencePane.GUTTER_WIDTH, startY, editor.getLineEndX() - SequencePane.GUTTER_WIDTH, h, STYLE_BOX);
	  }
	  else
	  {
	    startX = startX - startIndices.getCharWidth();
	    drawSegment( g, startX, startY, editor.getLineEndX() - startX, h, STYLE_RIGHT_EDGE);
	    drawArrowHead( g, imageData.isSense(), startX, startY, endX, endY);
	  }
	}
	else
	{
	  drawArrowHead( g, imageData.isSense(), startX, startY, endX, endY);
	  drawSegment( g, startX, startY, editor.getLineEndX() - startX, h, STYLE_RIGHT_EDGE);
	}
      } // end of else

      if(!editor.isDoubleRowMode())
      {
        // When the end falls outside any line, the middle boxes run to the last line.
        if(startLine >= 0 &&
           endLine <0)
           endLine = editor.getLineCount();

        // Each further line is one room height lower, and a start above the top adds one more room
        // height.
        int y = startY + editor.getRoomHeight();
        if(startY < 0)
          y += editor.getRoomHeight();
        for(int line = startLine+1;
            line < endLine && line != endLine;
            line++)
        {
          drawSegment( g, SequencePane.GUTTER_WIDTH, y,
            editor.getLineEndX() - SequencePane.GUTTER_WIDTH, h, STYLE_BOX);
          y += editor.getRoomHeight();
        }
      }
      else // each line takes two rows
      {
        if(startLine >= 0 &&
           endLine <0)
           endLine = editor.getLineCount();

        // Each display line takes two rows here, so every step is twice the room height.
        int y = startY + 2*editor.getRoomHeight();

        for(int line = startLine+1; line < endLine; line++)
        {
          drawSegment( g, SequencePane.GUTTER_WIDTH, y,
            editor.getLineEndX()-SequencePane.GUTTER_WIDTH, h, STYLE_BOX);
          y += 2*editor.getRoomHeight();
        }
      }

      // On the last line the piece runs from the gutter to the end. Sense features get their head
      // here, while antisense features close with a box because their point sits at the start.
      if(imageData.isSense())
      {
        drawSegment( g, SequencePane.GUTTER_WIDTH, endY, endX-SequencePane.GUTTER_WIDTH, h, STYLE_LEFT_EDGE);
	    drawArrowHead( g, imageData.isSense(), startX, startY, endX, endY);
      }
      else
      {
        drawSegment( g, SequencePane.GUTTER_WIDTH, endY, endX-SequencePane.GUTTER_WIDTH, h, STYLE_BOX);
      }

    } // end of if (line)
  }

  /**
   * Draws an open point as four lines: up a quarter room height, out one character width to the
   * tip, back to a quarter below the bottom, then up to the bottom. It points right from endX for
   * sense features and left from startX otherwise; the strand is read from imageData, not from the
   * sense argument. With roomHeight 18, h is 15 and the top sits at endY + 2. Nothing is drawn
   * when that top is 0 or less.
   */
  private void drawArrowHead(Graphics g, boolean sense, int startX,
    int startY, int endX, int endY)
  {
    int arrowWidth = editor.getCharWidth(); //Arrow head width
    int roomHeight = editor.getRoomHeight();
    int y1 = editor.getRoomHeight() / 2;
    if (Application.OS_NAME == 1)
       y1 = (editor.getRoomHeight() / 2) + 1;

    int h = (editor.getRoomHeight() * 2) / 3 + 3;
    if(imageData.isSense())
    {
      y1 = endY + y1 - h/2;
	if (y1 > 0) {
    	   g.drawLine(endX, y1, endX, y1 - roomHeight/4 );
    	   g.drawLine(endX, y1 - roomHeight/4, endX + arrowWidth, y1 + h/2 + roomHeight/8);
    	   g.drawLine(endX + arrowWidth, y1 + h/2 + roomHeight/8, endX, y1 + h + roomHeight/4);
    	   g.drawLine(endX, y1 + h + roomHeight/4, endX, y1 + h);
	 }
    }
    else
    {
      y1 = startY + y1 - h/2;
      if (y1 > 0) {
    	g.drawLine(startX, y1, startX, y1 - roomHeight/4);
    	g.drawLine(startX, y1 - roomHeight/4, startX - arrowWidth, y1 + h/2 + roomHeight/8);
    	g.drawLine(startX - arrowWidth, y1 + h/2 + roomHeight/8, startX, y1 + h + roomHeight/4);
    	g.drawLine(startX, y1 + h + roomHeight/4, startX, y1 + h);
      }
    }
  }

  /**
   * The h argument is replaced by two thirds of the room height, and the outline is centred in the
   * row, one pixel lower when Application.OS_NAME is 1. With roomHeight 18, h is 12, the top edge
   * is 3 pixels into the row, and a box is 14 pixels tall.
   */
  private void drawSegment(Graphics g, int x, int y, int width, int h, int style)
  {
    int y1 = editor.getRoomHeight() / 2;
    h = (editor.getRoomHeight() * 2) / 3;
    if (Application.OS_NAME == 1)
      y1 = y1 - h/2 + 1;
    else
      y1 = y1 - h/2;
    if(style == STYLE_BOX)
      g.drawRect(x, y + y1, width, h+2);
    else
    {
      g.drawLine(x, y + y1, x + width, y + y1);
      if(style == STYLE_RIGHT_EDGE)
	g.drawLine(x + width, y + y1, x + width, y + y1 + h + 2);
      if(style == STYLE_LEFT_EDGE)
	g.drawLine(x, y + y1, x, y + y1 + h + 2);
      g.drawLine(x + width, y + y1 + h + 2, x, y + y1 + h + 2);
    }
  }

  /**
   * Draws a closed, left-pointing triangle whose right side stands at x. In double row mode
   * roomHeight is added and the half-height offset is reversed, which places the triangle on the
   * lower row. Nothing is drawn when the computed y1 is 0 or less.
   */
  private void drawArrowTail(Graphics g, int x, int y)
  {
    int arrowWidth = editor.getCharWidth(); //Arrow head width
    int roomHeight = editor.getRoomHeight();
    int y1 = editor.getRoomHeight() / 2;
    if (Application.OS_NAME == 1)
       y1 = (editor.getRoomHeight() / 2) + 1;
    int h = (editor.getRoomHeight() * 2) / 3 + 3;

    if(editor.isDoubleRowMode())
      y1 = y - y1 + h/2 + roomHeight;
    else
      y1 = y + y1 - h/2;
    if (y1 > 0) {
      g.drawLine(x,y1 - roomHeight/4, x - arrowWidth, y1 + h/2 + roomHeight/8);
      g.drawLine(x - arrowWidth, y1 + h/2 + roomHeight/8, x, y1 + h + roomHeight/4);
      g.drawLine(x, y1 + h + roomHeight/4, x, y1 - roomHeight/4);
    }
  }
}
