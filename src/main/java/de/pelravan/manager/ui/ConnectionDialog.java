/*
 * Shows a title-area dialog for SSH connection settings: host, port, user and password. Each field
 * carries a status bitmask and a value, both set by the setX methods before open. createDialogArea
 * creates a label and input only where the VISIBLE bit is set, and disables inputs without the
 * EDITABLE bit. okPressed copies values back from the visible inputs only, and the getters return
 * them afterwards. On cancel, the values stay as they were set.
 */
package de.pelravan.manager.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class ConnectionDialog extends TitleAreaDialog {
	
	/**
	 * Status flags combine bitwise: HIDDEN (0) shows nothing, VISIBLE (2) shows a disabled input,
	 * and VISIBLE_AND_EDITABLE (3) shows an enabled one. EDITABLE alone (1) shows nothing, since
	 * only bit 2 decides visibility.
	 */
	public static final int HIDDEN=0;
	public static final int EDITABLE=1;
	public static final int VISIBLE=2;
	public static final int VISIBLE_AND_EDITABLE=VISIBLE|EDITABLE;
	
	private String host="";
	/**
	 * Defaults to 22 unless setPort supplies another value.
	 */
	private int port=22;
	private String user="";
	private String password="";
	
	private Text inputHost;
	private Spinner inputPort;
	private Text inputUser;
	private Text inputPassword;
	
	/**
	 * Every field is shown and editable unless a setter passes another status.
	 */
	private int statusHost=VISIBLE_AND_EDITABLE;
	private int statusPort=VISIBLE_AND_EDITABLE;
	private int statusUser=VISIBLE_AND_EDITABLE;
	private int statusPassword=VISIBLE_AND_EDITABLE;
	
	public ConnectionDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("Configure Connection");//$NON-NLS-1$
		setMessage("Set the parameters for the connection");//$NON-NLS-1$
		getShell().setText("Connection Dialog");		
		getShell().pack();
		return contents;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		Composite area = new Composite(container, SWT.NONE);
		area.setLayoutData(new GridData(GridData.FILL_BOTH));
		area.setLayout(new GridLayout(2,false));
		
		// Inputs of hidden fields are never created and stay null, which is why okPressed checks
		// the same condition before reading them.
		if(isVisible(statusHost)) {
			Label labelHost = new Label(area,SWT.NONE);
			labelHost.setText("IP/Host");
			inputHost = new Text(area,SWT.BORDER);
			inputHost.setEnabled(isEditable(statusHost));
			inputHost.setText(host);
			inputHost.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		
		if(isVisible(statusPort)) {
			Label labelPort = new Label(area,SWT.NONE);
			labelPort.setText("SSH-Port");
			inputPort = new Spinner(area,SWT.BORDER);
			inputPort.setEnabled(isEditable(statusPort));
			// The maximum is raised before setSelection because the Spinner clamps the selection
			// into its range. With the default maximum of 100, a port of 8022 would become 100.
			inputPort.setMinimum(1);
			inputPort.setMaximum(65535);
			inputPort.setSelection(port);
			inputPort.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		
		if(isVisible(statusUser)) {
			Label labelUser = new Label(area,SWT.NONE);
			labelUser.setText("Username");
			inputUser = new Text(area,SWT.BORDER);
			inputUser.setEnabled(isEditable(statusUser));
			inputUser.setText(user);
			inputUser.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		
		if(isVisible(statusPassword)) {
			Label labelPassword = new Label(area,SWT.NONE);
			labelPassword.setText("Password");
			// SWT.PASSWORD masks the typed characters.
			inputPassword = new Text(area,SWT.BORDER|SWT.PASSWORD);
			inputPassword.setEnabled(isEditable(statusPassword));
			inputPassword.setText(password);
			inputPassword.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		
		
		return area;
	}
	
	@Override
	protected void okPressed() {
		// A field that is visible but not editable is still read back, which returns its unchanged
		// preset value.
		if(isVisible(statusHost)) {
			host=inputHost.getText();
		}
		if(isVisible(statusPort)) {
			port=inputPort.getSelection();
		}
		if(isVisible(statusUser)) {
			user=inputUser.getText();
		}
		if(isVisible(statusPassword)) {
			password=inputPassword.getText();
		}
		super.okPressed();
	}

	
	@Override
	protected Point getInitialSize() {
		// Fixed at 300 by 300 pixels, regardless of how many fields are shown.
		return new Point(300,300);
	}
	
	private boolean isVisible(int status) {
		// For example, VISIBLE_AND_EDITABLE is 3, and 3 & 2 = 2, so it is visible; EDITABLE is 1,
		// and 1 & 2 = 0, so it is hidden.
		if((status&VISIBLE)!=0) {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean isEditable(int status) {
		if((status&EDITABLE)!=0) {
			return true;
		} else {
			return false;
		}
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		// The confirm button is labelled with PROCEED_LABEL instead of OK and is the default
		// button.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.PROCEED_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}
	
	/**
	 * Status is only consulted when the dialog area is built, so setters must be called before
	 * open for the status to take effect.
	 */
	public void setHost(String host,int statusHost) {
		this.host=host;
		this.statusHost=statusHost;
	}
	
	public void setPort(int port,int statusPort) {
		this.port=port;
		this.statusPort=statusPort;
	}
	
	public void setUser(String user,int statusUser) {
		this.user=user;
		this.statusUser=statusUser;
	}
	
	public void setPassword(String password,int statusPassword) {
		this.password=password;
		this.statusPassword=statusPassword;
	}
	
	/**
	 * Returns the value entered on OK, or the preset value if the field was hidden or the dialog
	 * was cancelled.
	 */
	public String getHost() {
		return host;
	}
	
	public int getPort() {
		return port;
	}
	
	public String getUser() {
		return user;
	}
	
	public String getPassword() {
		return password;
	}
}
