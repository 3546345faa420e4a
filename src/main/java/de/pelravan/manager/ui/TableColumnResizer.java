/*
 * Keeps table columns at fixed fractions of a composite's width by recomputing every column's
 * width each time the composite is resized.
 */
package de.pelravan.manager.ui;

import java.util.ArrayList;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

public class TableColumnResizer {
	/**
	 * Parallel lists: the column at index i gets the fraction at index i. New columns take effect
	 * at the next resize event.
	 */
	private ArrayList<TableColumn> cols = new ArrayList<TableColumn>();
	private ArrayList<Double> sizes = new ArrayList<Double>();
	private Composite comp;
	
	public TableColumnResizer(Composite comp) {
		this.comp = comp;
		comp.addControlListener(new ResizeListener());
	}
	
	/**
	 * The column gets this fraction of the width, 0.25 for a quarter.
	 */
	public void addColumn(TableColumn col, double fraction) {
		cols.add(col);
		sizes.add(fraction);
	}
	
	class ResizeListener extends ControlAdapter {
		@Override
		public void controlResized(ControlEvent e) {
			int width = comp.getSize().x;
			int totalWidth = 0;
			for(int i = 0 ; i < cols.size() ; i++) {
				int setWidth = (int)(width * sizes.get(i).doubleValue());
				// Caps the running total at width minus 4. For width 404 and two columns of 0.5,
				// the first column gets 202 and the second gets 198, totalling 400.
				if((totalWidth + setWidth) > (width - 4)) {
					setWidth = width - totalWidth - 4;
				}
				
				totalWidth += setWidth;
				cols.get(i).setWidth(setWidth);
			}
		}
	}
}
