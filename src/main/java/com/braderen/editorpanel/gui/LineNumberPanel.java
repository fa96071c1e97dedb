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

/**
 * Panel holding a sequence pane together with a scroll bar that is kept
 * in sync with the pane's viewport
 *
 */
public class LineNumberPanel extends JPanel {

    private SequencePane numberList;

    private boolean alternate = true;

    private boolean compact = true;

    private SelectedSeqInfo seqInfo;

	public SequencePane getNumberListRef() {
		return numberList;
	}

	private JScrollPane scrollPane;

	private JViewport viewport;

	private JTextArea textArea;
	
	/**
	 * The constructor
	 *
	 *@param  seqInfo  The selected sequence information
	 */
	public LineNumberPanel(SelectedSeqInfo seqInfo) {
		
		this.seqInfo = seqInfo;
		
		initComponents();
		
		initLayout();
		
		// Each resize re-derives block size, scroll bar and scroll position. adjustScroll sets
		// visibility again from isLongSequence, which overrides the empty-sequence check here.
		addComponentListener(new ComponentAdapter(){
			
			public void componentResized(ComponentEvent e) {
				// Dynamically switching visibility
				if(numberList.getSequence().length() == 0) {
					scrollPane.setVisible(false);
				} else {
					scrollPane.setVisible(true);
				}
				
				
				adjustScroll();
			}
		});
		
	}


	/**
	 *  Sets the content for the sequence image panel
	 *
	 *@param  seq     The sequence
	 *@param  images  The images of the sequence
	 */
	public void setContent(String seq, List images) {
		
		// Sequence and images must be set first, because isLongSequence reads the sequence length
		// and adjustScroll reads the images.
		numberList.setSequence(seq);
		numberList.setImages(images);
		
		//Add scroll bar if necessary
		scrollPane.setVisible(numberList.isLongSequence());
		
		adjustScroll();
	}



	/**
	 *  Dynamically switch the visibility of the scrollbar
	 */
	public void updateVisibility() {
		scrollPane.setVisible(numberList.isLongSequence());
	}


	/**
	 *  Sets the scrollPosition
	 *
	 *@param  point  The new scrollPosition value
	 */
	public void setScrollPosition(Point point) {
		viewport.setViewPosition(point);
	}


	/**
	 *  Gets the scrollPosition
	 *
	 *@return    The scrollPosition value
	 */
	public Point getScrollPosition() {
		return viewport.getViewPosition();

	}


	/**
	 * Picks the block size for the current mode, then scrolls so the line of the first non-SNP
	 * image is at the top. Sequence type 0 uses 10 bases per block, or 3 in compact mode; other
	 * types use 1.
	 */
	public void adjustScroll() {
		
		//Set the mode for displaying the sequence image
		if(seqInfo.getSeqType() == 0) {
			if(!compact) {
				numberList.setBlockSize(10);
			} else {
				numberList.setBlockSize(3);
			}
		} else {
			numberList.setBlockSize(1);
		}
		
		//Add scroll bar if necessary
		scrollPane.setVisible(numberList.isLongSequence());
		
		Point viewPos;
		
		int line = numberList.getFirstImagePage() - 1;
		
		// Keeps the last page within the spacer's rows. With 40 rows and 15 visible lines, a
		// target line of 30 becomes 25.
		if((line  + numberList.getVisibleLines()) > textArea.getRows() ) {
			line = Math.max(textArea.getRows() - numberList.getVisibleLines(), 0);
		} else {
			line = Math.max(line, 0);
		}
		

		viewPos = viewport.getViewPosition();
		// Each line is 25 px of scroll. updateSelectionOverlay divides the view y by the same 25
		// to find the first visible line.
		viewPos = new Point(viewPos.x, line * 25);
		viewport.setViewPosition(viewPos);
		
		// Any selection rectangles refer to the old scroll position, so they are dropped.
		numberList.clearSelection();
		
	}


	/**
	 *  Initialize all the components of the sequence image panel
	 */
	protected void initComponents() {
		
		// An invisible text area whose row count gives the scroll bar its range. Each row is the
		// pane's line height plus 3.
		textArea = new JTextArea() {
			protected int getRowHeight() {
				return numberList.getLineHeight() + 3;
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

		scrollPane.setPreferredSize(new Dimension((int)(scrollPane.getPreferredSize().getHeight()), 2) );
		
		viewport = scrollPane.getViewport();
		// Scrolling the spacer moves the first visible line of the sequence pane. numberList is
		// created further down in this method, so it must exist before the viewport reports a
		// change.
		viewport.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {

				try {
					if(isVisible()) {
						numberList.updateSelectionOverlay(viewport);
					}
				} catch (Exception ex) {
					//Exceptions during dynamic scroll updating are ignored.
				}
		
			}
		});
		
		int basesPerBlock = 0;
		if(seqInfo.getSeqType() == 0) {
			basesPerBlock = 3;
		} else if(seqInfo.getSeqType() == 1){
			basesPerBlock = 1;
		}
		
		int seqType = seqInfo.getSeqType();
		
		numberList = new SequencePane(this, basesPerBlock, viewport, seqType);

		// The spacer needs one row per sequence line so that the scroll range covers the whole
		// sequence.
		textArea.setRows(numberList.getLineCount());
	}


	/**
	 *  Change the sequence to compact mode or to ordinary mode
	 */
	public boolean toggleCompact() {
		boolean result = compact;
		
		if(seqInfo.getSeqType() == 0) {
			if(compact) {
				numberList.setBlockSize(10);
			} else {
				numberList.setBlockSize(3);
			}
			
		
			compact = !compact;
		}
			
		return result;
		
	}


	/**
	 * Returns the previous value. The current flag is passed before it is flipped, so the first
	 * call turns the complement view on.
	 */
	public boolean toggleAlternate() {
		boolean result = alternate;
		
		numberList.setComplementView(alternate);
		
		alternate = !alternate;
		
		
		return result;
	}
	
	/**
	 *  Initialize the layout of the sequence image panel
	 */
	protected void initLayout() {
		this.setLayout(new BorderLayout());
		
		numberList.setBorder(BorderFactory.createLoweredBevelBorder());
		this.add(numberList, BorderLayout.CENTER);
		this.add(scrollPane, BorderLayout.EAST);
	}


	/**
	 * Rows follow the pane's current line count, clamped at 0, and that count sets the scroll
	 * range.
	 */
	public void updateRowCount(int count) {
		textArea.setRows(Math.max(numberList.getLineCount(), 0));
	
	}


	public JTextArea getTextArea() {
		return textArea;
	}


	public boolean isCompact() {
		return compact;
	}


	public boolean isAlternate() {
		return alternate;
	}


	public SequencePane getNumberList() {
		return numberList;
	}
	
	public SelectedSeqInfo getSeqInfo() {
		return seqInfo;
	}
}
