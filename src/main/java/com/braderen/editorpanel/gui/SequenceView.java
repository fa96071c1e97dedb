package com.braderen.editorpanel.gui;

import com.braderen.editorpanel.control.FeatureRenderManager;
import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.toolkit300.activation.Application;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;

public class SequenceView extends JTextPane
    implements MouseMotionListener, MouseListener, SequenceViewModel
{
    /**
     * The selection is drawn at 25 % opacity over the text so the bases stay readable.
     */
    private AlphaComposite selectionComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        0.25F);

    private Composite savedComposite;

    /*
     * rendering constants 
     */

    public static final int HEADER_HEIGHT = 37;

    public int visibleLineCount = 15;

    public static final int MODE_SINGLE = 1;

    public static final int CODON_BLOCK_SIZE = 3;
    public static final int DEFAULT_BASES_PER_BLOCK = 10;
    public static final int RULER_HEIGHT = 20;

    public static final int LARGE_BLOCK_SIZE = 15;
    public static final int DEFAULT_BLOCKS_PER_LINE = 5;

    public int lineSpacing = 2;

    public static final int STATE_ONE = 1;
    public static final int CHAR_PADDING = 6;

    public static final int LINE_PADDING = 20;

    // the scroll unit
    private final int SCROLL_ROW_HEIGHT = 25;

    // x-coordinate at which the bases start
    public static final int LEFT_MARGIN = 55;

    // x-coordinate of the line numbers, also added to the line height
    private final int LABEL_MARGIN = 5;
    
    public static final int LABEL_INDENT = 5;

    public int basesPerBlock = DEFAULT_BASES_PER_BLOCK;

    public int blocksPerLine = DEFAULT_BLOCKS_PER_LINE;

    // number of base characters per line
    public int basesPerLine;

    // number of base characters at the view height
    public int visibleBaseCount;

    // base index at which the view starts
    public int viewStart = 0;

    // base index at which the view ends
    public int viewEnd;

    // line height
    public int lineHeight;

    // character width
    public int charWidth;

    // FontMetrics object of this component
    private FontMetrics fontMetrics;

    // If true, the entire sequence in this SequenceView is selected 
    public boolean selectAllActive = false;

    // If true, the DNA sequence display shows double helix
    public boolean dualStrand = false;

    // right end of view coordinate
    public int contentRight;

    private JViewport viewport;

    // Object representing selection region on first line 
    // (actually, rectangle(beginindex -> end of line)
    private Rectangle firstRowSelection;

    // object representing selection region on middle line 
    // (actually, rectangle(1st index -> ALL))
    private Rectangle middleSelection;

    //object representing selection region on last line 
    private Rectangle lastRowSelection;

    private int pendingX = 0;

    private int pendingY = 0;

    private int dragStartX = 0;

    private int dragStartY = 0;

    /*
     * context-dependent data
     */

    // containing panel
    private SequenceViewPanel host;

    // current base
    private int cursorBase = 0;
    
    // other end of the selection
    private int anchorBase = 0; 
	
    private boolean pendingRepaint = false;
    
    private int anchorLine = 0;
    
    private int lastLine = 0;
    
    // index of beginning of the selection
    private int selectionFrom = 0;
    
    // index of end of the selection
    private int selectionTo = 0;
    
    private boolean autoScroll = true;
    
    private boolean anchorsSwapped = false;
    
    /*
     * data
     */

    // sequence data
    private String sequence = "";

    // image data
    private List imageDataList = new ArrayList();

    private Object[] cachedItems;

    // cached tooltip text, returned by getToolTipText()
    private String toolTip;

    // self model
    private SequenceViewModel model;

    // overlay picture object
    private FeatureRenderManager overlay;

    private Action selectAllAction;

    private Action copyAction;

    private JPopupMenu popupMenu;

    /*
     * context-dependent flags
     */

    // is the popup shown?
    private boolean popupShowing = false;

    private boolean pendingSelection = false;

    private boolean copyWholeSequence = false;

    private boolean pendingDrag = false;

    private int groupSize;

    private int cursorIndex;

    private int overlayStyle;

    public SequenceView(final SequenceViewPanel editor, int type,
            final JViewport viewport, int overlayStyle)
    {
        super();

        host = editor;
        sequence = "";
        basesPerBlock = type;
        this.viewport = viewport;
        this.overlayStyle = overlayStyle;
        setEditable(false);

        configure();

        // Registration lets Swing ask getToolTipText(), which returns the cached text.
        ToolTipManager.sharedInstance().registerComponent(this);
        // The popup must be built after configure(), which creates the actions its items use.
        buildPopupMenu();
    }

    /*
     * initialization
     */
    private void configure()
    {
        setCursor(new Cursor(Cursor.TEXT_CURSOR));
        // The overlay is built from model on every paint.
        model = this;
        setOpaque(true);

        // can be changed by setBasesPerBlock() and onComponentResized()
        switch (basesPerBlock)
        {
        // A codon layout uses 15 blocks of 3 bases (45 per line). Every other block size uses 5
        // blocks, giving 50 per line at the default size of 10. Resizing or setBasesPerBlock can
        // later replace this.
        case CODON_BLOCK_SIZE:
            blocksPerLine = LARGE_BLOCK_SIZE;
            break;
        case DEFAULT_BASES_PER_BLOCK:
            blocksPerLine = DEFAULT_BLOCKS_PER_LINE;
            break;
        default:
            blocksPerLine = DEFAULT_BLOCKS_PER_LINE;
            break;
        }

        // Each double-strand row shows two strands, so half as many rows fit.
        if (dualStrand)
        {
            visibleLineCount /= 2;
        }

        visibleBaseCount = visibleLineCount * basesPerBlock * blocksPerLine;
        viewEnd = viewStart + visibleBaseCount;

        basesPerLine = basesPerBlock * blocksPerLine;

        firstRowSelection = new Rectangle();
        middleSelection = new Rectangle();
        lastRowSelection = new Rectangle();

        /*
         * Note: Font object is immutable.  
         * It cannot be modified once created. 
         */
        fontMetrics = this.getFontMetrics(new Font("monospaced", Font.PLAIN, 12));

        charWidth = fontMetrics.charWidth('A');
        lineHeight = this.computeLineHeight();

        /*
         * menu items configuration
         */
        selectAllAction = new AbstractAction("Select All")
        {
            public void actionPerformed(ActionEvent e)
            {

                selectEntireSequence();
            }
        };

        copyAction = new AbstractAction("Copy")
        {

            public void actionPerformed(ActionEvent e)
            {
                copy();
            }
        };

        addMouseMotionListener(this);
        addMouseListener(this);

    }

    public int getLineCount()
    {
        int lineCount = 0;
        // This guards against division by zero when the width fits no block. A zero basesPerBlock
        // is not guarded.
        if (blocksPerLine > 0)
        {
            // Integer division counts full lines only. The + 1 below adds a line for a partial
            // tail, so an empty sequence still reports one line.
            lineCount = sequence.length() / (basesPerBlock * blocksPerLine);
        }

        // Double strand pairs lines and gives each pair three rows. For example, length 120 with
        // 50 bases per line gives lineCount 2, so 3 single rows or ceil(3 / 2.0) * 3 = 6 dual
        // rows.
        if (dualStrand)
        {
            // double-strand's line count is multiplied by 3 
            return (int) Math.ceil((lineCount + 1) / 2.0) * 3;
        }

        return lineCount + 1;
    }

    /**
     * select the entire sequence
     */
    public void selectAll()
    {
        selectAllActive = true;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     * @param g
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        /*
         * Returns the composite instance of the Graphics2D context.
         * The Composite is used
         * in all drawing methods such as drawImage, drawString, drawPath, and fillPath. 
         * It specifies how new pixels are to be combined 
         * with the existing pixels on the graphics device during the rendering process.
         */
        savedComposite = ((Graphics2D) g).getComposite();

        // The order matters. Font metrics and contentRight are refreshed before rows are drawn,
        // the selection is blended over the text, and the overlay is painted last, on top.
        initGraphics(g);
        paintRows(g);
        if (selectAllActive)
        {
            paintSelection(g);
        }
        paintOverlay(g);
    }

    /**
     * Writes the sequence data to g.
     * 
     * @param g   Graphics object used for writing.
     */
    public void paintRows(Graphics g)
    {
        int xPos = LEFT_MARGIN; // base graphics position
        int y = HEADER_HEIGHT;
        int rowBegin; // starting base on the line
        int rowEnd; // end base on the line

        // check for empty sequence,
        if (sequence.length() == 0)
        {
            copyAction.setEnabled(false);
            selectAllAction.setEnabled(false);
            return;

        }
        else
        {
            copyAction.setEnabled(true);
            selectAllAction.setEnabled(true);
        }

        for (rowBegin = viewStart; rowBegin < Math.min(viewEnd, sequence
                .length()); rowBegin += basesPerLine)
        {
            // Paint line numbers (left Row)
            g.drawString("" + (rowBegin + 1) + "", LABEL_MARGIN, y);

            rowEnd = Math.min(rowBegin + basesPerLine, sequence
                    .length());

            /*
             * Draws the text.
             * There are 3 versions that will draw text. 
             * The simplest one takes
             * a String and a location.  
             * Again, the drawn text will appear at the baseline,
             * which is also specifed by the location argument.
             */
            g.drawString(groupBases(sequence.substring(rowBegin, rowEnd))
                    .toString(), xPos, y);

            if (dualStrand)
            {
                rowEnd = Math.min(rowBegin + basesPerLine,
                        sequence.length());
                // The complementary strand is drawn just below the main one. y then advances by
                // one extra line height, so each double-strand row uses two.
                g.drawString(complementBases(groupBases(sequence.substring(
                        rowBegin, rowEnd)).toString()), xPos, y
                        + this.computeLineHeight() - LABEL_MARGIN);
                y += this.computeLineHeight();
            }

            y += this.computeLineHeight();
        }
    }

    /**
     * Paint region selected.
     * 
     * @param g   Graphics object used for drawing selection.
     */
    private void paintSelection(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;

        g2.setComposite(selectionComposite);
        g2.fill(firstRowSelection);
        g2.fill(middleSelection);
        g2.fill(lastRowSelection);
        g2.setComposite(savedComposite);
    }

    public void paintOverlay(Graphics g)
    {
        // A new overlay is built on every paint from the current model and image list. Hover
        // events go to the most recent one.
        overlay = new FeatureRenderManager(model, imageDataList, overlayStyle);

        overlay.paint(g);
    }

    public void onViewportScrolled(JViewport src)
    {
        // The scroll offset is converted to whole rows of SCROLL_ROW_HEIGHT and rounded up. For
        // example, y 60 gives ceil(2.4) = 3, so viewStart becomes 3 * basesPerLine.
        int firstLine = (int) Math.ceil(src.getViewPosition().getY()
                / SCROLL_ROW_HEIGHT);

        // view start point varies caused by scrolling
        viewStart = (basesPerLine * firstLine);
        viewEnd = viewStart + visibleBaseCount;
        if (viewStart < 0)
        {
            viewStart = 0;
        }

        // base coordinates swap when cursor reverses direction
        if (anchorsSwapped)
        {
            int temp;
            temp = anchorBase;
            anchorBase = cursorBase;
            cursorBase = temp;
            anchorsSwapped = false;
        }

        // The selection is repainted for the new window. Ends above the view clamp to the top-left
        // corner, and ends below it clamp to the bottom or right edge.
        if (indicesForBase(anchorBase).getLineNumber() < firstLine)
        {
            // anchor is above view
            paintSelectionRange(getGraphics(), LEFT_MARGIN, LEFT_MARGIN,
                    LEFT_MARGIN, LEFT_MARGIN);
        }
        else if (indicesForBase(cursorBase).getLineNumber() < firstLine)
        {
            // cursor is above view
            int bottomY = lineHeight * (visibleLineCount - 1) + HEADER_HEIGHT;
            if (dualStrand)
            {
                bottomY = lineHeight * (2 * visibleLineCount - 1)
                        + HEADER_HEIGHT + RULER_HEIGHT;
            }

            // anchor is below view
            if (indicesForBase(anchorBase).getLineNumber() > firstLine
                    + visibleLineCount - 1)
            {
                paintSelectionRange(getGraphics(), LEFT_MARGIN,
                        (int) indicesForBase(cursorBase).getOligoY(), contentRight,
                        bottomY);
            }
            else
            {
                paintSelectionRange(getGraphics(), LEFT_MARGIN,
                        (int) indicesForBase(cursorBase).getOligoY(),
                        (int) indicesForBase(anchorBase).getX(), (int) indicesForBase(anchorBase)
                                .getOligoY());
            }
        }
        else
        {
            if (indicesForBase(cursorBase).getLineNumber() > firstLine
                    + visibleLineCount - 1)
            {
                // cursor is below view  
                paintSelectionRange(getGraphics(), LEFT_MARGIN, LEFT_MARGIN,
                        LEFT_MARGIN, LEFT_MARGIN);
            }
            else
            {
                // cursor is in the view  
                if (indicesForBase(anchorBase).getLineNumber() > firstLine
                        + visibleLineCount - 1)
                {
                    paintSelectionRange(getGraphics(), (int) indicesForBase(
                            cursorBase).getX(), (int) indicesForBase(cursorBase).getOligoY(),
                            contentRight, 423);

                }
                else
                {
                    paintSelectionRange(getGraphics(), (int) indicesForBase(
                            cursorBase).getX(), (int) indicesForBase(cursorBase).getOligoY(),
                            (int) indicesForBase(anchorBase).getX(), (int) indicesForBase(anchorBase)
                                    .getOligoY());
                }

            }
        }

        repaint();
    }

    /**
     * scroll window to display object
     * 
     * @param viewport viewport of the view
     */
    public void scrollToData(JViewport viewport)
    {
        int position = 0;
        Iterator it = imageDataList.iterator();

        // Only the first image entry is used. An empty list leaves position 0, so the view goes to
        // the top.
        while (it.hasNext())
        {
            ImageData data = (ImageData) it.next();
            // Start positions are 1-based and converted to a 0-based base index.
            position = data.getStartPos() - 1;
            break;
        }

        int firstLine;
        if (position < basesPerLine)
        {
            firstLine = 1;
        }
        else
        {
            firstLine = (int) Math.ceil((double) position / basesPerLine);
        }

        if (firstLine == 0)
            firstLine = 1;

        viewStart = (basesPerLine * (firstLine - 1));
        viewEnd = viewStart + visibleBaseCount;

        repaint();
    }

    /**
     * Initialize the grapher. The graphics context is used to load the
     * font for drawing, and to determine the graphic layout height and width.
     *  
     * @param g   Graphics object used for graph drawing.
     */
    private void initGraphics(Graphics g)
    {
        String version = System.getProperty("java.version");

        int fontSize = 12;

        // The larger font size applies only when both the OS check and the Java 1.4 prefix match.
        // Otherwise size 12 is used, matching configure().
        if ((Application.OS_NAME == 1 && (version
                .startsWith("1.4"))))
        {
            fontSize = 15;
        }

        Font f = new Font("monospaced", Font.PLAIN, fontSize);

        g.setFont(f);

        // load font and its parameters
        fontMetrics = g.getFontMetrics(f);
        charWidth = fontMetrics.charWidth('A');
        lineHeight = this.computeLineHeight();

        // This is the right edge of the text: basesPerLine characters plus one gap character
        // between adjacent blocks. For example, 50 bases in 5 blocks with charWidth 7 give 55 +
        // 350 + 28 = 433.
        contentRight = LEFT_MARGIN + basesPerLine * charWidth
                + ((blocksPerLine - 1) * charWidth);
        this.setBackground(Color.white);
    }

    /**
     * Compute the height of a line.
     *  
     * @return   Height of a graph line.
     */
    public int computeLineHeight()
    {
        // LABEL_MARGIN adds vertical spacing between text lines.
        return fontMetrics.getAscent() + fontMetrics.getDescent()
                + fontMetrics.getLeading()
                + LABEL_MARGIN;
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    /*
     * MouseMotionListener
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     * @param e
     */
    public void mouseMoved(MouseEvent e)
    {

        // The overlay does not exist until the first paint.
        if (overlay == null)
            return;

        overlay.updateHover(e.getX(), e.getY());

    }

    /*
     * MouseListener
     */
    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger() && isMouseOverBase(e))
            showPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger() && isMouseOverBase(e))
            showPopup(e);
    }

    /*
     * Returns indexed information of the specified base.
     * @param baseIndex    index of base 
     * @return    indexed information 
     */
    public BaseIndices indicesForBase(int baseIndex)
    {
        /*
         * Returns the number of base characters in the sequence data. 
         */
        int seqLength = sequence.length();

        /*
         * check base index.
         */
        if (baseIndex < 0)
        {
            // Out-of-range indices are clamped rather than rejected. Anything past the end becomes
            // seqLength + 1, one beyond the last valid position.
            baseIndex = 0;
        }
        if (baseIndex > seqLength)
        {
            baseIndex = seqLength + 1;
        }

        /*
         * get indexed data
         */
        BaseIndices baseIndices = new BaseIndices();
        baseIndices.setBaseIndex(baseIndex);
        baseIndices.setLineNumber(baseIndex / (basesPerLine));

        // number of preceding char (blocks)
        baseIndices.setBlockNumber((baseIndex / (basesPerBlock))
                - (baseIndices.getLineNumber() * blocksPerLine));
        baseIndices.setBasesPerBlock(basesPerBlock);
        baseIndices.setCharWidth(charWidth);
        baseIndices.setBasesPerLine(basesPerLine);

        baseIndices.setInsertIndex(baseIndex % basesPerBlock);
        baseIndices.setX(LEFT_MARGIN
                + ((baseIndices.getBlockNumber() + baseIndices.getInsertIndex() + (baseIndices
                        .getBlockNumber() * basesPerBlock)) * charWidth));

        /*
         * Returns line number on the view.
         */
        int viewLineNumber = 0;

        // viewLineNumber counts rows from viewStart and is -1 for a base outside [viewStart,
        // viewEnd]. Callers compare it and the line number against the visible window.
        if ((baseIndex < viewStart) || (baseIndex > viewEnd))
        {
            // if out of range, return -1
            viewLineNumber = -1;
        }
        else
        {
            for (int rowIndex = viewStart; rowIndex < viewEnd; rowIndex += basesPerLine)
            {
                if ((baseIndex >= rowIndex)
                        && (baseIndex <= (rowIndex + basesPerLine - 1)))
                {
                    break;
                }
                viewLineNumber += 1;
            }
        }
        baseIndices.setViewLineNumber(viewLineNumber);
        baseIndices.setY((viewLineNumber + 1) * lineHeight);

        int oligoY = 0;
        if (dualStrand)
        {
            if (viewLineNumber > 0)
            {
                oligoY = viewLineNumber * (2 * lineHeight) + RULER_HEIGHT;
            }
            else
            {
                oligoY = viewLineNumber * (2 * lineHeight) + RULER_HEIGHT;
            }
        }
        else
        {
            // A negative view line keeps its negative offset without the ruler, so off-view bases
            // land above the content.
            if (viewLineNumber < 0)
            {
                oligoY = viewLineNumber * lineHeight;
            }
            else
            {
                oligoY = viewLineNumber * lineHeight + RULER_HEIGHT;
            }
        }

        baseIndices.setOligoY(oligoY);
        
        
        return baseIndices;
    }

    /**
     * Returns base indicies of the base at specified point of zhe view using 
     * an instance of BaseIndices.
     * 
     * @param x   x-coordinate in the view
     * @param y   y-coordinate in the view
     * @return object containing indexed information
     */
    public BaseIndices indicesForPoint(float x, float y)
    {
        BaseIndices baseIndices = new BaseIndices();
        int lineNumber;

        // baselineY is to compensate for the double strand
        int baselineY = (int) y - RULER_HEIGHT;

        if (y >= RULER_HEIGHT)
        {

            lineNumber = baselineY / lineHeight;

            if ((baselineY % lineHeight) > 0)
            {
                lineNumber = baselineY / lineHeight;
            }

            if (lineNumber < 0)
            {
                lineNumber = 0;
            }

            // In double-strand mode a row is two line heights tall, so the single-strand result is
            // replaced.
            if (dualStrand)
            {
                lineNumber = baselineY / (2 * lineHeight);
            }

        }
        else
        { // out of range
            lineNumber = -1;
        }

        int xPos = LEFT_MARGIN; // graphics position of base
        int offset = 0;
        int blockNumber = 0;
        int basePos = 0;
        int insertIndex = 0;

        // Each block is basesPerBlock characters wide, followed by a one-character gap. A point in
        // a gap ends the loop with insertIndex 0 while offset already counts the previous block.
        // Its base index is therefore the first base of the following block. A point right of the
        // last block leaves offset at basesPerLine.
        for (int index = 0; index < blocksPerLine; index++)
        {
            if (index > 0)
            {
                xPos += (basesPerBlock * charWidth) + charWidth;
            }

            if (x >= xPos && x <= (xPos + (basesPerBlock * charWidth)))
            {
                insertIndex = (int) ((x - xPos) / charWidth);
                break;
            }

            if (x < xPos)
            { // leftward of bases
                blockNumber = 0;
                insertIndex = 0;
                break;
            }

            blockNumber++; // block number incrementation. 
            offset += basesPerBlock;
        }

        basePos = viewStart + (lineNumber * basesPerLine) + offset + insertIndex; // base number

        int viewLineNumber = 0;
        if ((basePos < viewStart) || (basePos > viewEnd))
        {
            viewLineNumber = -1; // no line number
        }
        else
        {
            for (int rowIndex = viewStart; rowIndex < viewEnd; rowIndex += basesPerLine)
            {
                if ((basePos >= rowIndex)
                        && (basePos <= (rowIndex + basesPerLine + 1)))
                {
                    break;
                }
                viewLineNumber++;
            }
        }
        baseIndices.setBlockNumber(blockNumber);
        baseIndices.setLineNumber(lineNumber);
        baseIndices.setViewLineNumber(viewLineNumber);
        baseIndices.setInsertIndex(insertIndex);
        baseIndices.setBaseIndex(basePos);
        baseIndices.setX(x);
        baseIndices.setY(y);

        return (baseIndices);
    }

    /**
     * copy the selected sequence to clipboard
     */
    public void copy()
    {

        int start = 0;
        int end = 0;

        // copy to the clipboard
        String selectedSequence;
        Clipboard clipboard;

        // cursorBase and anchorBase are 1-based here, so the smaller one is shifted down to a
        // substring start. Both ends are clamped to the sequence.
        start = Math.min(cursorBase, anchorBase) - 1;
        end = Math.max(cursorBase, anchorBase);
        end = Math.min(end, sequence.length());

        if (start < 0)
        {
            start = 0;
        }
        if (end > sequence.length())
        {
            end = sequence.length();
        }
        selectedSequence = sequence.substring(start, end);

        // after Select All
        if (copyWholeSequence)
        {
            selectedSequence = sequence.substring(0, sequence.length());
            copyWholeSequence = false;
        }

        clipboard = getToolkit().getSystemClipboard();
        StringSelection stringSelection = new StringSelection(selectedSequence);
        clipboard.setContents(stringSelection, stringSelection);
    }

    // selects the whole sequence and marks it for the next copy
    public void selectEntireSequence()
    {
        // The flag must be set before paintSelectionRange so the first row starts at the left
        // margin.
        copyWholeSequence = true;
        selectAll();
        int x1 = LEFT_MARGIN + 1;
        int y1 = (int) indicesForBase(1).getY();
        int x2 = contentRight;
        int y2 = y1 + (visibleLineCount + 1) * lineHeight;
        cursorBase = 1;
        anchorBase = sequence.length();

        paintSelectionRange(getGraphics(), x1, y1, x2, y2);
        // This recomputes the selection rectangles for the current scroll position, from cursor 1
        // to anchor at the sequence length.
        onViewportScrolled(viewport);

    }

    /**
     * return StringBuffer of sequence grouped to proper block number
     * from the given string. 
     * 
     * @param bases String object representing nucleotide sequence
     * @return StringBuffer object of grouped sequence
     */
    public StringBuffer groupBases(String bases)
    {
        int len = bases.length();
        int i = 0;
        StringBuffer groupedSequence = new StringBuffer();

        // Every block, including the last and a short tail, is followed by a space. For example,
        // "ACGTACGTACGTA" with 5 bases per block becomes "ACGTA CGTAC GTA ".
        while (i < len)
        {
            groupedSequence.append(bases.substring(i, Math.min(i
                    + basesPerBlock, len)));
            groupedSequence.append(" ");
            i += basesPerBlock;
        }

        return (groupedSequence);
    }

    /**
     * complements given bases. 
     * 
     * @param bases String object representing nucleotide sequence
     * @return String object of complemented bases
     */
    public String complementBases(String bases)
    {

        StringBuffer newBases = new StringBuffer(bases);

        for (int i = 0; i < newBases.length(); i++)
        {
            // Only uppercase A, C, G and T are swapped. Spaces from groupBases and any other
            // characters stay in place, so the block layout of the complement matches the main
            // strand.
            switch (newBases.charAt(i))
            {
            case 'A':
                newBases.setCharAt(i, 'T');
                break;
            case 'G':
                newBases.setCharAt(i, 'C');
                break;
            case 'C':
                newBases.setCharAt(i, 'G');
                break;
            case 'T':
                newBases.setCharAt(i, 'A');
                break;
            }
        }

        return newBases.toString();
    }

    /**
     * Set flags indicating the nucleotide sequence is double strand or not. 
     * Also modifies the visible areas.
     * 
     * @param dualStrand indicates the nucleotide sequence type
     */

    public void setDualStrand(boolean dualStrand)
    {

        // set the sequence type indicator
        this.dualStrand = dualStrand;

        // Reapplying the current block size recomputes rows, widths and visible counts for the new
        // strand mode.
        setBasesPerBlock(basesPerBlock);
    }

    public boolean isDualStrand()
    {
        return dualStrand;
    }

    /**
     * Paint region selected from (x1, y1) to (x2, y2). 
     * (x1, y1) represents the point where mouse dragging is started, & 
     * (x2, y2) represents the point where mouse dragging is ended.
     */
    public void paintSelectionRange(Graphics g, int x1, int y1, int x2, int y2)

    {

        // The range is ignored when either end lies outside the text columns or maps outside the
        // sequence. The previous rectangles are then kept.
        int fromIndex = indicesForPoint(x1, y1).getBaseIndex();
        int toIndex = indicesForPoint(x2, y2).getBaseIndex();

        if (!((x1 > contentRight) || (x2 > contentRight)
                || (x1 < LEFT_MARGIN) || (x2 < LEFT_MARGIN) || (fromIndex < 0) || (toIndex > sequence
                .length())))
        {
            // snap x to the character grid
            int x1_tmp;
            // This snaps to multiples of charWidth counted from x = 0, not from LEFT_MARGIN. For
            // example, with charWidth 7, x 60 becomes 56.
            x1_tmp = (x1 / charWidth) * charWidth;

            // After Select All, the first row always starts at the left margin, whatever x1 was
            // passed.
            if (copyWholeSequence)
            {
                x1_tmp = LEFT_MARGIN;
            }

            int x2_tmp = (x2 / charWidth) * charWidth;

            BaseIndices beginIndex = indicesForPoint(x1_tmp, y1);
            int beginY = this.getLineY(x1_tmp, y1);
            BaseIndices endIndex = indicesForPoint(x2_tmp, y2);
            int beginIndexLineNum = beginIndex.getLineNumber();
            int endIndexLineNum = endIndex.getLineNumber();
            // Each row is lineHeight + 1 tall. Double-strand rows cover both strands, so the
            // height is doubled.
            int height = (lineHeight - 2) + 3;

            if (dualStrand)
            {
                height = height * 2;
            }

            // A single-line selection uses only the first rectangle. The others are zeroed so
            // paintSelection draws nothing stale.
            if (beginIndexLineNum == endIndexLineNum)
            {
                // both ends are on the same line

                if (x2_tmp >= x1_tmp)
                    firstRowSelection = new Rectangle(x1_tmp, beginY, Math
                            .abs(x2_tmp - x1_tmp), height);

                else
                    firstRowSelection = new Rectangle(x2_tmp, beginY, Math
                            .abs(x2_tmp - x1_tmp), height);

                middleSelection = new Rectangle(0, 0, 0, 0);
                lastRowSelection = new Rectangle(0, 0, 0, 0);

                repaint();

            }
            else
            {
                // first line Rectangle(x1, baseY, leftRight - x1, lineHeight)

                if (endIndexLineNum > beginIndexLineNum)
                    firstRowSelection = new Rectangle(x1_tmp, beginY,
                            contentRight - x1_tmp, height);
                else
                    firstRowSelection = new Rectangle(LEFT_MARGIN, beginY, Math
                            .abs(LEFT_MARGIN - x1_tmp), height);

                int temp_end = Math.abs(endIndexLineNum - beginIndexLineNum)
                        - 1;
                int middleRectHeight = 0;
                if (temp_end >= 1)
                {
                    if (dualStrand)
                        middleRectHeight = 2 * lineHeight * temp_end;
                    else
                        middleRectHeight = lineHeight * temp_end;
                }

                if (endIndexLineNum > beginIndexLineNum)
                {
                    middleSelection = new Rectangle(LEFT_MARGIN, beginY + height,
                            contentRight - LEFT_MARGIN, middleRectHeight);
                }
                else
                {
                    if (dualStrand)
                        middleSelection = new Rectangle(LEFT_MARGIN, this
                                .getLineY(x2_tmp, y2) - 2
                                + height, contentRight - LEFT_MARGIN,
                                middleRectHeight);
                    else
                        middleSelection = new Rectangle(LEFT_MARGIN, this
                                .getLineY(x2_tmp, y2) - 1
                                + height, contentRight - LEFT_MARGIN,
                                middleRectHeight);

                }

                if (endIndexLineNum > beginIndexLineNum)
                {

                    if (dualStrand)
                    {
                        lastRowSelection = new Rectangle(LEFT_MARGIN, this
                                .getLineY(LEFT_MARGIN, y2) + 2, x2_tmp
                                - LEFT_MARGIN, height);
                    }
                    else
                    {
                        lastRowSelection = new Rectangle(LEFT_MARGIN, this
                                .getLineY(LEFT_MARGIN, y2) + 1, x2_tmp
                                - LEFT_MARGIN, height);
                    }

                }
                else
                {
                    if (dualStrand)
                    {
                        lastRowSelection = new Rectangle(x2_tmp, this
                                .getLineY(LEFT_MARGIN, y2) - 2, contentRight
                                - x2_tmp, height);
                    }
                    else
                    {
                        lastRowSelection = new Rectangle(x2_tmp, this
                                .getLineY(LEFT_MARGIN, y2) - 1, contentRight
                                - x2_tmp, height);

                    }

                }

                repaint();

            }

        }

    }

    public void onComponentResized(ComponentEvent e)
    {
        int blockNo;
        Rectangle bounds = e.getComponent().getBounds();

        // if the component is smaller than preferredsize, fill the parent
        Dimension preferredDimension = computePreferredSize();
        if (bounds.width < preferredDimension.width
                || bounds.height < preferredDimension.height)
            host.setSize(preferredDimension.width, preferredDimension.height);

        // Each block needs basesPerBlock characters plus one gap character, and RULER_HEIGHT is
        // reserved on the right. For example, width 500, charWidth 7 and basesPerBlock 10 give
        // (500 - 20 - 55) / 77 = 5 blocks.
        blockNo = ((int) bounds.getWidth() - RULER_HEIGHT - LEFT_MARGIN)
                / (basesPerBlock * charWidth + charWidth);

        // A width too small for one block keeps the previous layout instead of setting zero blocks
        // per line.
        if (blockNo != 0)
        {
            blocksPerLine = blockNo;
            basesPerLine = blocksPerLine * basesPerBlock;
            contentRight = LEFT_MARGIN + basesPerLine * charWidth
                    + ((blocksPerLine - 1) * charWidth);
        }

        visibleLineCount = (bounds.height - HEADER_HEIGHT) / lineHeight;
        if (dualStrand)
            visibleLineCount = visibleLineCount / 2;
        visibleBaseCount = visibleLineCount * basesPerBlock * blocksPerLine;
        viewEnd = viewStart + visibleBaseCount;

    }

    /**
     * @return Dimension object of the preferred size of this panel 
     *            calculated based on the view wideth, height, etc.
     */
    public Dimension computePreferredSize()
    {
        // The preferred size is fixed: 58 character widths wide and 15 line heights tall plus
        // header and padding. It does not depend on the sequence.
        int width = LEFT_MARGIN + (58 * charWidth);
        int height = HEADER_HEIGHT + (LARGE_BLOCK_SIZE * lineHeight)
                + 30;

        return new Dimension(width, height);
    }

    /**
     * Set the number of bases at each block.
     * 
     * @param num     number of bases
     */
    public void setBasesPerBlock(int num)
    {
        Rectangle bounds;
        int baseNoPerLine;

        basesPerBlock = num;
        bounds = host.getBounds();
        baseNoPerLine = ((int) bounds.getWidth() - RULER_HEIGHT - LEFT_MARGIN)
                / (basesPerBlock * charWidth + charWidth);

        // This is not guarded against zero. A host narrower than one block leaves zero blocks and
        // zero bases per line.
        blocksPerLine = baseNoPerLine;
        // getLineCount uses basesPerBlock and blocksPerLine, which are already updated, so the
        // host sees the new row count even though basesPerLine is set afterwards.
        host.updateRows(getLineCount());

        host.validate();

        basesPerLine = blocksPerLine * basesPerBlock;

        contentRight = LEFT_MARGIN + basesPerLine * charWidth
                + ((blocksPerLine - 1) * charWidth);

        visibleLineCount = (bounds.height - HEADER_HEIGHT) / lineHeight;

        // Two lines beyond what fits in the host height are counted as visible.
        visibleLineCount += 2;
        if (dualStrand)
            visibleLineCount = visibleLineCount / 2;
        visibleBaseCount = visibleLineCount * basesPerLine;
        viewEnd = viewStart + visibleBaseCount;

        repaint();
    }

    /**
     * Returns the Y-coordinate of the head of the line which includes the 
     * fist point specified. 
     * The x-coordinate is not necessary in the calculation, therefore,
     * it is not specified.
     * @param x This value fixed to the left margin point is unnecessary 
     * in the calculation, but it is needed for the method 
     * 'indicesForPoint(float,float)'.
     * @param y y-coordinate
     * @return y-coordinate represented the head of the line which includes 
     * the fist point specified
     */
    public int getLineY(int x, int y)
    {
        int beginIndex;

        // calculation of the beginning Y
        beginIndex = indicesForPoint(x, y).getLineNumber();

        if (dualStrand)
        {
            // The double-strand row top is two line heights per line below the ruler. The + 2 - 2
            // cancels out. A single-strand row top is one line height per line plus 3.
            return (beginIndex * lineHeight * 2) + RULER_HEIGHT + 2
                    - 2;
        }
        return (beginIndex * lineHeight) + RULER_HEIGHT + 2 + 1;

    }

    /**
     * Set the sequence data (nucleotide sequence string).
     * Note: this does not invoke screen update.
     * 
     * @param sequence   nucleotide sequence string
     */
    public void setSequence(String sequence)
    {
        this.sequence = sequence;
    }

    /**
     * This method accepts List obeject and cache 
     * (replace existing data) the data.<br>
     * Note: this does not invoke screen update.
     * 
     * @param   imageDataList  List object of added image data.
     */
    public void setImageDataList(List imageDataList)
    {
        this.imageDataList = imageDataList;
    }

    /**
     * Gets the nucleotide sequence of the displayed data.
     * 
     * @return String object of the displayed data
     */
    public String getSequence()
    {
        return sequence;
    }

    public void setToolTip(String text)
    {
        toolTip = text;
    }

    public int getVisibleLineCount()
    {
        return visibleLineCount;
    }

    public int getContentRight()
    {
        return contentRight;
    }

    public int getCharWidth()
    {
        return charWidth;
    }

    /**
     * Caches the tooltip text and sets it on the component.
     * 
     * @param text tooltip text
     */
    public void applyToolTip(String text)
    {
        toolTip = text;
        setToolTipText(text);
    }

    public String getToolTipText()
    {
        return toolTip;
    }

    public int getSequenceLength()
    {
        return sequence.length();
    }

    private boolean isMouseOverBase(MouseEvent e)
    {
        int baseIndex = indicesForPoint(e.getX(), e.getY()).getBaseIndex();
        // An index equal to the sequence length still counts as over a base.
        if (baseIndex > sequence.length())
        {
            return false;
        }
        else if (baseIndex < 0)
        {
            return false;
        }
        return true;
    }

    private void buildPopupMenu()
    {
        /*
         * menu items creation
         */
        popupMenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(copyAction);
        popupMenu.add(menuItem);
        popupMenu.addSeparator();
        menuItem = new JMenuItem(selectAllAction);
        popupMenu.add(menuItem);
        popupMenu.setPopupSize(popupMenu.getPreferredSize());
        popupMenu.setInvoker(this);
    }

    private void showPopup(MouseEvent e)
    {
        popupShowing = true;
        // The menu is shown first and then moved to the pointer's screen position.
        popupMenu.setVisible(true);
        popupMenu.setLocation(e.getXOnScreen(), e.getYOnScreen());
        popupShowing = false;
    }

    public int getFirstImageLine()
    {
        int position = 0;
        Iterator it = imageDataList.iterator();
        while (it.hasNext())
        {
            ImageData imageData = (ImageData) it.next();
            // SNP entries are skipped. With no other entry, the first line is 1.
            if (imageData.getType() != ImageData.SNP)
            {
                position = imageData.getStartPos() - 1;
                break;
            }

        }
        int firstLine;
        if (position < basesPerLine)
        {
            firstLine = 1;
        }
        else
        {
            firstLine = (int) Math.ceil((double) position / basesPerLine);
        }
        return firstLine;
    }

    /**
     * removes active selection
     */
    public void clearSelection()
    {
        firstRowSelection = new Rectangle(0, 0, 0, 0);
        middleSelection = new Rectangle(0, 0, 0, 0);
        lastRowSelection = new Rectangle(0, 0, 0, 0);
        anchorBase = 0;
        cursorBase = 0;
        repaint();

    }

    /**
     * 
     * @return boolean indicating if the length of the sequence is longer than 
     *         the length of this view. 
     */
    public boolean isLongerThanView()
    {
        if (sequence.length() > visibleBaseCount)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * @return Returns the basesPerLine.
     */
    public int getBasesPerLine()
    {
        return basesPerLine;
    }

    /**
     * @return Returns the blocksPerLine.
     */
    public int getBlocksPerLine()
    {
        return blocksPerLine;
    }

    /**
     * @param groupSize The groupSize to set.
     */
    public void setGroupSize(int groupSize)
    {
        this.groupSize = groupSize;
    }

    /**
     * @param cursorIndex The cursorIndex to set.
     */
    public void setCursorIndex(int cursorIndex)
    {
        this.cursorIndex = cursorIndex;
    }

    /**
     * @return Returns the groupSize.
     */
    public int getGroupSize()
    {
        return groupSize;
    }

    /**
     * @return Returns the cursorIndex.
     */
    public int getCursorIndex()
    {
        return cursorIndex;
    }
}
