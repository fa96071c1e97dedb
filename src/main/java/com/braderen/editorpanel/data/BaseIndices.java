/*
 * Holds the state of one click or cursor position in a sequence editor: base index, line, view
 * line, block, insertion point, click coordinates and an oligo y value, plus the layout settings
 * (bases per block, bases per line, character width) that go with them. Each field is set and read
 * through plain accessors with no checks or derived values, so callers must keep the values
 * consistent with one another.
 */
package com.braderen.editorpanel.data;

public class BaseIndices {
	private int itsBaseIndex = 0;
	private int itsLineNumber = 0;
	private int itsViewLineNumber = 0;
	private int itsBlockNumber = 0;
	private int itsInsertIndex = 0; // Used for inserting beween two bases
	private float ClickX = 0f;
	private float ClickY = 0f;
	/**
	 * Copies ClickY only once, at construction, so this starts at 0f; later calls to setY do not
	 * change it.
	 */
	private float itsOligoY = ClickY;
	/**
	 * These three layout values default to 10 until set.
	 */
	private int itsBasesPerBlock = 10;
	private int itsCharWidth = 10;
	private int itsBasesPerLine = 10;

	public void setBaseIndex(int index) {
		itsBaseIndex = index;
	}

	public void setLineNumber(int number) {
		itsLineNumber = number;
	}

	public void setBlockNumber(int number) {
		itsBlockNumber = number;
	}

	public void setInsertIndex(int pos) {
		itsInsertIndex = pos;
	}

	public int getBaseIndex() {
		return itsBaseIndex;
	}

	public int getLineNumber() {
		return itsLineNumber;
	}

	public int getViewLineNumber() {
		return itsViewLineNumber;
	}

	public void setViewLineNumber(int num) {
		itsViewLineNumber = num;
	}

	public int getBlockNumber() {
		return itsBlockNumber;
	}

	public int getInsertIndex() {
		return itsInsertIndex;
	}

	public float getX() {
		return ClickX;
	}

	public float getY() {
		return ClickY;
	}

	public void setX(float x) {
		ClickX = x;
	}

	public void setY(float y) {
		ClickY = y;
	}

	public void setOligoY(float y) {
		itsOligoY = y;
	}

	public float getOligoY() {
		return itsOligoY;
	}

	public void setBasesPerBlock(int num) {
		itsBasesPerBlock = num;
	}

	public int getBasesPerBlock() {
		return itsBasesPerBlock;
	}

	public void setCharWidth(int width) {
		itsCharWidth = width;
	}

	public int getCharWidth() {
		return itsCharWidth;
	}

	public void setBasesPerLine(int num) {
		itsBasesPerLine = num;
	}

	public int getBasesPerLine() {
		return itsBasesPerLine;
	}

	public String toString() {
		String clicks = "Clicks: [" + ClickX + "," + ClickY + "]";
		String basePos = "Actual Index: " + itsBaseIndex + ", Insert Index: " + itsInsertIndex;
		String lineBlock = "Line Index: " + itsLineNumber + ", Block Index: " + itsBlockNumber+"View Line Num:"+itsViewLineNumber;
		// The three parts are joined directly, with no separator between them.
		return clicks + basePos + lineBlock;
	}
}
