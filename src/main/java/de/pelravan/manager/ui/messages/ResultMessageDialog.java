/*
 * Lists ResultMessage entries in a title-area dialog: the table shows each message's icon and
 * title, and selecting one puts its text in a details box. The bitmask disableOnResult is ANDed
 * with ResultMessage.getTypeInfo of the list. A nonzero result turns the header into an error and,
 * for the proceed type, disables Proceed. Callers use showMessages, which builds the dialog and
 * returns the code from open.
 */
package de.pelravan.manager.ui.messages;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class ResultMessageDialog extends TitleAreaDialog {

	/**
	 * The info type gets a single OK button, and any other value gets Proceed and Cancel.
	 */
	public static final int DIALOG_TYPE_INFO = 0;
	public static final int DIALOG_TYPE_PROCEED = 1;

	private List<ResultMessage> messages;
	private int disableOnResult;
	private String title;
	private int dialogType;
	private Text detailsText;

	private ResultMessageDialog(Shell shell, List<ResultMessage> messages,
			int disableOnResult, String title, int dialogType) {
		super(shell);
		this.messages = messages;
		this.disableOnResult = disableOnResult;
		this.title = title;
		this.dialogType = dialogType;
	}

	/** {@inheritDoc}
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		// The title can be set only after super.createContents has built the shell and the title
		// area.
		Control contents = super.createContents(parent);
		setTitle(this.title);
		getShell().setText(this.title);
		return contents;
	}

	/** {@inheritDoc}
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);

		Composite area = new Composite(container, SWT.NONE);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		area.setLayout(layout);
		
		// Example: if getTypeInfo returns 6 and disableOnResult is 4, then 6 & 4 = 4 is nonzero
		// and the error text shows; a disableOnResult of 0 always gives the ready text.
		if ((ResultMessage.getTypeInfo(this.messages) & this.disableOnResult) != 0)
			setMessage("Unable to proceed", IMessageProvider.ERROR);
		else
			setMessage("Ready to proceed", IMessageProvider.INFORMATION);
		
		TableViewer viewer = new TableViewer(area, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.getTable().setLinesVisible(true);
		viewer.getTable().setHeaderVisible(false);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new ResultMessageLabelProvider());
		viewer.setInput(this.messages);
		
		// A single 250-pixel column holds both the icon and the title from the label provider.
		TableColumn column = new TableColumn(viewer.getTable(), SWT.NONE);
		column.setWidth(250);

		// detailsText is created after this listener is added; that works because the listener
		// runs only on a user selection. A message with no text leaves the previous details in
		// place.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (event.getSelection() instanceof IStructuredSelection) {
					ResultMessage message = (ResultMessage) ((IStructuredSelection) event.getSelection()).getFirstElement();
					if (message != null && message.getMessage() != null) {
						detailsText.setText(message.getMessage());
					}
				}
			}
		});
		this.detailsText = new Text(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		this.detailsText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		detailsText.setSize(290, 100);
		return area;
	}

	/** {@inheritDoc}
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(700, 400);
	}

	/** {@inheritDoc}
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The Dialog framework calls this after createDialogArea. The OK button is disabled by the
		// same test that sets the error header, so Proceed cannot be pressed while a blocking
		// result is present.
		if (this.dialogType == DIALOG_TYPE_INFO)
			createButton(parent, IDialogConstants.OK_ID,
					IDialogConstants.OK_LABEL, true);
		else {
			createButton(parent, IDialogConstants.OK_ID,
					IDialogConstants.PROCEED_LABEL, true);
			createButton(parent, IDialogConstants.CANCEL_ID,
					IDialogConstants.CANCEL_LABEL, false);
			if ((ResultMessage.getTypeInfo(this.messages) & this.disableOnResult) != 0)
				getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}

	/**
	 * Opens the dialog with the given messages.
	 * @return the dialog's return code
	 */
	public static int showMessages(Shell shell, List<ResultMessage> messages, int disableOnResult, String title, int dialogType) {
		ResultMessageDialog dialog = new ResultMessageDialog(shell, messages, disableOnResult, title, dialogType);
		// open blocks until the dialog closes. It returns IDialogConstants.OK_ID for OK or
		// Proceed, and CANCEL_ID for Cancel or closing the window.
		return dialog.open();
	}
}
