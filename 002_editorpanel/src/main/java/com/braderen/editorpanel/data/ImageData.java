package com.braderen.editorpanel.data;

/**
 * Holds the position, orientation, type and tool tip of an image
 */
public class ImageData {
    private int itsStartPos;
    private int itsLength;
    private boolean isSense;
    private int itsType;
    private String itsToolTip;

    public static final int PRIMER = 0;
    public static final int PROBE = 1;
    public static final int BEACON = 2;
    public static final int TAQMAN = 3;
    public static final int FRET = 4;
    public static final int SNP = 5;
    public static final int PROTEIN = 6;

    public ImageData(int startPos, int length, boolean isSense, int type,
            String toolTip) {
        itsStartPos = 0;
        itsLength = 0;
        this.isSense = true;
        itsType = 0;
        itsToolTip = "";

        itsStartPos = startPos;
        itsLength = length;
        this.isSense = isSense;
        itsType = type;
        itsToolTip = toolTip;
    }

    public void setToolTip(String theToolTip) {
        itsToolTip = theToolTip;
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

    public void setStartPos(int startPos) {
        itsStartPos = startPos;
    }

    public void setLength(int length) {
        itsLength = length;
    }

    public String toString() {
        return "StartPostion: " + itsStartPos + "Legth: " + itsLength
                + "isSense: " + isSense + "ToolTipText: " + itsToolTip;
    }
}
