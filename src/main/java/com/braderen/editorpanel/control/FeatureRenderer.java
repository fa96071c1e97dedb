/*
 * Base for feature drawers: it keeps the feature record, the view and the record's tooltip text.
 * It also tracks whether the last hover position, given 1-based, falls inside the feature, and
 * sets the view tooltip when it does.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceViewModel;

import java.awt.Graphics;

public abstract class FeatureRenderer {

		
	protected int curPos;
	protected boolean selected;
	protected ImageData data;
	protected String toolTip;
	protected SequenceViewModel view;

	public abstract void paint( Graphics g );
	
	public FeatureRenderer( SequenceViewModel view, ImageData data ){
		super();
		
		this.view = view;
		this.data = data;

		toolTip = this.data.getToolTip();
	}

	public void setCurrentPos( int pos )
	{
		curPos = pos;
		updateSelection( toolTip );
	}

	protected void updateSelection(String tip )
	{
		// The range is inclusive and 1-based. A sense feature with start 5 and length 3 covers 5
		// to 7; for antisense, start is the last base, so it covers 3 to 5.
		int startPos = 0, endPos = 0;
		if( data.isSense() )
		{
			startPos = data.getStartPos();
			endPos = data.getStartPos() + data.getLength() - 1;
		}
		else
		{
			endPos = data.getStartPos();
			startPos = endPos - data.getLength() + 1;
		}
		if( curPos >= startPos && curPos <= endPos )
		{ // select
			selected = true;
			// Only a hit changes the tooltip; a miss just clears the flag.
			view.setToolTip(toolTip);
		}
		else
			selected = false;
	}
	
	protected boolean isSelected()
	{
		return selected;
	}

}
