package com.braderen.toolkit300.activation;

/**
 * Set once when the class loads; later changes to os.name are not seen.
 */
public class Application {

	// 1 on Mac OS, else 0
	public static final int OS_NAME = System.getProperty("os.name").startsWith("Mac") ? 1 : 0;
}
