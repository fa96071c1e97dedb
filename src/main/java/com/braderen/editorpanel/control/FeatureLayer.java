/*
 * Builds a painter for each feature according to its type and paints it at once. The same painters
 * then answer mouse positions with hints and a status line. paintFeatures must run before
 * updateStatus or hasActivePainter, because it creates the painters array. Painters fill the array
 * from index 0 with no gaps, so the first null slot ends each scan.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceCanvas;
import com.braderen.toolkit300.IToolkitConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.List;

public class FeatureLayer
{

  private final Color darkBlueColor = new Color(0,0,160);
private final Color redColor = Color.red;
  private final Color magentaColor = new Color(240,5,220);
  private final Color blueColor = Color.blue;

  private List features;            // list of ImageData
  private SequenceCanvas view;
  private Object[] painters;
  private int unit;

  public FeatureLayer(SequenceCanvas view, List features, int unit)
  {
    this.features = features;
    this.view = view;
    this.unit = unit;
  }

  public void paintFeatures(Graphics g)
  {
    // The array is rebuilt on every paint. Null entries and unknown types are skipped without
    // advancing i, so the filled slots stay contiguous.
    painters = new Object[features.size()];
    Iterator it = features.iterator();

    int i = 0;
    while(it.hasNext())
    {
      FeaturePainter painter = null;
      ImageData data = (ImageData)it.next();
      if(data == null)
	continue;

      switch(data.getType())
      {
      case ImageData.PRIMER:
		painter = new ArrowFeaturePainter(view, data, IToolkitConstants.SENSE_COLOR,
		  IToolkitConstants.ANTISENSE_COLOR);
		painters[i] = painter;
		break;

	      case ImageData.BEACON:
	painter = new FeatureBarPainter(view, data,  new Color(0,185,0), redColor);
	painters[i] = painter;
	break;

      case ImageData.SNP:
	painter = new HighlightBoxPainter(view, data, magentaColor);
	painters[i] = painter;
	break;

      case ImageData.TAQMAN:
	painter = new FeatureBarPainter(view, data,
		Color.red, redColor);
	painters[i] = painter;
	break;

	  case ImageData.PROTEIN:
	painter = new SpanLinePainter(view, data, blueColor);
	painters[i] = painter;
	break;

      default:
	continue;
      }

      painter.paint(g);
      i++;
    }
  }

  public void updateStatus(int x, int y)
  {
    int baseIndex = view.getIndicesAt(x, y).getBaseIndex();

    // out of line
    if(baseIndex < 0)
      return;

    if(baseIndex > view.getSequenceLength())
    {
      view.setStatusText(null);
      return;
    }

    BaseIndices indices = view.getIndicesAt(x, y);
    if(indices.getLineNumber() == -1)
    {
      view.setHintText(null);
      return;
    }

    baseIndex = indices.getBaseIndex();

    // The index becomes 1-based and is then clamped. With a 100-base sequence, index 100 passes
    // the check above, becomes 101, and is clamped to 100.
    baseIndex++; // index from 1

    if (baseIndex > view.getSequenceLength())
       baseIndex = view.getSequenceLength();

	// Each painter checks the base in turn, and the hint is refreshed from the canvas tooltip
	// after every check.
	for(int i = 0; i < painters.length; i++)
    {
      FeaturePainter painter = (FeaturePainter)painters[i];
      if(painter == null)
	break;

      painter.checkBase(baseIndex);
		 view.setHintText(view.getToolTipText());
    }
      if(!hasActivePainter())
	  {
        view.resetStatus();
		view.refreshStatus();
      // Unit 0 shows a base count. Any other unit shows residues with three times as many bases,
      // so position 5 reads 5AA / 15bp.
      if (unit == 0)
	     view.setStatusText("" + baseIndex + " bp");
      else
	     view.setStatusText("" + baseIndex + "AA / " + (baseIndex*3) + "bp");
    }
  }

  public boolean hasActivePainter()
  {
    for(int i = 0; i < painters.length; i++)
    {
      FeaturePainter painter = (FeaturePainter)painters[i];
      if(painter == null)
	break;
      if(painter.isActive())
	return true;
    }
    return false;
  }
}
