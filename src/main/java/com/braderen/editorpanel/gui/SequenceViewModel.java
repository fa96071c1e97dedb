/*
 * Layout queries and tooltip hooks that SequenceView implements and passes to FeatureRenderManager
 * as its model, so overlay painting can map bases to pixels and back.
 */
package com.braderen.editorpanel.gui;

import com.braderen.editorpanel.data.BaseIndices;

public interface SequenceViewModel {

	public abstract int computeLineHeight();

	public abstract int getCharWidth();

	public abstract int getVisibleLineCount();

	public abstract int getContentRight();

	public abstract void setToolTip(String text);

	public abstract void applyToolTip(String text);

	public abstract String getToolTipText();

	public abstract int getSequenceLength();

	public abstract boolean isDualStrand();

	/**
	 * SequenceView clamps a negative index to 0 and reports view line -1 for bases outside the
	 * visible range.
	 */
	public abstract BaseIndices indicesForBase(int baseIndex);

	/**
	 * SequenceView returns line -1 for a y above the ruler.
	 */
	public abstract BaseIndices indicesForPoint(float x, float y);

	public abstract int getBasesPerLine();

	public abstract int getBlocksPerLine();

        public abstract int getGroupSize();
	/**
	 * @return Returns the cursorIndex.
	 */
	public abstract int getCursorIndex();

        public abstract void setGroupSize(int groupSize);
	/**
	 * @param cursorIndex The cursorIndex to set.
	 */
	public abstract void setCursorIndex(int cursorIndex);

}
