/*
 * Shows a dialog where the user picks EIB addresses from a matrix tab and collects them in an
 * EIBCommunicationObject supplied by the caller. Callers go through open(input, countMax), which
 * stores both values before the dialog is built, because createDialogArea binds the
 * selected-address viewer to input and the matrix listener compares input.size() with countMax.
 * Each click in the matrix appends an EIBAddress, up to countMax of them, and refreshes the
 * viewer. Hovering over the matrix, or over a row of the selected table, writes that address into
 * the Details address field. getSelected hands back the same object that was passed in, now
 * holding what was added.
 */
package de.pelravan.manager.ui;

import de.pelravan.manager.ManagerPlugin;
import de.pelravan.manager.ui.address.AddressMatrixListener;
import de.pelravan.manager.ui.address.AddressMatrixTable;
import de.pelravan.utils.address.AddressLayerProvider;
import de.pelravan.utils.address.EIBAddress;
import de.pelravan.utils.address.EIBCommunicationObject;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class AddressDialog extends TitleAreaDialog{

	private AddressLayerProvider layerConfig;
	private TableViewer selectedViewer;
	/**
	 * The caller's object. It is changed in place as addresses are clicked, so additions stay in
	 * it even if the dialog is cancelled.
	 */
	private EIBCommunicationObject input;
	/**
	 * Upper bound on input.size(). Clicks are ignored once the bound is reached.
	 */
	private int countMax;
	
	private Text textMiddle;
	private Text textMain;
	private Text textAddress;
	private Text textEis;
	private Text textName;
	private Button saveToDatabase;
	private Text textDatabaseName;
	
	/**
	 * Constructs a new AddressDialog
	 * @param parentShell is the parent shell.
	 * @param layerConfig is an instance of AddressLayerProvider which configures the address ranges.
	 */
	public AddressDialog(Shell parentShell, AddressLayerProvider layerConfig) {
		super(parentShell);
		this.layerConfig=layerConfig;
	}
	
	@Override
	protected Control createContents(Composite parent) {

		// super.createContents builds the title area first, and setTitle, setMessage and
		// setTitleImage write into it, so they must come after this call.
		Control contents = super.createContents(parent);
		setTitle("EIB Address");//$NON-NLS-1$
		setMessage("Choose the EIB Addresses", IMessageProvider.INFORMATION);//$NON-NLS-1$
		setTitleImage(ManagerPlugin.getDefault().getImage("SelectAddress.png"));//$NON-NLS-1$
		getShell().setText("Address Dialog");		
		return contents;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite container = (Composite) super.createDialogArea(parent);

		// -- Main container with list parts and details part -- //
		Composite area = new Composite(container, SWT.NONE);
		// The area has two columns: the matrix folder on the left spans two rows, and the Selected
		// and Details groups stack on the right.
		area.setLayoutData(new GridData(GridData.FILL_BOTH));
		area.setLayout(new GridLayout(2, false));
		
		// -- Address Matrix -- //
		CTabFolder folder = new CTabFolder(area, SWT.FLAT | SWT.BORDER);
		// The folder takes extra vertical space but not horizontal, so the right column receives
		// the extra width.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		gd.verticalSpan = 2;
		folder.setLayoutData(gd);
		CTabItem matrix = new CTabItem(folder, SWT.NONE);
		matrix.setText("MATRIX");
		final AddressMatrixTable matrixTable = new AddressMatrixTable(folder, SWT.NONE);
		matrix.setControl(matrixTable);
		
		
		// -- Selected Addresses -- //
		Group selected = new Group(area, SWT.SHADOW_NONE);
		selected.setText("Selected Addresses");//$NON-NLS-1$
		selected.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		selected.setLayout(new GridLayout(2, false));
		
		// SWT.VIRTUAL makes the table create its rows on demand rather than all up front.
		selectedViewer = new TableViewer(selected, SWT.VIRTUAL|SWT.BORDER);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		selectedViewer.getTable().setLayoutData(gd);
		
		// The columns and content provider are set up before setInput, because a JFace viewer
		// needs its content provider in place when input is assigned.
		prepareSelectedAddressTable();
		selectedViewer.setInput(input);
		selectedViewer.setItemCount(countMax-1);
		
		saveToDatabase = new Button(selected,SWT.CHECK);
		saveToDatabase.setText("Save to Database");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		saveToDatabase.setLayoutData(gd);
		// This listener refers to textDatabaseName, which is created further down. That works only
		// because the listener runs on a later user click, after this method has finished.
		saveToDatabase.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				textDatabaseName.setEnabled(saveToDatabase.getSelection());
			}
		});
		// The checkbox starts disabled, so the user cannot toggle the name field from it as the
		// code stands.
		saveToDatabase.setEnabled(false);
		
		
		Label saveAs = new Label(selected,SWT.NONE);
		saveAs.setText("Save as");
		textDatabaseName = new Text(selected,SWT.BORDER);
		textDatabaseName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		textDatabaseName.setEnabled(false);
		
		
		// -- Details of selected Address -- //
		Group details = new Group(area, SWT.SHADOW_NONE);
		details.setText("Details");//$NON-NLS-1$
		details.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		details.setLayout(new GridLayout(2, false));
		Label labelName = new Label(details,SWT.NONE);
		labelName.setText("Name");
		textName = new Text(details,SWT.BORDER);
		textName.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		textName.setEnabled(false);
		
		Label labelAddress = new Label(details,SWT.NONE);
		labelAddress.setText("Address");
		textAddress = new Text(details,SWT.BORDER);
		textAddress.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		textAddress.setEnabled(false);
		
		Label labelMain = new Label(details,SWT.NONE);
		labelMain.setText("Maingroup");
		textMain = new Text(details,SWT.BORDER);
		textMain.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		textMain.setEnabled(false);
		
		Label labelMiddle = new Label(details,SWT.NONE);
		labelMiddle.setText("Middlegroup");
		textMiddle = new Text(details,SWT.BORDER);
		textMiddle.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		textMiddle.setEnabled(false);

		Label labelEis = new Label(details,SWT.NONE);
		labelEis.setText("EIS-Type");
		textEis = new Text(details,SWT.BORDER);
		textEis.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		textEis.setEnabled(false);
		
		// Connects the matrix to the dialog: a selection adds to input, and a hover updates
		// Details.
		matrixTable.setInput(layerConfig, new AddressMatrixListener() {
			
			@Override
			public void addressSelected(int address, int layer) {
				// For example, with countMax 1 (as AddressText passes), the first click adds one
				// address and every later click is ignored.
				if(input.size()<countMax) {
					input.add(new EIBAddress(address, layer));
					selectedViewer.refresh(true);
				}
			}

			@Override
			public void addressHovered(int address, int layer) {
				showDetails(new EIBAddress(address, layer));
			}
		});
		
		return area;
	}
	
	/**
	 * Sets up the selected table with an array content provider, one fixed 150-pixel label column,
	 * and a hover handler that mirrors rows into Details.
	 */
	public void prepareSelectedAddressTable() {
		Table table = selectedViewer.getTable();
		table.setLinesVisible(true);
		selectedViewer.setContentProvider(new ArrayContentProvider());
		
		
		TableViewerColumn col = new TableViewerColumn(selectedViewer, SWT.PUSH);
		col.getColumn().setResizable(false);
		col.getColumn().setWidth(150);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Elements other than EIBAddress are shown as an empty cell.
				if(element instanceof EIBAddress) {
					return EIBAddress.toString((EIBAddress) element);
				} else {
					return "";
				}
			}
		});
		
		table.addMouseMoveListener(new MouseMoveListener() {
			
			@Override
			public void mouseMove(MouseEvent e) {
				// getItem(Point) returns null when the pointer is not over a row, and such moves
				// are skipped.
				TableItem item = selectedViewer.getTable().getItem(new Point(e.x,e.y));
				if(item!=null) {
					showDetails((EIBAddress) item.getData());
				}
			}
		});
		
		TableColumnResizer resizer=new TableColumnResizer(table);
		resizer.addColumn(col.getColumn(), 1);
		
		
	}
	
	/**
	 * Only the address field is filled. Name, main group, middle group and EIS type are left
	 * untouched and stay disabled.
	 */
	private void showDetails(EIBAddress address) {
		textAddress.setText(EIBAddress.toString(address));
	}

	@Override
	protected void okPressed() {
		super.okPressed();
	}

	@Override
	protected Point getInitialSize() {

		Point p = super.getInitialSize();
		// The height is fixed at 500 pixels; the width is whatever the superclass computes.
		p.y = 500;
		return p;
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so pressing Enter confirms.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}
	
	/**
	 * The fields are set before super.open, because open builds the contents, and createDialogArea
	 * reads input and countMax. The return value is the Window return code, OK or CANCEL.
	 */
	public int open(EIBCommunicationObject input,int countMax) {
		this.input=input;
		this.countMax=countMax;
		return super.open();
	}

	/**
	 * Returns the reference passed to open, not a copy.
	 */
	public EIBCommunicationObject getSelected() {
		return this.input;
	}
}
