/*
 * A global switch that the list adapters check before loading remote images.
 */
package app.ui;

public class FeatureFlags {
	
	public static boolean imagesEnabled = true;
	
}
