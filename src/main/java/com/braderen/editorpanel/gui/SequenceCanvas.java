/*
 * What a feature painter or status display can ask of the view showing a sequence: line and block
 * layout, mapping from base indices or points to BaseIndices, and status and hint text.
 * FeaturePainter uses only setHintText.
 */
package com.braderen.editorpanel.gui;

import com.braderen.editorpanel.data.BaseIndices;

public interface SequenceCanvas
{
  public abstract int getBasesPerLine();

  public abstract int getBlocksPerLine();

  public abstract BaseIndices getBaseIndices(int baseIndex);

  public abstract BaseIndices getIndicesAt(float x, float y);

  public abstract boolean isDoubleRowMode();

  public abstract int getRoomHeight();

  public abstract int getLineEndX();

  public abstract int getLineCount();

  public abstract int getCharWidth();

  public abstract int getSequenceLength();

  public abstract void setStatusText(String text);

  public abstract void setHintText(String text);

  public abstract String getToolTipText();

  public abstract void resetStatus();

  public abstract void refreshStatus();
}
