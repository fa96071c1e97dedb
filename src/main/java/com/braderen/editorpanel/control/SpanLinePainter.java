/*
 * Underlines a feature's span on a SequenceCanvas with plain horizontal lines: one on the first
 * line, one across each line between, and one on the last line. Start and end are zero-based
 * inclusive indices, so start 10 and length 5 cover 9 to 13. Double row mode is not checked here.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceCanvas;
import com.braderen.editorpanel.gui.SequencePane;

import java.awt.Color;
import java.awt.Graphics;

public class SpanLinePainter extends FeaturePainter
{
  private SequenceCanvas editor;
  private int startPos;                 // start position index
  private int endPos;
  private Color color;

  private final static int STYLE_BOX        = 3;
  private final static int STYLE_RIGHT_EDGE = 1;
  private final static int STYLE_LEFT_EDGE  = 2;

  public SpanLinePainter(SequenceCanvas editor, ImageData data,
    Color color)
  {
    super(editor, data);
    this.editor = editor;
    this.color = color;

    computeBounds();
  }

  private void computeBounds()
  {
    startPos = imageData.getStartPos() - 1;
    endPos = startPos + imageData.getLength() - 1;
  }

  @Override
  public void paint(Graphics g)
  {
    if(editor.getBasesPerLine() <= 0 ||
	editor.getBlocksPerLine() <= 0)
	return;

    BaseIndices startIndices = editor.getBaseIndices(startPos);
    BaseIndices endIndices = editor.getBaseIndices(endPos);
    int startX = (int)startIndices.getX();
    int startY = (int)startIndices.getOligoY();
    int endX =  (int)endIndices.getX();
    int endY = (int)endIndices.getOligoY();
    startIndices = editor.getIndicesAt(startX, startY);
    endIndices = editor.getIndicesAt(endX, endY);
    int startLine = startIndices.getLineNumber();
    int endLine = endIndices.getLineNumber();
    g.setColor(color);

    int h = (editor.getRoomHeight() - 2);
    if (startLine == endLine)
    {
      drawHorizontalLine( g, startX, startY, endX - startX, h, STYLE_LEFT_EDGE);
    }
    else
    {
      drawHorizontalLine( g, startX, startY, editor.getLineEndX() - startX, h, STYLE_BOX);

      // An end that lies on no line makes the loop run to the last line. Rows step by one room
      // height, with one more when the start is above the top.
      if(startLine >= 0 &&
         endLine <0)
         endLine = editor.getLineCount();

      int y = startY + editor.getRoomHeight();
      if(startY < 0)
         y += editor.getRoomHeight();
      for(int line = startLine+1;
        line < endLine && line != endLine;
        line++)
      {
        drawHorizontalLine( g, SequencePane.GUTTER_WIDTH, y,
          editor.getLineEndX() - SequencePane.GUTTER_WIDTH, h, STYLE_BOX);
        y += editor.getRoomHeight();
      }
      drawHorizontalLine( g, SequencePane.GUTTER_WIDTH, endY,
        endX-SequencePane.GUTTER_WIDTH, h, STYLE_LEFT_EDGE);
    }
  }

  /**
   * The line sits below the box outline the other painters use. With roomHeight 18, h is 12 and
   * the offset is 9 - 6 + 17 = 20 pixels, past the 18-pixel row. Only x, y and width shape the
   * line.
   */
  private void drawHorizontalLine(Graphics g, int x, int y, int width, int h, int style)
  {
    int y1 = editor.getRoomHeight() / 2;
    h = (editor.getRoomHeight() * 2) / 3;
    y1 = y1 - h/2;
    y1 += (h + 5);

    g.drawLine(x + width, y + y1, x, y + y1);
  }
}
