/*
 * Keeps a selected-sequence info object together with the view panel it relates to; it stores both
 * references and nothing more.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.gui.SequenceViewPanel;
import com.braderen.product.data.SelectedSeqInfo;

public class SelectionHolder {

	// Context
	SequenceViewPanel view;
	SelectedSeqInfo seqInfo;
	
	public SelectionHolder(SelectedSeqInfo seqInfo, SequenceViewPanel view) {
		super();
		this.seqInfo = seqInfo;
		this.view = view;
	}
	
	

}
