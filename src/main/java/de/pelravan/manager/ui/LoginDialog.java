/*
 * Shows a title-area dialog that asks for a user name and a password, with the caller's
 * description as its message. Values passed to setUser and setPassword before the dialog opens
 * prefill the fields. Pressing Proceed copies the field contents back into those values, and
 * getUser and getPassword read them after the dialog has closed.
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
import org.eclipse.swt.widgets.Text;

public class LoginDialog extends TitleAreaDialog {

	/**
	 * Both start as empty strings. After Cancel they still hold whatever was preset, because only
	 * okPressed overwrites them.
	 */
	private String user = "";
	private String password = "";
	
	private Text inputUser;
	private Text inputPassword;
	private String description;
	
	public LoginDialog(Shell parentShell, String description) {
		super(parentShell);
		this.description = description;
	}
	
	@Override
	protected Control createContents(Composite parent) {
		// super.createContents builds the title area first; setTitle and setMessage need it to
		// exist.
		Control contents = super.createContents(parent);
		
		// Set the title
		setTitle("Login");
		
		// Message
		setMessage(description);
		
		// Title
		getShell().setText("Login Dialog");
		
		// pack...
		getShell().pack();
		
		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);		
		Composite area = new Composite(container, SWT.NONE);
		area.setLayoutData(new GridData(GridData.FILL_BOTH));
		area.setLayout(new GridLayout(2, false));
		
		// -----------------------------------------------------------------
		// User
		// -----------------------------------------------------------------
		Label labelUser = new Label(area, SWT.NONE);
        labelUser.setText("Username");

        inputUser = new Text(area, SWT.BORDER);
        inputUser.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // createDialogArea runs when the dialog opens, so setUser must be called before open to
        // prefill this field.
        inputUser.setText(user);
        
		// -----------------------------------------------------------------
		// Password
		// -----------------------------------------------------------------
        Label labelPassword = new Label(area, SWT.NONE);
        labelPassword.setText("Password");

        // SWT.PASSWORD masks the typed characters.
        inputPassword = new Text(area, SWT.BORDER | SWT.PASSWORD);
        inputPassword.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        inputPassword.setText(password);
        
		return area;
	}
	
	@Override
	protected void okPressed() {
		// The text is read before super.okPressed, which closes the dialog and disposes these
		// widgets. After that, the getters rely only on the stored strings.
		user = inputUser.getText();
		password = inputPassword.getText();
		super.okPressed();
	}
	
	@Override
	protected Point getInitialSize() {
		return new Point(500, 300);
	}
	
	// override method to use "Proceed" and "Cancel" as button labels
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.PROCEED_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    public void setUser(String user) {
    	this.user = user;
    }
    
    public void setPassword(String password) {
    	this.password = password;
    }
    
	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
