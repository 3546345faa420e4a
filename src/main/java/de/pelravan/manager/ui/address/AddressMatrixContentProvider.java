/*
 * Feeds the address matrix its rows as Integer indices 0 to n - 1, where the input's layer decides
 * n; the column label providers turn each index into cell numbers.
 */
package de.pelravan.manager.ui.address;

import de.pelravan.utils.address.AddressLayerProvider;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class AddressMatrixContentProvider implements IStructuredContentProvider {

	@Override
	public void dispose() {}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

	@Override
	public Object[] getElements(Object inputElement) {
		AddressLayerProvider input = (AddressLayerProvider) inputElement;
		Integer[] ret;
		// 128 rows of 16 cells give 2048 cells for layer 2; any other layer gets 16 rows, or 256
		// cells.
		if (input.getLayer() == 2)	// 2 layer version
			ret = new Integer[128];
		else						// 3 layer version
			ret = new Integer[16];
		for (int i = 0; i < ret.length; i++)
			ret[i] = i;
		return ret;
	}
}
