/*
 * Turns a list of feature records into renderers, draws them, and later uses them for mouse-hover
 * tooltips. paint must run first, because it builds the renderer array that updateHover and
 * hasSelection read. On hover, the mouse point becomes a 1-based base position that is passed to
 * every renderer. A renderer whose range covers the position becomes selected and sets its own
 * tooltip; if none is selected, the tooltip shows the position in bases, or in amino acids and
 * bases.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceViewModel;
import com.braderen.toolkit300.IToolkitConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.List;

public class FeatureRenderManager {

	private final Color darkBlueColor = new Color( 0,0,160 );
	private final Color redColor = Color.red; 
	private final Color magentaColor = new Color(240,5,220); 
	private final Color blueColor = Color.blue; 		

	private List items;
	private SequenceViewModel view;
	private Object[] renderers;
	private int aminoMode;

	
	public FeatureRenderManager(SequenceViewModel view, List items, int aminoMode){
		super();
		
		this.items = items;
		this.view = view;
		this.aminoMode = aminoMode;
		
	}
	
	
	public void paint(Graphics g){
		
		// The array is rebuilt on every paint. Null records and unknown types are skipped without
		// advancing count, so renderers are packed from index 0 and any trailing slots stay null.
		renderers = new Object[items.size()];
		Iterator itr = items.iterator();

		int count = 0;
		while( itr.hasNext() )
		{
			ImageData img = null;
			FeatureRenderer rend = null;
			img = (ImageData)itr.next();
			if( img == null )
				continue;
			switch( img.getType() )
			{
				case ImageData.PRIMER:
					// Primers are drawn as arrows, beacons and TaqMan probes as boxes, SNPs as
					// start markers, and proteins as underlines.
					rend = new ArrowFeatureRenderer( view, img, IToolkitConstants.SENSE_COLOR, IToolkitConstants.ANTISENSE_COLOR );
					renderers[count] = rend;
					break;

				case ImageData.BEACON:
					rend = new BoxFeatureRenderer( view, img, new Color( 0, 185, 0 ), redColor );
					renderers[count] = rend;
					break;

				case ImageData.TAQMAN:
					rend = new BoxFeatureRenderer( view, img, Color.red, redColor );
					renderers[count] = rend;
					break;
					
				case ImageData.SNP:
					rend = new StartMarkerRenderer( view, img, magentaColor );
					renderers[count] = rend;
					break;
					
				case ImageData.PROTEIN:
					rend = new LineFeatureRenderer( view, img, blueColor );
					renderers[count] = rend;
					break;
				
				default:
					continue;

			}
			rend.paint( g );
			count++;
		}
		
		
	}

	
	public void updateHover( int x, int y ) {

		// Determine the view position
		int curPos = 0;
		BaseIndices seqInd = view.indicesForPoint( x, y );
		curPos = seqInd.getBaseIndex();
		// A negative base index leaves the current tooltip unchanged.
		if( curPos < 0 ){
			return;
		}
		
		if( curPos > view.getSequenceLength() ) {
			
			view.applyToolTip(null);
			return;
		}

		seqInd = view.indicesForPoint( x, y );
		if( seqInd.getLineNumber() == -1 )
		{
			view.setToolTip(null);
			return;
		}
		// The zero-based index becomes 1-based and is capped at the sequence length, matching the
		// positions FeatureRenderer compares against.
		curPos = seqInd.getBaseIndex();
		curPos++;
		if( curPos > view.getSequenceLength() )
			curPos = view.getSequenceLength();
		
		for( int n = 0; n < renderers.length; n++ )
		{
			FeatureRenderer rend = (FeatureRenderer)renderers[n];
			// The first null slot marks the end of the packed renderers.
			if( rend == null )
				break;
					
			rend.setCurrentPos(curPos);
			view.setToolTip(view.getToolTipText());
		}

		if( !hasSelection() )
		{
			// In amino mode, the position is reported as residues and as three bases each; for
			// example, 10 gives "10AA / 30bp".
			if( aminoMode != 0 )
			{
				view.applyToolTip(""+curPos+"AA / "+(curPos*3)+"bp");
			}
			else
				view.applyToolTip(""+curPos+" bp");
		}
	}

	/**
	 * Stops at the first null slot and returns true as soon as any renderer is selected.
	 */
	public boolean hasSelection(){
		for( int n = 0; n < renderers.length; n++ )
		{
			FeatureRenderer rend = (FeatureRenderer)renderers[n];
			if( rend == null )
				break;
			
			if( rend.isSelected() )
				return true;
		}
		return false;
	}

}
