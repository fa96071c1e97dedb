/*
 * Draws a DNA sequence into a read-only Swing text pane by hand, in rows of fixed-size blocks with
 * a 1-based start position left of each row. It can add the base-paired complement under each row,
 * then paints a translucent selection and a feature overlay on top. The layout fields (bases per
 * block, line and view, the visible index range, line height, char width and content width) are
 * shared by painting, hit-testing and selection. They are recomputed in initialize, configureFont,
 * onResize and setBlockSize, so the coordinates that indicesForBase and indicesAtPoint return
 * reflect the most recent of those calls. indicesForBase maps a base to pixels and indicesAtPoint
 * maps a pixel back to a base; the selection code passes coordinates through both. A popup with
 * Copy and Select All puts the selected bases, or the whole sequence, on the system clipboard.
 */
package com.braderen.editorpanel.gui;

import com.braderen.editorpanel.control.FeatureLayer;
import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.mutagenesis.gui.UiSettings;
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
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;

/**
 * Listens to its own mouse events and exposes its geometry through SequenceCanvas, so the feature
 * layer can ask where bases sit without knowing the layout rules.
 */
public class SequencePane
    extends JTextPane
    implements MouseMotionListener, MouseListener, SequenceCanvas
{

    /**
     * SRC_OVER at 25% alpha, so the selection tints the bases without hiding them.
     */
    private AlphaComposite selectionComposite;
    /**
     * Captured at the start of every paint so paintSelection can put back whatever composite it
     * replaced.
     */
    private Composite savedComposite;
    /**
     * Fields are set here rather than at their declarations; blockSize then overwrites the default
     * block size before initialize reads it.
     */
    public SequencePane(LineNumberPanel lineNumberpanel, int blockSize, JViewport gutterViewport, int seqType)
    {
        selectionComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25F);
        visibleLines = 15;
        this.spacing = 2;
        // SCROLL_ROW_HEIGHT and LABEL_MARGIN are final instance fields, so this constructor is the
        // one place they can be assigned.
        SCROLL_ROW_HEIGHT = 25;
        LABEL_MARGIN = 5;
        basesPerBlock = 10;
        blocksPerLine = 5;
        firstVisibleIndex = 0;
        selectAllActive = false;
        complementView = false;
        pendingSelectStart = 0;
        dragStart = 0;
        selectionAnchor = 0;
        selectionEnd = 0;
        selectionEndIndex = 0;
        anchorIndex = 0;
        dragging = false;
        pendingScroll = 0;
        lastClickIndex = 0;
        copyStart = 0;
        copyEnd = 0;
        wrapEnabled = true;
        swapPending = false;
        sequence = "";
        images = new ArrayList();
        popupShowing = false;
        dirty = false;
        copyAll = false;
        loading = false;
        lineNumberPanel = lineNumberpanel;
        sequence = "";
        basesPerBlock = blockSize;
        viewport = gutterViewport;
        this.seqType = seqType;
        setEditable(false);
        // initialize creates the copy and selectAll actions, and buildPopupMenu wraps them in menu
        // items, so this order must hold or the items would get null actions.
        initialize();
        // Registration makes Swing ask getToolTipText for a hover tip; that method returns the
        // text last stored by the status methods.
        ToolTipManager.sharedInstance().registerComponent(this);
        buildPopupMenu();
    }

    private void initialize()
    {
        setCursor(new Cursor(Cursor.TEXT_CURSOR));
        canvas = this;
        setOpaque(true);
        // A block size of 3 gets 15 blocks per line (45 bases); every other size gets 5 blocks, so
        // size 10 gives 50 bases per line.
        switch(basesPerBlock)
        {
        case ZOOM_SMALL:
            blocksPerLine = ZOOM_BLOCK_COUNT;
            break;

        case DEFAULT_BLOCK_SIZE:
            blocksPerLine = 5;
            break;

        default:
            blocksPerLine = 5;
            break;
        }
        // In complement view each row takes two text lines, so only half as many rows fit.
        if(complementView)
        {
            visibleLines /= 2;
        }
        // With the defaults, 15 lines × 10 bases × 5 blocks gives 750 bases per view, covering
        // indices 0 to 750.
        basesPerView = visibleLines * basesPerBlock * blocksPerLine;
        lastVisibleIndex = firstVisibleIndex + basesPerView;
        basesPerLine = basesPerBlock * blocksPerLine;
        first = new Rectangle();
        center = new Rectangle();
        last = new Rectangle();
        // Metrics from a 12 pt monospaced font, so every base has the same width; configureFont
        // replaces them at paint time with the Graphics' own metrics.
        fontMetrics = getFontMetrics(new Font("monospaced", Font.PLAIN, 12));
        charWidth = fontMetrics.charWidth('A');
        // getLineHeight reads fontMetrics, so it must run after the metrics are set.
        lineHeight = getLineHeight();

        selectAll = new AbstractAction("Select All") {

            public void actionPerformed(ActionEvent evt)
            {
                SequencePane.this.selectAllBases();
            }

        }
;
        copy = new AbstractAction("Copy") {

            public void actionPerformed(ActionEvent evt)
            {
                SequencePane.this.copy();
            }

        }
;
        addMouseMotionListener(this);
        addMouseListener(this);
    }

    /**
     * Counts whole rows plus one for a trailing partial row, e.g. 123 bases at 50 per line gives 2
     * + 1 = 3. When blocksPerLine is 0 the division is skipped and the count is 1. In complement
     * view rows are taken in pairs and each pair counts as three, e.g. 2 rows becomes ceil(3 / 2)
     * × 3 = 6. setBlockSize passes this count to the line number panel.
     */
    public int getLineCount()
    {
        int lines = 0;
        if(blocksPerLine > 0)
        {
            lines = sequence.length() / (basesPerBlock * blocksPerLine);
            if(UiSettings.isExtraRowsEnabled())
            {
                lines += 5;
            }
        }
        if(complementView)
        {
            return (int)Math.ceil((double)(lines + 1) / 2D) * 3;
        } else
        {
            return lines + 1;
        }
    }

    /**
     * Only raises the flag; paintComponent draws the selection rectangles from then on.
     */
    public void selectAll()
    {
        selectAllActive = true;
    }

    /**
     * Order matters: the base class clears the background, the composite is saved before anything
     * changes it, configureFont refreshes the widths used below, and the overlay is drawn last so
     * features sit above text and selection.
     */
    public void paintComponent(Graphics gr)
    {
        super.paintComponent(gr);
        Graphics2D g = (Graphics2D)gr;
        savedComposite = g.getComposite();
        configureFont(gr);
        paintSequence(gr);
        if(selectAllActive)
        {
            paintSelection(gr);
        }
        paintOverlay(gr);
    }

    /**
     * Draws rows from firstVisibleIndex up to the end of the view or the sequence, stepping one
     * row of bases at a time. Each row is labelled with its 1-based start, e.g. with 50 per line
     * and firstVisibleIndex 100 the labels read 101, 151, … Each row is then drawn as
     * space-separated blocks starting at the gutter.
     */
    public void paintSequence(Graphics g)
    {
        int line = 0;
        int y = TEXT_TOP;
        int start = 0;
        // With no sequence, Copy and Select All are greyed out and nothing is drawn.
        if(sequence.length() == 0)
        {
            copy.setEnabled(false);
            selectAll.setEnabled(false);
            return;
        }
        copy.setEnabled(true);
        selectAll.setEnabled(true);
        for(line = firstVisibleIndex; line < Math.min(lastVisibleIndex, sequence.length()); line += basesPerLine)
        {
            int lineNum = line + 1;
            g.drawString("" + lineNum, LABEL_MARGIN, y);
            start = line;
            // Clipped to the sequence end, so a final partial row works, e.g. length 123 gives the
            // row 100 to 123.
            int end = Math.min(start + basesPerLine, sequence.length());
            String text = groupIntoBlocks(sequence.substring(start, end)).toString();
            g.drawString(text, GUTTER_WIDTH, y);
            // The complement sits one line height less 5 px below its strand, and y advances a
            // second line so the next row clears it.
            if(complementView)
            {
                start = line;
                end = Math.min(start + basesPerLine, sequence.length());
                text = complement(groupIntoBlocks(sequence.substring(start, end)).toString());
                g.drawString(text, GUTTER_WIDTH, y + getLineHeight() - LABEL_MARGIN);
                y += getLineHeight();
            }
            y += getLineHeight();
        }

    }

    /**
     * Fills the three bands built by paintSelectionRange (start row, full middle rows, end row) at
     * 25% alpha, then restores the saved composite so the overlay is drawn opaque.
     */
    private void paintSelection(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setComposite(selectionComposite);
        g2d.fill(first);
        g2d.fill(center);
        g2d.fill(last);
        g2d.setComposite(savedComposite);
    }

    /**
     * A new FeatureLayer is built on every paint from the current images, and it is kept so
     * mouseMoved can query it. Before the first paint it is null.
     */
    public void paintOverlay(Graphics g)
    {
        overlay = new FeatureLayer(canvas, images, seqType);
        overlay.paintFeatures(g);
    }

    /**
     * Finds the first visible row from the viewport's y offset at 25 px per gutter row, e.g. y 100
     * gives row 4 and, at 50 per line, firstVisibleIndex 200. It then clips the selection between
     * anchorIndex and selectionEndIndex to the visible rows. Each end is turned into pixels with
     * indicesForBase and handed to paintSelectionRange, which maps them back to bases.
     */
    public void updateSelectionOverlay(JViewport gutterViewport)
    {
        int firstLine = (int)Math.ceil(gutterViewport.getViewPosition().getY() / SCROLL_ROW_HEIGHT);
        firstVisibleIndex = basesPerLine * firstLine;
        lastVisibleIndex = firstVisibleIndex + basesPerView;
        if(firstVisibleIndex < 0)
        {
            firstVisibleIndex = 0;
        }
        // When set, the two selection ends trade places once and the flag is cleared.
        if(swapPending)
        {
            int t = anchorIndex;
            anchorIndex = selectionEndIndex;
            selectionEndIndex = t;
            swapPending = false;
        }
        // Anchor row above the view: four identical gutter points give a zero-width band, so
        // nothing shows.
        if(indicesForBase(anchorIndex).getLineNumber() < firstLine)
        {
            paintSelectionRange(getGraphics(), GUTTER_WIDTH, GUTTER_WIDTH, GUTTER_WIDTH, GUTTER_WIDTH);
        } else
        {
            // End above the view but anchor not: the band starts at the top of the view. h is the
            // y of the last visible row, e.g. 14 × 20 + 37 = 317 for 15 lines of 20 px.
            if(indicesForBase(selectionEndIndex).getLineNumber() < firstLine)
            {
                int h = (visibleLines - 1) * lineHeight + TEXT_TOP;
                if(complementView)
                {
                    h = (2 * visibleLines - 1) * lineHeight + TEXT_TOP + TOP_PADDING;
                }
                // Anchor below the view as well: every visible row is covered, through to the
                // right content edge.
                if(indicesForBase(anchorIndex).getLineNumber() > firstLine + visibleLines - 1)
                {
                    paintSelectionRange(getGraphics(), GUTTER_WIDTH, (int)indicesForBase(selectionEndIndex).getOligoY(), contentWidth, h);
                } else
                {
                    paintSelectionRange(getGraphics(), GUTTER_WIDTH, (int)indicesForBase(selectionEndIndex).getOligoY(), (int)indicesForBase(anchorIndex).getX(), (int)indicesForBase(anchorIndex).getOligoY());
                }
            } else
            if(indicesForBase(selectionEndIndex).getLineNumber() > firstLine + visibleLines - 1)
            {
                paintSelectionRange(getGraphics(), GUTTER_WIDTH, GUTTER_WIDTH, GUTTER_WIDTH, GUTTER_WIDTH);
            } else
            if(indicesForBase(anchorIndex).getLineNumber() > firstLine + visibleLines - 1)
            {
                paintSelectionRange(getGraphics(), (int)indicesForBase(selectionEndIndex).getX(), (int)indicesForBase(selectionEndIndex).getOligoY(), contentWidth, 423);
            } else
            {
                // Both ends visible: the band runs exactly between their pixel positions.
                paintSelectionRange(getGraphics(), (int)indicesForBase(selectionEndIndex).getX(), (int)indicesForBase(selectionEndIndex).getOligoY(), (int)indicesForBase(anchorIndex).getX(), (int)indicesForBase(anchorIndex).getOligoY());
            }
        }
        repaint();
    }

    /**
     * Scrolls so that the first image's 0-based start lands in view. Starts inside the first row
     * give row 1; others give ceil(position / basesPerLine). For example, position 120 at 50 per
     * line gives row 3 and firstVisibleIndex 100. With no images the position stays 0 and the view
     * goes to the top.
     */
    public void scrollToImage(JViewport port)
    {
        int position = 0;

        // only the first image decides the scroll position
        for (ImageData imageData : (List<ImageData>) images) {
            position = imageData.getStartPos() - 1;
            break;
        }
        int pos = 0;
        int firstLine;
        if(position < basesPerLine)
        {
            firstLine = 1;
        } else
        {
            firstLine = (int)Math.ceil((double)position / basesPerLine);
        }
        if(firstLine == 0)
        {
            firstLine = 1;
        }
        pos = basesPerLine * (firstLine - 1);
        firstVisibleIndex = pos;
        lastVisibleIndex = firstVisibleIndex + basesPerView;
        repaint();
    }

    /**
     * Uses 15 pt instead of 12 pt when the OS code is 1 and the java.version property starts with
     * "1.4". It then recomputes the width and height fields from the Graphics' metrics.
     * contentWidth is the gutter plus every base plus one char gap between blocks, e.g. 55 + 50 ×
     * 7 + 4 × 7 = 433.
     */
    private void configureFont(Graphics g)
    {
        String version = System.getProperty("java.version");
        int fontSize = 12;
        if(Application.OS_NAME == 1)
        {
            if(version.startsWith("1.4"))
            {
                fontSize = 15;
            }
        }
        Font f = new Font("monospaced", Font.PLAIN, fontSize);
        g.setFont(f);
        fontMetrics = g.getFontMetrics(f);
        charWidth = fontMetrics.charWidth('A');
        lineHeight = getLineHeight();
        contentWidth = GUTTER_WIDTH + basesPerLine * charWidth + (blocksPerLine - 1) * charWidth;
        setBackground(Color.white);
    }

    /**
     * Ascent, descent and leading plus a 5 px margin between rows.
     */
    public int getLineHeight()
    {
        return fontMetrics.getAscent() + fontMetrics.getDescent() + fontMetrics.getLeading() + LABEL_MARGIN;
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
    }

    /**
     * Passes the pointer position to the overlay so it can update the status or tooltip text for
     * the feature under it.
     */
    public void mouseMoved(MouseEvent me)
    {
        if(overlay == null)
        {
            return;
        }
        int x = me.getX();
        int y = me.getY();
        overlay.updateStatus(x, y);
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    /**
     * The popup trigger is checked on both press and release because platforms differ in which
     * event carries it. It opens only over a position that maps to a base.
     */
    public void mousePressed(MouseEvent mouseevent)
    {
        if(mouseevent.isPopupTrigger() && isOverSequence(mouseevent))
        {
            showPopup(mouseevent);
        }
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        if(mouseevent.isPopupTrigger() && isOverSequence(mouseevent))
        {
            showPopup(mouseevent);
        }
    }

    /**
     * Clamps negative input to 0 and input past the end to length + 1, then derives row, block in
     * row and offset in block. x allows one char of gap per preceding block. For example, with 10
     * per block, 5 blocks and charWidth 7, base 73 is row 1, block 2, offset 3, so x = (2 + 3 +
     * 20) × 7 + 55 = 230.
     */
    public BaseIndices indicesForBase(int number)
    {
        int len = sequence.length();
        if(number < 0)
        {
            number = 0;
        }
        if(number > len)
        {
            number = len + 1;
        }
        BaseIndices indices = new BaseIndices();
        indices.setBaseIndex(number);
        indices.setLineNumber(number / basesPerLine);
        indices.setBlockNumber(number / basesPerBlock - indices.getLineNumber() * blocksPerLine);
        indices.setBasesPerBlock(basesPerBlock);
        indices.setCharWidth(charWidth);
        indices.setBasesPerLine(basesPerLine);
        int index = number % basesPerBlock;
        indices.setInsertIndex(index);
        int x = (indices.getBlockNumber() + index + indices.getBlockNumber() * basesPerBlock) * charWidth + GUTTER_WIDTH;
        indices.setX(x);
        int counter = 0;
        // Counts visible rows from firstVisibleIndex until one contains the base, e.g.
        // firstVisibleIndex 100 and base 173 give view row 1. Bases outside the view range get -1.
        if(number >= firstVisibleIndex && number <= lastVisibleIndex)
        {
            for(int i = firstVisibleIndex; i < lastVisibleIndex && (number < i || number > (i + basesPerLine) - 1); i += basesPerLine)
            {
                counter++;
            }

        } else
        {
            counter = -1;
        }
        indices.setViewLineNumber(counter);
        int y = (counter + 1) * lineHeight;
        indices.setY(y);
        int oligoY = 0;
        // oligoY is the top of the row's band, shifted down 20 px. Complement rows are two lines
        // tall, so view row 1 at 20 px gives 60 here and 40 in plain view.
        if(complementView)
        {
            if(counter > 0)
            {
                oligoY = counter * (2 * lineHeight) + TOP_PADDING;
            } else
            {
                oligoY = counter * (2 * lineHeight) + TOP_PADDING;
            }
        } else
        if(counter < 0)
        {
            // Off-screen bases get a negative oligoY.
            oligoY = counter * lineHeight;
        } else
        {
            oligoY = counter * lineHeight + TOP_PADDING;
        }
        indices.setOligoY(oligoY);
        return indices;
    }

    /**
     * Inverse of indicesForBase. The row comes from y less the 20 px padding, divided by the line
     * height (doubled in complement view), and points above the padding give row -1. Blocks are
     * scanned left to right, each basesPerBlock chars wide plus a one-char gap. A point left of
     * the gutter, or in the gap after a block, gives the first base of the next block with
     * blockIndex 0. A point past the last block gives the first base of the next row. For example,
     * x 230 at charWidth 7 falls in block 2 (209 to 279) at offset 3, i.e. base 23 of the row.
     */
    public BaseIndices indicesAtPoint(float xPoint, float yPoint)
    {
        BaseIndices indices = new BaseIndices();
        int y0 = (int)yPoint - TOP_PADDING;
        int lineNumber = y0 / lineHeight;
        if(yPoint >= TOP_PADDING)
        {
            if(y0 % lineHeight > 0)
            {
                lineNumber = y0 / lineHeight;
            }
            if(lineNumber < 0)
            {
                lineNumber = 0;
            }
            if(complementView)
            {
                lineNumber = y0 / (2 * lineHeight);
            }
        } else
        {
            lineNumber = -1;
        }
        int x0 = GUTTER_WIDTH;
        int blockIndex = 0;
        int baseIndex = 0;
        int offset = 0;
        int insertIndex = 0;
        for(int i = 0; i < blocksPerLine; i++)
        {
            if(i > 0)
            {
                x0 += basesPerBlock * charWidth + charWidth;
            }
            int x1 = x0 + basesPerBlock * charWidth;
            if(xPoint < x0)
            {
                blockIndex = 0;
                insertIndex = 0;
                break;
            }
            if(xPoint >= x0 && xPoint <= x1)
            {
                insertIndex = (int)(xPoint - x0) / charWidth;
                break;
            }
            blockIndex++;
            offset += basesPerBlock;
        }

        baseIndex = firstVisibleIndex + lineNumber * basesPerLine + offset + insertIndex;
        int counter = 0;
        if(baseIndex >= firstVisibleIndex && baseIndex <= lastVisibleIndex)
        {
            // Unlike indicesForBase, this check lets a base up to 2 past a row's end still count
            // as that row.
            for(int i = firstVisibleIndex; i < lastVisibleIndex && (baseIndex < i || baseIndex > (i + basesPerLine) - 1 + 2); i += basesPerLine)
            {
                counter++;
            }

        } else
        {
            counter = -1;
        }
        indices.setBlockNumber(blockIndex);
        indices.setLineNumber(lineNumber);
        indices.setViewLineNumber(counter);
        indices.setInsertIndex(insertIndex);
        indices.setBaseIndex(baseIndex);
        // The stored x and y are the raw point, not snapped to a base.
        indices.setX(xPoint);
        indices.setY(yPoint);
        return indices;
    }

    /**
     * Treats the two ends as 1-based inclusive positions, e.g. ends 5 and 12 give substring(4,
     * 12), bases 5 to 12. After clearSelection both ends are 0, so the clipboard gets an empty
     * string. A pending select-all copies the whole sequence and resets the flag.
     */
    public void copy()
    {
        int from = Math.min(selectionEndIndex, anchorIndex) - 1;
        int to = Math.min(Math.max(selectionEndIndex, anchorIndex), sequence.length());
        if(from < 0)
        {
            from = 0;
        }
        if(to > sequence.length())
        {
            to = sequence.length();
        }
        String selection = sequence.substring(from, to);
        if(copyAll)
        {
            selection = sequence.substring(0, sequence.length());
            copyAll = false;
        }
        Clipboard clipboard = getToolkit().getSystemClipboard();
        StringSelection data = new StringSelection(selection);
        // The StringSelection is also passed as the clipboard owner.
        clipboard.setContents(data, data);
    }

    /**
     * Sets copyAll so the next copy takes the whole sequence. Setting the ends to 1 and the length
     * gives the same range anyway. A band is painted from x 56, just past the 55 px gutter, over
     * visibleLines + 1 rows, then updateSelectionOverlay re-clips it against the viewport, so
     * viewport must be set.
     */
    public void selectAllBases()
    {
        copyAll = true;
        selectAll();
        int startX = 56;
        int startY = (int)indicesForBase(1).getY();
        int endX = contentWidth;
        int endY = startY + (visibleLines + 1) * lineHeight;
        selectionEndIndex = 1;
        anchorIndex = sequence.length();
        paintSelectionRange(getGraphics(), startX, startY, endX, endY);
        updateSelectionOverlay(viewport);
    }

    /**
     * Splits into chunks of basesPerBlock, each followed by a space, e.g. "ACGTACGTACGT" with 5
     * gives "ACGTA CGTAC GT ". Empty input gives an empty buffer, and basesPerBlock must be
     * positive for the loop to advance.
     */
    public StringBuffer groupIntoBlocks(String seq)
    {
        int len = seq.length();
        int start = 0;
        StringBuffer buf = new StringBuffer();
        for(int j = 0; j < len; j += basesPerBlock)
        {
            start = j;
            int num2 = Math.min(j + basesPerBlock, len);
            buf.append(seq.substring(start, num2));
            buf.append(" ");
        }

        return buf;
    }

    /**
     * Swaps A with T and C with G in place, without reversing. Spaces, lowercase and other
     * characters pass through, so block spacing survives.
     */
    public String complement(String pattern)
    {
        StringBuffer sb = new StringBuffer(pattern);
        for(int i = 0; i < sb.length(); i++)
        {
            switch(sb.charAt(i))
            {
            case 'A':
                sb.setCharAt(i, 'T');
                break;

            case 'T':
                sb.setCharAt(i, 'A');
                break;

            case 'C':
                sb.setCharAt(i, 'G');
                break;

            case 'G':
                sb.setCharAt(i, 'C');
                break;
            }
        }

        return sb.toString();
    }

    /**
     * Goes through setBlockSize so the row count, bases per view and gutter line count are rebuilt
     * for the halved number of rows.
     */
    public void setComplementView(boolean b)
    {
        complementView = b;
        setBlockSize(basesPerBlock);
    }

    public boolean isComplementView()
    {
        return complementView;
    }

    /**
     * Both points are pixels; nothing happens unless both x values lie between the gutter and
     * contentWidth and both map to bases from 0 to the sequence length. x is snapped down to the
     * char grid, e.g. 230 at width 7 becomes 224, and a pending select-all forces the start to the
     * gutter. Each band is lineHeight + 1 tall, doubled in complement view. The small ±1 and ±2
     * offsets below keep the bands aligned with lineYAt.
     */
    public void paintSelectionRange(Graphics g, int p1x, int p1y, int p2x, int p2y)
    {
        int b = indicesAtPoint(p1x, p1y).getBaseIndex();
        int e = indicesAtPoint(p2x, p2y).getBaseIndex();
        if(p2x <= contentWidth && p1x <= contentWidth && p2x >= GUTTER_WIDTH && p1x >= GUTTER_WIDTH && b >= 0 && e <= sequence.length())
        {
            int startOffset = p1x / charWidth * charWidth;
            if(copyAll)
            {
                startOffset = GUTTER_WIDTH;
            }
            int endX = p2x / charWidth * charWidth;
            BaseIndices anchor = indicesAtPoint(startOffset, p1y);
            int startLineY = lineYAt(startOffset, p1y);
            BaseIndices end = indicesAtPoint(endX, p2y);
            int line = anchor.getLineNumber();
            int endLine = end.getLineNumber();
            int bottomBar = lineHeight - 2 + 3;
            if(complementView)
            {
                bottomBar *= 2;
            }
            // Same row: one band between the two x values, whichever is further left.
            if(line == endLine)
            {
                if(endX >= startOffset)
                {
                    first = new Rectangle(startOffset, startLineY, Math.abs(endX - startOffset), bottomBar);
                } else
                {
                    first = new Rectangle(endX, startLineY, Math.abs(endX - startOffset), bottomBar);
                }
                center = new Rectangle(0, 0, 0, 0);
                last = new Rectangle(0, 0, 0, 0);
                repaint();
            } else
            {
                // End below start: the first band runs from the start to the right edge; otherwise
                // it runs from the gutter to the start.
                if(endLine > line)
                {
                    first = new Rectangle(startOffset, startLineY, contentWidth - startOffset, bottomBar);
                } else
                {
                    first = new Rectangle(GUTTER_WIDTH, startLineY, Math.abs(GUTTER_WIDTH - startOffset), bottomBar);
                }
                // Counts only the rows strictly between the two ends, e.g. rows 2 and 5 give 2
                // full-width middle rows.
                int numLines = Math.abs(endLine - line) - 1;
                int midBarHeight = 0;
                if(numLines >= 1)
                {
                    if(complementView)
                    {
                        midBarHeight = 2 * lineHeight * numLines;
                    } else
                    {
                        midBarHeight = lineHeight * numLines;
                    }
                }
                if(endLine > line)
                {
                    center = new Rectangle(GUTTER_WIDTH, startLineY + bottomBar, contentWidth - GUTTER_WIDTH, midBarHeight);
                } else
                if(complementView)
                {
                    center = new Rectangle(GUTTER_WIDTH, lineYAt(endX, p2y) - 2 + bottomBar, contentWidth - GUTTER_WIDTH, midBarHeight);
                } else
                {
                    center = new Rectangle(GUTTER_WIDTH, lineYAt(endX, p2y) - 1 + bottomBar, contentWidth - GUTTER_WIDTH, midBarHeight);
                }
                // End below start: the last band runs from the gutter to the end x; otherwise it
                // runs from the end x to the right edge.
                if(endLine > line)
                {
                    if(complementView)
                    {
                        last = new Rectangle(GUTTER_WIDTH, lineYAt(GUTTER_WIDTH, p2y) + 2, endX - GUTTER_WIDTH, bottomBar);
                    } else
                    {
                        last = new Rectangle(GUTTER_WIDTH, lineYAt(GUTTER_WIDTH, p2y) + 1, endX - GUTTER_WIDTH, bottomBar);
                    }
                } else
                if(complementView)
                {
                    last = new Rectangle(endX, lineYAt(GUTTER_WIDTH, p2y) - 2, contentWidth - endX, bottomBar);
                } else
                {
                    last = new Rectangle(endX, lineYAt(GUTTER_WIDTH, p2y) - 1, contentWidth - endX, bottomBar);
                }
                repaint();
            }
        }
    }

    /**
     * If the component is smaller than the preferred size, the line number panel is set to the
     * preferred size. The number of blocks that fit is width less 20 and the 55 px gutter, divided
     * by one block plus its gap. For example, width 500 at charWidth 7 and 10 per block gives 425
     * / 77 = 5. A result of 0 keeps the previous layout, so basesPerLine never drops to 0 here.
     */
    public void onResize(ComponentEvent e)
    {
        Rectangle r = e.getComponent().getBounds();
        Dimension d = computePreferredSize();
        if(r.width < d.width || r.height < d.height)
        {
            lineNumberPanel.setSize(d.width, d.height);
        }
        int numBlocks = ((int)r.getWidth() - TOP_PADDING - GUTTER_WIDTH) / (basesPerBlock * charWidth + charWidth);
        if(numBlocks != 0)
        {
            blocksPerLine = numBlocks;
            basesPerLine = blocksPerLine * basesPerBlock;
            contentWidth = GUTTER_WIDTH + basesPerLine * charWidth + (blocksPerLine - 1) * charWidth;
        }
        visibleLines = (r.height - TEXT_TOP) / lineHeight;
        if(complementView)
        {
            visibleLines /= 2;
        }
        basesPerView = visibleLines * basesPerBlock * blocksPerLine;
        lastVisibleIndex = firstVisibleIndex + basesPerView;
    }

    /**
     * 58 chars plus the gutter wide, and 15 lines plus 37 + 30 px high, e.g. 461 × 367 for
     * charWidth 7 and 20 px lines.
     */
    public Dimension computePreferredSize()
    {
        int maxLines = 15;
        int width = 58 * charWidth + GUTTER_WIDTH;
        int height = lineHeight * maxLines + TEXT_TOP + 30;
        return new Dimension(width, height);
    }

    /**
     * Sizes the layout from the line number panel's bounds rather than this pane. blocksPerLine
     * can come out 0 here, which getLineCount tolerates. The new row count is sent to the panel
     * before basesPerLine is recomputed, but getLineCount reads only basesPerBlock and
     * blocksPerLine. Two extra rows are added before complement view halves them.
     */
    public void setBlockSize(int s)
    {
        basesPerBlock = s;
        Rectangle r = lineNumberPanel.getBounds();
        blocksPerLine = ((int)r.getWidth() - TOP_PADDING - GUTTER_WIDTH) / (basesPerBlock * charWidth + charWidth);
        lineNumberPanel.updateRowCount(getLineCount());
        lineNumberPanel.validate();
        basesPerLine = blocksPerLine * basesPerBlock;
        contentWidth = GUTTER_WIDTH + basesPerLine * charWidth + (blocksPerLine - 1) * charWidth;
        visibleLines = (r.height - TEXT_TOP) / lineHeight;
        visibleLines += 2;
        if(complementView)
        {
            visibleLines /= 2;
        }
        basesPerView = visibleLines * basesPerLine;
        lastVisibleIndex = firstVisibleIndex + basesPerView;
        repaint();
    }

    /**
     * Top pixel of the row under the point: row × lineHeight + 23 in plain view, or row × 2 ×
     * lineHeight + 20 in complement view, e.g. 83 for row 3 at 20 px.
     */
    public int lineYAt(int x, int y)
    {
        int lineNumber = indicesAtPoint(x, y).getLineNumber();
        if(complementView)
        {
            return lineNumber * lineHeight * 2 + TOP_PADDING + 2 - 2;
        } else
        {
            return lineNumber * lineHeight + TOP_PADDING + 2 + 1;
        }
    }

    /**
     * Only stores the text; layout and repaint are left to later calls.
     */
    public void setSequence(String s)
    {
        sequence = s;
    }

    /**
     * Keeps the caller's list itself; its elements are cast to ImageData wherever it is read.
     */
    public void setImages(List images)
    {
        this.images = images;
    }

    public String getSequence()
    {
        return sequence;
    }

    /**
     * Stores the text without passing it to JComponent, whereas applyToolTip does both;
     * getToolTipText returns whichever was stored last.
     */
    public void setToolTipValue(String s)
    {
        toolTipText = s;
    }

    public int getVisibleLines()
    {
        return visibleLines;
    }

    public int getContentWidth()
    {
        return contentWidth;
    }

    public int getCharWidth()
    {
        return charWidth;
    }

    public void applyToolTip(String text)
    {
        toolTipText = text;
        setToolTipText(text);
    }

    public String getToolTipText()
    {
        return toolTipText;
    }

    public int getSequenceLength()
    {
        return sequence.length();
    }

    /**
     * True when the point hit-tests to a base index from 0 to the sequence length.
     */
    private boolean isOverSequence(MouseEvent m)
    {
        if(indicesAtPoint(m.getX(), m.getY()).getBaseIndex() > sequence.length())
        {
            return false;
        }
        return indicesAtPoint(m.getX(), m.getY()).getBaseIndex() >= 0;
    }

    private void buildPopupMenu()
    {
        popupMenu = new JPopupMenu();
        JMenuItem copyMenuItem = new JMenuItem(copy);
        popupMenu.add(copyMenuItem);
        popupMenu.addSeparator();
        JMenuItem selectallMenuItem = new JMenuItem(selectAll);
        popupMenu.add(selectallMenuItem);
        popupMenu.setPopupSize(popupMenu.getPreferredSize());
        // The pane is set as invoker because showPopup shows the menu directly rather than through
        // JPopupMenu.show.
        popupMenu.setInvoker(this);
    }

    /**
     * Shown first, then moved to the click's screen position; popupShowing is true only while
     * these two calls run.
     */
    private void showPopup(MouseEvent mouseevent)
    {
        popupShowing = true;
        popupMenu.setVisible(true);
        popupMenu.setLocation(mouseevent.getXOnScreen(), mouseevent.getYOnScreen());
        popupShowing = false;
    }

    /**
     * Like scrollToImage but skips SNP images, and returns the 1-based row instead of scrolling,
     * e.g. start 121 at 50 per line gives pos 120 and row 3.
     */
    public int getFirstImagePage()
    {
        int pos = 0;

        for (ImageData image : (List<ImageData>) images) {
            if (image.getType() != ImageData.SNP) {
                pos = image.getStartPos() - 1;
                break;
            }
        }
        int firstPage = 0;
        if(pos < basesPerLine)
        {
            firstPage = 1;
        } else
        {
            firstPage = (int)Math.ceil((double)pos / basesPerLine);
        }
        return firstPage;
    }

    /**
     * Zeroes the three bands and both ends, so a following copy yields an empty string;
     * selectAllActive and copyAll are left as they are.
     */
    public void clearSelection()
    {
        first = new Rectangle(0, 0, 0, 0);
        center = new Rectangle(0, 0, 0, 0);
        last = new Rectangle(0, 0, 0, 0);
        anchorIndex = 0;
        selectionEndIndex = 0;
        repaint();
    }

    /**
     * True when the bases do not fit in one view, e.g. 800 bases against 750 per view.
     */
    public boolean isLongSequence()
    {
        if(sequence.length() > basesPerView)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public int getBasesPerLine()
    {
        return basesPerLine;
    }

    public int getBlocksPerLine()
    {
        return blocksPerLine;
    }

    public void setCursorMode(int i)
    {
        cursorMode = i;
    }

    public void setMarkerPos(int i)
    {
        markerPos = i;
    }

    public int getCursorMode()
    {
        return cursorMode;
    }

    public int getMarkerPos()
    {
        return markerPos;
    }

    /**
     * Each method from here down to refreshStatus is part of SequenceCanvas and forwards to the
     * pane's own geometry or tooltip methods.
     */
    public BaseIndices getBaseIndices(int baseIndex)
    {
        return indicesForBase(baseIndex);
    }

    public BaseIndices getIndicesAt(float x, float y)
    {
        return indicesAtPoint(x, y);
    }

    public boolean isDoubleRowMode()
    {
        return isComplementView();
    }

    public int getRoomHeight()
    {
        return getLineHeight();
    }

    public int getLineEndX()
    {
        return getContentWidth();
    }

    public void setStatusText(String text)
    {
        applyToolTip(text);
    }

    public void setHintText(String text)
    {
        setToolTipValue(text);
    }

    /**
     * A null text clears the tooltip.
     */
    public void resetStatus()
    {
        applyToolTip(null);
    }

    public void refreshStatus()
    {
        repaint();
    }

    private Action selectAll;

    private Action copy;

    /**
     * Points at this pane and is handed to each new FeatureLayer.
     */
    private SequenceCanvas canvas;

    private JPopupMenu popupMenu;

    /**
     * Selection bands: first is the start row, center the full middle rows, last the end row.
     */
    private Rectangle first;

    public static final int MODE_PLAIN = 1;

    public static final int ZOOM_SMALL = 3;

    public static final int DEFAULT_BLOCK_SIZE = 10;

    /**
     * Rows that fit in the pane, halved in complement view.
     */
    public int visibleLines;

    /**
     * Subtracted from y in hit-testing and from the width when counting blocks that fit.
     */
    public static final int TOP_PADDING = 20;

    public static final int ZOOM_BLOCK_COUNT = 15;

    public static final int GAP = 5;

    public int spacing;

    public static final int MIN_ZOOM = 1;

    /**
     * Baseline of the first drawn row.
     */
    public static final int TEXT_TOP = 37;

    public static final int HIT_MARGIN = 6;

    public static final int HEADER_PADDING = 20;

    /**
     * Pixel height of one gutter row, used to turn the viewport offset into a row number.
     */
    private final int SCROLL_ROW_HEIGHT;

    /**
     * x where bases start; position labels sit to its left.
     */
    public static final int GUTTER_WIDTH = 55;

    private final int LABEL_MARGIN;

    public static final int LABEL_GAP = 5;

    public int basesPerBlock;

    public int blocksPerLine;

    public int basesPerLine;

    public int basesPerView;

    /**
     * Base range in view; lastVisibleIndex is firstVisibleIndex plus basesPerView and may lie past
     * the sequence end.
     */
    public int firstVisibleIndex;

    public int lastVisibleIndex;

    public int lineHeight;

    public int charWidth;

    private FontMetrics fontMetrics;

    public boolean selectAllActive;

    public boolean complementView;

    /**
     * Right edge of the last block, used as the right limit for hit-testing and selection bands.
     */
    public int contentWidth;

    private JViewport viewport;

    private Rectangle center;

    private Rectangle last;

    private int pendingSelectStart;

    private int dragStart;

    private int selectionAnchor;

    private int selectionEnd;

    private LineNumberPanel lineNumberPanel;

    /**
     * The two selection ends, read by copy as 1-based inclusive positions in either order.
     */
    private int selectionEndIndex;

    private int anchorIndex;

    private boolean dragging;

    private int pendingScroll;

    private int lastClickIndex;

    private int copyStart;

    private int copyEnd;

    private boolean wrapEnabled;

    private boolean swapPending;

    private String sequence;

    private List images;

    private Object cachedItems[];

    private String toolTipText;

    private FeatureLayer overlay;

    private boolean popupShowing;

    private boolean dirty;

    /**
     * Set by selectAllBases and cleared by the next copy; while set, paintSelectionRange also
     * starts bands at the gutter.
     */
    private boolean copyAll;

    private boolean loading;

    private int cursorMode;

    private int markerPos;

    /**
     * Passed through unchanged to each FeatureLayer.
     */
    private int seqType;

}
