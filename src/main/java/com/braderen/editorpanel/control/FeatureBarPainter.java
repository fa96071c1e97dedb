/*
 * Draws a feature as a hollow bar over its bases, split across display lines when needed. The
 * constructor derives a zero-based start and an end index one past the last base. paint maps both
 * indices to pixels, then draws a bar on the first line, full-width bars on the lines between, and
 * a bar on the last line, in the strand's colour.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceCanvas;
import com.braderen.editorpanel.gui.SequencePane;
import com.braderen.toolkit300.activation.Application;

import java.awt.Color;
import java.awt.Graphics;

public class FeatureBarPainter extends FeaturePainter
{
  private SequenceCanvas editor;
  private int startIndex;                 // start position index
  private int endIndex;
  private Color senseColor;
  private Color antisenseColor;

  public FeatureBarPainter(SequenceCanvas editor, ImageData data,
    Color senseColor, Color antisenseColor)
  {
    super(editor, data);
    this.editor = editor;
    this.senseColor = senseColor;
    this.antisenseColor = antisenseColor;

    computeBounds();
  }

  /**
   * Start 10 and length 5 give indices 9 and 14, so the end is exclusive and the bar reaches the x
   * of the base after the feature.
   */
  private void computeBounds()
  {
    startIndex = imageData.getStartPos() - 1;
    endIndex = startIndex + imageData.getLength();
  }

  @Override
  public void paint(Graphics g)
  {
    if(editor.getBasesPerLine() <= 0 ||
	editor.getBlocksPerLine() <= 0)
	return;

    BaseIndices startIndices = editor.getBaseIndices(startIndex);
    BaseIndices endIndices = editor.getBaseIndices(endIndex);
    int startX = (int)startIndices.getX();
    int startY = (int)startIndices.getOligoY();
    int endX =  (int)endIndices.getX();
    int endY = (int)endIndices.getOligoY();
    // Mapping the pixels back gives each end's display line; a negative end line is replaced below
    // by a line count.
    startIndices = editor.getIndicesAt(startX, startY);
    endIndices = editor.getIndicesAt(endX, endY);
    int startLine = startIndices.getLineNumber();
    int endLine = endIndices.getLineNumber();
    if(imageData.isSense())
      g.setColor(senseColor);
    else
    {
      g.setColor(antisenseColor);
      // in double row mode the antisense bar moves down to the lower row
      if(editor.isDoubleRowMode())
      {
        if(startY > 0 )
          startY += editor.getRoomHeight() - (editor.getRoomHeight()/4);
        if(endY > 0 )
          endY += editor.getRoomHeight() - (editor.getRoomHeight()/4);
      }
    }

    int h = (editor.getRoomHeight() - 2);
    if (startLine == endLine)
      drawBar( g, startX, startY, endX - startX, h);
    else
    {
      drawBar( g, startX, startY, editor.getLineEndX() - startX, h);
      if(!editor.isDoubleRowMode())
      {
        // When the end lies on no line, the middle bars run to the last line. Rows step by one
        // room height, with one more when the start is above the top.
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
          drawBar( g, SequencePane.GUTTER_WIDTH, y,
            editor.getLineEndX()-SequencePane.GUTTER_WIDTH, h);
          y += editor.getRoomHeight();
        }
      }
      else // each line takes two rows
      {
        // In double row mode the fallback end line is twice the line count, and each step moves
        // down two room heights.
        if(startLine >= 0 &&
           endLine <0)
           endLine = 2 * editor.getLineCount();

        int y = startY + 2*editor.getRoomHeight();
        for(int line = startLine+1; line < endLine; line++)
        {
          drawBar( g, SequencePane.GUTTER_WIDTH, y,
            editor.getLineEndX()-SequencePane.GUTTER_WIDTH, h);
          y += 2*editor.getRoomHeight();
        }
      }
      drawBar( g, SequencePane.GUTTER_WIDTH, endY, endX-SequencePane.GUTTER_WIDTH, h);
    }
  }

  /**
   * The h argument is replaced by two thirds of the room height, and the bar is centred at half
   * the row, three pixels lower when Application.OS_NAME is 1. With roomHeight 18, the rectangle
   * is 12 pixels tall and starts 3 pixels into the row.
   */
  private void drawBar(Graphics g, int x, int y, int width, int h)
  {
    int y1 = editor.getRoomHeight() / 2;
    if (Application.OS_NAME == 1)
       y1 = (editor.getRoomHeight() / 2) + 3;
      h = (editor.getRoomHeight() * 2) / 3;
      g.drawRect(x, y + y1 - h/2, width, h);
  }
}
