/*
 * Supplies the icon and title for each ResultMessage row of a one-column table, loading images
 * from the plugin by file name.
 */
package de.pelravan.manager.ui.messages;

import de.pelravan.manager.ManagerPlugin;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ResultMessageLabelProvider implements ITableLabelProvider {

	/** {@inheritDoc}
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		Image ret = null;

		// Type codes 4, 1, 2 and 0 map to the error, info, warning and ok icons. Any other type,
		// another column or an element that is not a ResultMessage gets no image.
		if (columnIndex == 0 && element instanceof ResultMessage) {
			switch (((ResultMessage) element).getType()) {
			case 4:
				ret = ManagerPlugin.getDefault().getImage("error.gif");
				break;
			case 1:
				ret = ManagerPlugin.getDefault().getImage("info.gif");
				break;
			case 2:
				ret = ManagerPlugin.getDefault().getImage("warning.gif");
				break;
			case 0:
				ret = ManagerPlugin.getDefault().getImage("ok.gif");
				break;
			}
		}
		return ret;
	}

	/** {@inheritDoc}
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {
		String ret = null;

		// Only column 0 has text; other columns and other elements get null.
		if (columnIndex == 0 && element instanceof ResultMessage) {
			ret = ((ResultMessage) element).getTitle();
		}
		return ret;
	}

	/** {@inheritDoc}
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	@Override
	public void addListener(ILabelProviderListener listener) {}

	/** {@inheritDoc}
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	@Override
	public void dispose() {}

	/** {@inheritDoc}
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	@Override
	public boolean isLabelProperty(Object element, String property) {
		// No property change causes a relabel, and listeners are never stored, so no label change
		// is ever announced.
		return false;
	}

	/** {@inheritDoc}
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	@Override
	public void removeListener(ILabelProviderListener listener) {}
}
