/*
 * Pairs a SelectedSeqInfo with a LineNumberPanel in two package-visible fields; there is no other
 * logic.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.gui.LineNumberPanel;
import com.braderen.product.data.SelectedSeqInfo;

public class SeqSelectionHolder
{
  SelectedSeqInfo seqInfo;
  LineNumberPanel view;

  public SeqSelectionHolder(SelectedSeqInfo seqInfo, LineNumberPanel view)
  {
    this.seqInfo = seqInfo;
    this.view = view;
  }
}
