/*
 * Holds the running plugin instance in a static field between start and stop. It also keeps a
 * color registry of three pale red, green and yellow colors under symbolic keys.
 */
package de.pelravan.manager.ui;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ManagerUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "de.pelravan.manager.ui";
	private static ManagerUIPlugin plugin;
	private ColorRegistry colors;
	
	/**
	 * Symbolic keys for getColor; start registers one RGB under each.
	 */
	public static String COLOR_RED = "DEFAULT_RED";
	public static String COLOR_GREEN = "DEFAULT_GREEN";
	public static String COLOR_YELLOW = "DEFAULT_YELLOW";
	
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		
	}
	
	/**
	 * Works only after start has created the registry; before that, colors is null.
	 */
	public Color getColor(String symbolicName) {
		return colors.get(symbolicName);
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		
		// initialize color registry
		colors = new ColorRegistry(getWorkbench().getDisplay());
		final RGB rgbRed = new RGB(255, 148, 148);
		final RGB rgbGreen = new RGB(148, 255, 148);
		final RGB rgbYellow = new RGB(255, 255, 148);
		colors.put(COLOR_RED, rgbRed);
		colors.put(COLOR_GREEN, rgbGreen);
		colors.put(COLOR_YELLOW, rgbYellow);
	}

	public void stop(BundleContext context) throws Exception {
		// Clears the static reference so getDefault returns null once the plugin has stopped.
		plugin = null;
		super.stop(context);
	}
	
	public static ManagerUIPlugin getDefault() {
		return plugin;
	}
}
