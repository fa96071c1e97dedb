/*
 * Shows a sequence in a SequenceView (the pager) with a vertical-only scroll bar beside it. The
 * scroll bar belongs to a hidden, read-only text area whose row count and row height follow the
 * pager's lines, so the scroll range matches the sequence length. Viewport changes are passed to
 * the pager, and scrollToCurrentLine moves the viewport back to the pager's first image line. The
 * sequence type and the row-limit and expanded flags decide the bases per block and strand mode.
 * initComponents must run before layoutComponents, which adds the pager it creates.
 */
package com.braderen.editorpanel.gui;

import com.braderen.product.data.SelectedSeqInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SequenceViewPanel extends JPanel {

    SequenceView pager;
    /**
     * Starts true, so the first toggleExpanded call passes true to setDualStrand.
     */
    private boolean expanded = true;
    /**
     * While true, type-0 sequences use 3 bases per block; when false they use 10.
     */
    private boolean limitedRows = true;
    private SelectedSeqInfo seqInfo;

    JScrollPane scrollPane;
    
    private JViewport viewport;
    private JTextArea textArea;

    public SequenceViewPanel(SelectedSeqInfo seqInfo) {
        this.seqInfo = seqInfo;

        // Create UI components
        initComponents();

        // Arrange UI components
        layoutComponents();

        // On resize, show the scroll bar only when there is a sequence and re-align the view.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // A resize hides the scroll bar for an empty sequence, but scrollToCurrentLine
                // then sets visibility again from isLongerThanView.
                if (pager.getSequence().length() == 0) {
                    scrollPane.setVisible(false);
                } else {
                    scrollPane.setVisible(true);
                }
                scrollToCurrentLine();
            }
        });
    }

    public void loadContent(String sequence, List imageDataList) {
        pager.setSequence(sequence);

        pager.setImageDataList(imageDataList);

        scrollPane.setVisible(pager.isLongerThanView());
        scrollToCurrentLine();
    }

    public SequenceView getPager() {
        return pager;
    }

    public void updateScrollVisibility() {
        scrollPane.setVisible(pager.isLongerThanView());
    }

    public void setViewPosition(Point p) {
        viewport.setViewPosition(p);
    }

    public Point getViewPosition() {
        return viewport.getViewPosition();
    }

    public void scrollToCurrentLine() {
        // Bases per block are reapplied on each call: type 0 gets 3 or 10 depending on
        // limitedRows, and every other type gets 1.
        if (seqInfo.getSeqType() == 0) {
            if (!limitedRows) {
                pager.setBasesPerBlock(10);
            } else {
                pager.setBasesPerBlock(3);
            }
        } else {
            pager.setBasesPerBlock(1);
        }
        scrollPane.setVisible(pager.isLongerThanView());

        int line = pager.getFirstImageLine() - 1;
        if (line + pager.getVisibleLineCount() > textArea.getRows()) {
            line = Math.max(textArea.getRows() - pager.getVisibleLineCount(), 0);

        } else {
            line = Math.max(line, 0);
        }

        // Set the scrollbar location to the first image line
        Point oldP = viewport.getViewPosition();
        Point newP = new Point(oldP.x, line * 12 * 2 + line);
        viewport.setViewPosition(newP);
        pager.clearSelection();
    }

    protected void initComponents() {
        textArea = new JTextArea() {
            @Override
            protected int getRowHeight() {
                // Ties the text area's rows to the pager's line height, so the scroll distance per
                // row follows the pager.
                return pager.computeLineHeight() + 3;
            }
        };
        textArea.setBorder(null);
        textArea.setEditable(false);
        textArea.setVisible(false);
        textArea.setBackground(Color.white);
        textArea.setForeground(Color.white);

        scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        textArea.setColumns(2);
        scrollPane.setPreferredSize(new Dimension((int) scrollPane.getPreferredSize().getHeight(), 2));

        viewport = scrollPane.getViewport();
        viewport.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                try {
                    if (isVisible()) {
                        pager.onViewportScrolled(viewport);
                    }
                } catch (Exception exc) {
                }
            }
        });
        // The initial 3 bases per block for type 0 matches limitedRows starting as true. Types
        // other than 0 and 1 pass 0.
        int basePerBlock = 0;
        if (seqInfo.getSeqType() == 0) {
            basePerBlock = 3;
        } else if (seqInfo.getSeqType() == 1) {
            basePerBlock = 1;
        }

        int seqType = seqInfo.getSeqType();
        // The pager is built after the viewport exists, because it receives the viewport.
        pager = new SequenceView(this, basePerBlock, viewport, seqType);

        // Size the hidden text area to the pager's line count so the scroll range matches
        textArea.setRows(pager.getLineCount());
    }

    /**
     * Returns the state before the toggle. The flag only flips for type-0 sequences, so other
     * types keep 1 base per block.
     */
    public boolean toggleRowLimit() {
        boolean limited = limitedRows;
        if (seqInfo.getSeqType() == 0) {
            if (limitedRows == true) {
                pager.setBasesPerBlock(10);
            } else {
                pager.setBasesPerBlock(3);
            }

            limitedRows = !limitedRows;
        }
        return limited;
    }
    
    public boolean toggleExpanded() {
        boolean eval = expanded;
        // Passes the pre-toggle value and then flips it, returning the old state.
        pager.setDualStrand(expanded);
        expanded=!expanded;
        return eval;
    }

    protected void layoutComponents() {
        setLayout(new BorderLayout());
        pager.setBorder(BorderFactory.createLoweredBevelBorder());
        add(pager, BorderLayout.CENTER);
        add(scrollPane, BorderLayout.EAST);
    }

    public void updateRows(int rows) {
        // Sets the rows from the pager's own line count, with a floor of zero.
        textArea.setRows(Math.max(pager.getLineCount(), 0));
    }

    public JTextArea getTextArea() {
        return textArea;
    }

    public boolean isRowLimited() {
        return limitedRows;
    }

    public boolean isExpanded() {
        return expanded;
    }
    
    public SequenceView getPagerComponent(){
        return pager;
    }

}
