/*
 * Combines a borderless text field and an arrow button into one control for entering an address
 * string. A verify listener turns spaces into slashes and rejects any insertion containing
 * characters other than digits, parentheses, commas and slashes. A modify listener then recolours
 * the background: yellow when empty, green when EIBCommunicationObject.isValidAddressObjectString
 * accepts the text, red otherwise. The arrow opens AddressDialog for a single address, and on OK
 * the text is replaced with that address. The listener methods forward to the inner Text, so
 * callers receive the Text's events, not the composite's.
 */
package de.pelravan.manager.ui;

import de.pelravan.utils.address.AddressLayerProvider;
import de.pelravan.utils.address.EIBCommunicationObject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class AddressText extends Composite {

	private Text addressText;
	private Button openAddressDialog;

	/**
	 * This provider is read only when the arrow opens the dialog, so setAddressLayerProvider takes
	 * effect on the next open.
	 */
	private AddressLayerProvider layerProvider = AddressLayerProvider.getDefault();

	public AddressText(Composite parent, int style) {
		super(parent, style);
		buildControls();
	}

	public String getText() {
		return addressText.getText();
	}

	public void setText(String text) {
		addressText.setText(text);
	}

	public Text getTextControl() {
		return addressText;
	}

	public void setAddressLayerProvider(AddressLayerProvider layerProvider) {
		this.layerProvider = layerProvider;
	}

	protected void buildControls() {
		Composite parent = this;

		GridLayout layout = new GridLayout(2, false);
		// Zero spacing and zero margins make the text and the button sit flush, like one field.
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		parent.setLayout(layout);

		addressText = new Text(parent, SWT.NONE);
		addressText.setLayoutData(new GridData(GridData.FILL_BOTH));

		openAddressDialog = new Button(parent, SWT.ARROW | SWT.RIGHT);
		openAddressDialog.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openAddressDialog();
			}
		});

		addressText.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				// Typing or pasting "1 2 3" inserts "1/2/3". SWT also sends verify events for
				// setText, so text set from code is filtered the same way.
				e.text = e.text.replaceAll(" ", "/");//$NON-NLS-1$//$NON-NLS-2$
				// An empty e.text is a deletion and is always allowed. "(1/2/3,1/2/4)" is accepted
				// as a whole, while "1.2" is rejected as a whole, since the match covers the
				// entire insertion.
				if (e.text.length() == 0 || e.text.matches("([0-9]|\\(|\\)|,|/)*")) {//$NON-NLS-1$
					e.doit = true;
				} else {
					e.doit = false;
				}
			}
		});

		addressText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updateTextColor();
			}
		});

		// Colours the empty field yellow at construction, because the modify listener only fires
		// on a later change.
		updateTextColor();
	}

	public void addModifyListener(ModifyListener listener) {
		addressText.addModifyListener(listener);
	}

	public void removeModifyListener(ModifyListener listener) {
		addressText.removeModifyListener(listener);
	}

	/**
	 * Registrations of any event type go to the inner Text, so events of the composite itself and
	 * of the button cannot be reached this way.
	 */
	public void addListener(int eventType, Listener listener) {
		addressText.addListener(eventType, listener);
	}

	public void removeListener(int eventType, Listener listener) {
		addressText.removeListener(eventType, listener);
	}

	private void updateTextColor() {
		if (addressText.getText().length() == 0) {
			addressText.setBackground(ManagerUIPlugin.getDefault().getColor(ManagerUIPlugin.COLOR_YELLOW));
		} else {
			if (EIBCommunicationObject.isValidAddressObjectString(addressText.getText())) {
				addressText.setBackground(ManagerUIPlugin.getDefault().getColor(ManagerUIPlugin.COLOR_GREEN));
			} else {
				addressText.setBackground(ManagerUIPlugin.getDefault().getColor(ManagerUIPlugin.COLOR_RED));
			}
		}
	}

	private void openAddressDialog() {
		AddressDialog dialog = new AddressDialog(getShell(), layerProvider);
		// The dialog is limited to one address and collects it into a fresh object, so the
		// previous text is not preloaded.
		int ret = dialog.open(new EIBCommunicationObject(), 1);
		if (ret == AddressDialog.OK) {
			// setText runs the verify and modify listeners, so the background colour updates for
			// the new value.
			addressText.setText(EIBCommunicationObject.toString(dialog.getSelected()));
		}
	}
}
