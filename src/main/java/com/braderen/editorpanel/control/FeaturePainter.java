/*
 * Base for painters that each draw one feature on a SequenceCanvas. A subclass draws from
 * imageData in paint, while checkBase tests a 1-based base against the feature's span, records the
 * outcome in active and passes the feature's tool tip to the canvas.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceCanvas;

import java.awt.Graphics;

public abstract class FeaturePainter
{
  protected ImageData imageData;
  private SequenceCanvas editor;
  private boolean active;

  public FeaturePainter(SequenceCanvas editor, ImageData imageData)
  {
    this.editor = editor;
    this.imageData = imageData;
  }

  public abstract void paint(Graphics g);

  // a base (index from 1) inside the feature makes it active and shows its tool tip
  public void checkBase(int base)
  {
    int startPos = imageData.getStartPos();
    int endPos = startPos + imageData.getLength() - 1;
    if(!imageData.isSense())
    {
      // For antisense the start position is the last base, so start 30 with length 9 gives the
      // span 22 to 30.
      endPos = startPos;
      startPos = endPos - imageData.getLength() + 1;
    }
    // A miss clears active but leaves any hint text already set.
    active = base >= startPos && base <= endPos;
    if(active)
      editor.setHintText(imageData.getToolTip());
  }

  public boolean isActive()
  {
    return active;
  }
}
