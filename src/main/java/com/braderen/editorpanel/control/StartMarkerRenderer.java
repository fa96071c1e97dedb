/*
 * Marks only a feature's first base: a rectangle one character wide, drawn over that base in the
 * marker colour. The rectangle is vertically centred in the text row, and the feature length is
 * not used.
 */
package com.braderen.editorpanel.control;

import com.braderen.editorpanel.data.BaseIndices;
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.SequenceViewModel;

import java.awt.Color;
import java.awt.Graphics;

/** This class to display  starting point  icon.
 @see FeatureRenderer, FeatureRenderManager
 */

public class StartMarkerRenderer extends FeatureRenderer {

	private SequenceViewModel panel;
	private Color markerColor;

	public StartMarkerRenderer(SequenceViewModel panel, ImageData data, Color markerColor) {
		super(panel, data);

		this.panel = panel;
		this.markerColor = markerColor;
	}

	@Override
	public void paint(Graphics g) {
		if (panel.getBasesPerLine() <= 0 || panel.getBlocksPerLine() <= 0) {
			return;
		}

		// getStartPos is read as 1-based and converted to the zero-based index the view expects.
		BaseIndices baseInd = panel.indicesForBase(data.getStartPos() - 1);
		int bx = (int) baseInd.getX(), by = (int) baseInd.getOligoY();

		int h1 = panel.computeLineHeight() / 2;
		int h = (panel.computeLineHeight() * 2) / 3;

		by += h1;
		by -= h / 2;

		g.setColor(markerColor);
		// Shifted one pixel left; with line height 18, the box is 12 tall and starts 3 pixels
		// below the row top.
		g.drawRect(bx - 1, by, panel.getCharWidth(), h);
	}
}
