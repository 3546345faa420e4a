/*
 * Shows a 16-column grid of sub addresses for picking a group address, with combos above it for
 * the layer count, main group and middle group. The combos write their choices into the
 * AddressLayerProvider passed to setInput, and that input's layer sets the row count through the
 * content provider. A double click or mouse move is mapped to a cell and then to a sub address.
 * The sub address is merged with the selected groups into a complete address for the
 * AddressMatrixListener. setInput must run before the user touches a combo, because the combo
 * listeners read the input.
 */
package de.pelravan.manager.ui.address;

import de.pelravan.utils.address.AddressLayerProvider;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class AddressMatrixTable extends Composite {

	private Combo selectLayer;
	private Combo selectMain;
	private Combo selectMiddle;
	private TableViewer viewer;
	private AddressLayerProvider input;
	private AddressMatrixListener listener;

	/**
	 * Must match the 16 used by the label provider.
	 */
	private static final int columnCount = 16;

	/**
	 * The controls are built at once, but the table stays empty and the combos have no input until
	 * setInput is called.
	 */
	public AddressMatrixTable(Composite parent, int style) {
		super(parent, style);
		buildControls();
	}

	public void buildControls() {
		Composite parent = this;
		GridLayout layout = new GridLayout(1, false);
		parent.setLayout(layout);

		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout(3, true));
		top.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		this.selectLayer = new Combo(top, SWT.BORDER | SWT.READ_ONLY);
		this.selectLayer.setItems(new String[] { "2 Layer", "3 Layer" });
		this.selectLayer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.selectLayer.select(0);
		this.selectLayer.addModifyListener(new ModifyListener() {
			/** {@inheritDoc}
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			@Override
			public void modifyText(ModifyEvent e) {
				// Index 0 means 2 layers. The layer is written back only when the input allows it,
				// and the middle group combo is shown only for 3 layers, the only case where it is
				// part of the address.
				if (selectLayer.getSelectionIndex() == 0) {
					if (input.isLayerSelectable())
						input.setLayer(2);
					selectMiddle.setVisible(false);
				}
				else {
					if (input.isLayerSelectable())
						input.setLayer(3);
					selectMiddle.setVisible(true);
				}
				// the row count follows the layer: 16 rows for 3 layers, 128 for 2
				viewer.refresh();
			}
		});

		this.selectMain = new Combo(top, SWT.BORDER | SWT.READ_ONLY);
		// The combo index is the main group number: 0 to 15 are labelled EIB and 16 to 31 Virtual,
		// and the index is stored unchanged.
		for (int i = 0; i < 32; i++)
			this.selectMain.add((i < 16 ? "EIB" : "Virtual") + " Maingroup " + i);
		this.selectMain.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.selectMain.addModifyListener(new ModifyListener() {
			/** {@inheritDoc}
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			@Override
			public void modifyText(ModifyEvent e) {
				input.setSelectedMain(selectMain.getSelectionIndex());
			}
		});

		this.selectMiddle = new Combo(top, SWT.BORDER | SWT.READ_ONLY);
		// The eight middle groups fit the three bits that getCompleteAddress shifts into bits 8 to
		// 10.
		for (int i = 0; i < 8; i++)
			this.selectMiddle.add("Middlegroup " + i);
		this.selectMiddle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.selectMiddle.addModifyListener(new ModifyListener() {
			/** {@inheritDoc}
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			@Override
			public void modifyText(ModifyEvent e) {
				input.setSelectedMiddle(selectMiddle.getSelectionIndex());
			}
		});

		this.viewer = new TableViewer(parent, SWT.BORDER | SWT.V_SCROLL);
		this.viewer.setContentProvider(new AddressMatrixContentProvider());
		this.viewer.getTable().setHeaderVisible(false);
		this.viewer.getTable().setLinesVisible(true);
		this.viewer.getTable().setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH));

		// Each column's label provider gets its own index, so the cell text row * 16 + column
		// matches the sub address the fire methods compute.
		for (int i = 0; i < columnCount; i++) {
			TableViewerColumn col = new TableViewerColumn(this.viewer, SWT.LEFT);
			col.getColumn().setText(Integer.toString(i));
			col.getColumn().pack();
			col.setLabelProvider(new AddressMatrixColumnLabelProvider(i));
		}

		this.viewer.getTable().addMouseListener(new MouseAdapter() {
			/** {@inheritDoc}
			 * @see org.eclipse.swt.events.MouseAdapter#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
			 */
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				Point coords = getCoordinates(e);
				if (coords != null)
					fireAddressSelected(coords.x, coords.y);
			}
		});
		this.viewer.getTable().addMouseMoveListener(new MouseMoveListener() {
			/** {@inheritDoc}
			 * @see org.eclipse.swt.events.MouseMoveListener#mouseMove(org.eclipse.swt.events.MouseEvent)
			 */
			@Override
			public void mouseMove(MouseEvent e) {
				Point coords = getCoordinates(e);
				if (coords != null)
					fireAddressHovered(coords.x, coords.y);
			}
		});
	}

	/**
	 * Finds the table cell under the mouse position.
	 * @return column and row of the cell, or null if none is hit
	 */
	private Point getCoordinates(MouseEvent e) {
		Rectangle clientArea = this.viewer.getTable().getClientArea();
		Point pt = new Point(e.x, e.y);

		/*
		 * Index of the first visible row
		 */
		int row = this.viewer.getTable().getTopIndex();
		// The scan starts at the top visible row and tests all 16 cell bounds against the point. A
		// row with no cell inside the client area means the scan has passed the visible rows, so
		// it stops with null.
		while (row < this.viewer.getTable().getItemCount()) {
			boolean visible = false;
			TableItem item = this.viewer.getTable().getItem(row);
			for (int col = 0; col < columnCount; col++) {
				Rectangle rect = item.getBounds(col);
				if (rect.contains(pt))
					return new Point(col, row);
				if (!visible && rect.intersects(clientArea))
					visible = true;
			}
			if (!visible)
				return null;
			row++;
		}
		return null;
	}

	private int getLayer() {
		return this.input.getLayer();
	}

	private int getMain() {
		return this.input.getSelectedMain();
	}

	private int getMiddle() {
		return this.input.getSelectedMiddle();
	}

	/**
	 * The main group goes in bits 11 and up. With 2 layers the sub address fills the low 11 bits
	 * (0 to 2047); with 3 layers the middle group takes bits 8 to 10 and the sub address the low 8
	 * bits. Example: main 5, middle 2, sub 53 gives 10240 | 512 | 53 = 10805.
	 */
	private int getCompleteAddress(int sub) {
		int addr;
		if (getLayer() == 2) {
			addr = getMain() << 11;	// Main
			addr |= sub &0x7ff;		// Sub
		}
		else {
			addr = getMain() << 11;		// Main
			addr |= getMiddle() << 8;	// Middle
			addr |= sub &0xff;			// Sub
		}
		return addr;
	}

	private void fireAddressHovered(int x, int y) {
		// x is the column and y the row, so row 3, column 5 gives sub 53, the number that cell
		// shows.
		int sub = y * columnCount + x;
		if (this.listener != null)
			this.listener.addressHovered(getCompleteAddress(sub), getLayer());
	}

	private void fireAddressSelected(int x, int y) {
		int sub = y * columnCount + x;
		if (this.listener != null)
			this.listener.addressSelected(getCompleteAddress(sub), getLayer());
	}

	public void setInput(AddressLayerProvider input, AddressMatrixListener listener) {
		// Input and listener are stored before any combo is changed, because the combo listeners
		// read this.input.
		this.input = input;
		this.listener = listener;

		if (input.getLayer() == 2) {
			this.selectLayer.select(0);
			this.selectMain.select(input.getSelectedMain());
			this.selectMiddle.setVisible(false);
		}
		else {
			this.selectLayer.select(1);
			this.selectMain.select(input.getSelectedMain());
			this.selectMiddle.select(input.getSelectedMiddle());
			this.selectMiddle.setVisible(true);
		}
		// The layer combo is disabled when the input does not allow a layer change, the same
		// isLayerSelectable check its listener makes.
		this.selectLayer.setEnabled(input.isLayerSelectable());

		// The content provider now yields 128 or 16 rows, and the columns are packed again to fit
		// the cell numbers.
		this.viewer.setInput(input);
		for (TableColumn col : this.viewer.getTable().getColumns())
			col.pack();
	}
}
