/*
 * Labels one of the 16 matrix columns: each row element is an Integer row index, and the cell text
 * is row * 16 + col, so row 3, column 5 reads 53.
 */
package de.pelravan.manager.ui.address;

import org.eclipse.jface.viewers.ColumnLabelProvider;

public class AddressMatrixColumnLabelProvider extends ColumnLabelProvider {

	private int col;

	public AddressMatrixColumnLabelProvider(int col) {
		this.col = col;
	}

	@Override
	public String getText(Object element) {
		int row = ((Integer) element).intValue();
		return Integer.toString(row * 16 + col);
	}

	@Override
	public String getToolTipText(Object element) {
		int row = ((Integer) element).intValue();
		return "Cell " + Integer.toString(row * 16 + col);
	}
}
