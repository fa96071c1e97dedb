package com.braderen.toolkit300;

import java.awt.Color;

/**
 * PanelTestCase compares painted pixels with these exact RGB values.
 */
public interface IToolkitConstants {

	// primer colours: sense dark blue, antisense red
	public static final Color SENSE_COLOR = new Color(0, 0, 160);
	public static final Color ANTISENSE_COLOR = Color.red;
}
