package com.braderen.editorpanel.data;

/**
 * Describes one mark drawn over the sequence. Type and strand are fixed at construction, while
 * start and length can be changed later.
 */
public class ImageData {
	/**
	 * Allowed values for type, 0 to 6. The constructor does not check that type is one of them.
	 */
	public static final int PRIMER = 0;
	public static final int PROBE = 1;
	public static final int BEACON = 2;
	public static final int TAQMAN = 3;
	public static final int FRET = 4;
	public static final int SNP = 5;
	public static final int PROTEIN = 6;
	/**
	 * These defaults are always replaced, since the only constructor assigns every field.
	 */
	private int itsStartPos = 0; // Image start position in terms of the
								 // position in the dna sequence
	private int itsLength = 0;
	private boolean isSense = true;
	private int itsType = PRIMER;
	private String itsToolTip = "";

	/**
	 * Constructor
	 * 
	 * @param startPos
	 *            The start position of the primer, mutation, etc. The begining
	 *            of the primer on the sense strand or the start of the snp.
	 * @param length
	 *            The length of the primer, mutation, etc.
	 * @param isSense
	 *            True if it is a snp and is on the sense strand or if it is a
	 *            primer and pairs with a sense strand (perfect complementary).
	 * @param type
	 *            The type of data being represented. Takes the value of one of
	 *            the static variables above.
	 * @param toolTip
	 *            The string that shows up as a tool tip for that object.
	 */
	public ImageData(int startPos, int length, boolean isSense, int type, String toolTip) {
		itsStartPos = startPos;
		itsLength = length;
		this.isSense = isSense;
		itsType = type;
		itsToolTip = toolTip;
	}

	public void setToolTip(String tip) {
		itsToolTip = tip;
	}

	public String getToolTip() {
		return itsToolTip;
	}

	public int getStartPos() {
		return itsStartPos;
	}

	public int getLength() {
		return itsLength;
	}

	public boolean isSense() {
		return isSense;
	}

	public int getType() {
		return itsType;
	}

	/**
	 * Leaves the length as it is, so the end (start plus length) moves by the same amount.
	 */
	public void setStartPos(int position) {
		itsStartPos = position;
	}

	public void setLength(int length) {
		itsLength = length;
	}

	public String toString() {
		String print = "StartPostion: " + itsStartPos + "Legth: " + itsLength + "isSense: " + isSense
				+ "ToolTipText: " + itsToolTip;
		return print;
	}
}
