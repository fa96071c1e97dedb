/*
 * Outlines the single base at the feature's 1-based start position with a box one character wide,
 * in the given colour.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceCanvas;
import com.braderen.toolkit300.activation.Application;

import java.awt.Color;
import java.awt.Graphics;

public class HighlightBoxPainter extends FeaturePainter
{
  private SequenceCanvas editor;
  private Color color;

  public HighlightBoxPainter(SequenceCanvas editor, ImageData data,
    Color color)
  {
    super(editor, data);
    this.editor = editor;
    this.color = color;
  }

  @Override
  public void paint(Graphics g)
  {

    if(editor.getBasesPerLine() <= 0 ||
	editor.getBlocksPerLine() <= 0)
	return;

    BaseIndices indices = editor.getBaseIndices(imageData.getStartPos()-1);

    int x = (int)indices.getX();
    int y = (int)indices.getOligoY();

    // The box is two thirds of the room height and centred vertically. With roomHeight 18 it is 12
    // pixels tall and starts 3 pixels into the row, 2 pixels lower when Application.OS_NAME is 1.
    int y1 = editor.getRoomHeight() / 2;
    int h = (editor.getRoomHeight() * 2) / 3;

    y += (y1 - h/2);
    g.setColor(color);
    if (Application.OS_NAME == 1)
      g.drawRect(x-1, y+2, editor.getCharWidth(), h);
    else
      g.drawRect(x-1, y, editor.getCharWidth(), h);
  }
}
