package de.pelravan.manager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Gives the images under icons/ of this bundle, each made once and kept in an ImageRegistry. It
 * needs no running workbench, only a Display on the calling thread.
 */
public class ManagerPlugin {

	private static ManagerPlugin plugin = new ManagerPlugin();
	private ImageRegistry images;

	public static ManagerPlugin getDefault() {
		return plugin;
	}

	public Image getImage(String name) {
		if (images == null)
			images = new ImageRegistry();
		if (images.getDescriptor(name) == null)
			images.put(name, ImageDescriptor.createFromFile(ManagerPlugin.class, "/icons/" + name));//$NON-NLS-1$
		return images.get(name);
	}
}
