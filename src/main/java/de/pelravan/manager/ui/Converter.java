/*
 * Builds a workbench view with two converter groups: ASCII text against its hex encoding, and one
 * address shown in four linked fields (3 Layer and 2 Layer notation, a plain decimal number, and
 * padded hex). Editing a field makes its modify listener parse the input and rewrite the other
 * fields of the same group, clearing them when the input cannot be parsed. SWT fires modify events
 * for programmatic setText as well, so all listeners share the handleModification flag to keep
 * those writes from triggering each other in a loop. Each row ends with a button that copies the
 * field's current text to the system clipboard.
 */
package de.pelravan.manager.ui;

import de.pelravan.utils.HexUtils;
import de.pelravan.utils.address.AddressLayerProvider;
import de.pelravan.utils.address.EIBAddress;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class Converter extends ViewPart {
	
	// lock to prevent modification looping	
	private boolean handleModification = true;
	
	private Text textAscii;
	private Text textHex;
	private AddressText textEib3;
	private AddressText textEib2;
	private Text textEib1;
	private Text textEibHex;
	
	public Converter() {
		
	}

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout(1, false));
		
		// -------------------------------------------------------------------------
		// ASCII / Hex
		// -------------------------------------------------------------------------
		Group asciiHex = new Group(parent, SWT.SHADOW_ETCHED_IN);
		asciiHex.setText("ASCII/HEX");
		// Three columns per row: label, input field, copy button.
		asciiHex.setLayout(new GridLayout(3, false));
		asciiHex.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
			// ASCII
			Label labelAscii = new Label(asciiHex, SWT.NONE);
			labelAscii.setText("ASCII");		
		
			textAscii = new Text(asciiHex, SWT.BORDER);
			textAscii.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			textAscii.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(handleModification) {
						handleModification = false;
						// The hex text is recomputed from the whole ASCII content on every change,
						// not just from the inserted characters.
						textHex.setText(asciiToHex(textAscii.getText()));
						handleModification = true;
					}
				}
			});
			
			Button copyAscii = new Button(asciiHex, SWT.PUSH);
			copyAscii.setText("copy");
			copyAscii.setToolTipText("Copy to Clipboard");
			copyAscii.addSelectionListener(new SelectionToClipboard(textAscii));
		
			// HEX
			Label labelHex = new Label(asciiHex, SWT.NONE);
			labelHex.setText("HEX");			
			
			textHex = new Text(asciiHex, SWT.BORDER);
			textHex.setToolTipText("Copy to Clipboard");
			textHex.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			textHex.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(handleModification) {
						handleModification = false;
						// The ASCII field has no verify listener, so any decoded text is accepted
						// there.
						textAscii.setText(hexToAscii(textHex.getText()));
						handleModification = true;
					}
				}
			});
			textHex.addVerifyListener(new VerifyListener() {
				@Override
				public void verifyText(VerifyEvent e) {
					// e.text holds only the inserted or pasted text, so a paste that contains any
					// other character is rejected as a whole. Whitespace is allowed so that bytes
					// can be separated. Programmatic setText is verified too, so the ASCII
					// listener's output only appears here when it matches this pattern.
					e.doit = e.text.matches("[a-fA-F0-9\\s]*");
				}
			});
			
			Button copyHex = new Button(asciiHex, SWT.PUSH);
			copyHex.setText("copy");
			copyHex.addSelectionListener(new SelectionToClipboard(textHex));
		
		// -------------------------------------------------------------------------
		// EIB-Address
		// -------------------------------------------------------------------------
		Group eibAddress = new Group(parent, SWT.SHADOW_ETCHED_IN);
		eibAddress.setText("EIB-Address");
		eibAddress.setLayout(new GridLayout(3, false));
		eibAddress.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
			// 3 Layer
			Label labelEib3 = new Label(eibAddress, SWT.NONE);
			labelEib3.setText("3 Layer");
			
			textEib3 = new AddressText(eibAddress, SWT.BORDER);
			textEib3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			textEib3.setAddressLayerProvider(new AddressLayerProvider(3, false));
			textEib3.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(!handleModification) {
						return;
					}

					// A result of -1 means the text could not be read. In that case the other
					// three fields are cleared instead of keeping stale values.
					int addr = EIBAddress.parseString(textEib3.getText());
					handleModification = false;
					if(addr==-1) {
						textEib2.setText("");
						textEib1.setText("");
						textEibHex.setText("");
					} else {
						// The same numeric value is rendered in the other notation by building an
						// EIBAddress with layer count 2. The decimal and padded hex fields come
						// straight from the int.
						textEib2.setText(EIBAddress.toString(new EIBAddress(addr, 2)));
						textEib1.setText(Integer.toString(addr));
						setEibHex(addr);
					}
					handleModification = true;
				}
			});
			
			Button copyEib3 = new Button(eibAddress, SWT.PUSH);
			copyEib3.setText("copy");
			// The button copies from the inner Text control of the AddressText, and reads it at
			// click time.
			copyEib3.addSelectionListener(new SelectionToClipboard(textEib3.getTextControl()));
			
			// 2 Layer
			Label labelEib2 = new Label(eibAddress, SWT.NONE);
			labelEib2.setText("2 Layer");
			
			textEib2 = new AddressText(eibAddress, SWT.BORDER);
			textEib2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			textEib2.setAddressLayerProvider(new AddressLayerProvider(2, false));
			textEib2.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(!handleModification) {
						return;
					}
					
					int addr = EIBAddress.parseString(textEib2.getText());
					handleModification = false;
					if(addr==-1) {
						textEib3.setText("");
						textEib1.setText("");
						textEibHex.setText("");
					} else {
						// Mirrors the 3 Layer listener, but renders the address with layer count
						// 3.
						textEib3.setText(EIBAddress.toString(new EIBAddress(addr, 3)));
						textEib1.setText(Integer.toString(addr));
						setEibHex(addr);
					}
					handleModification = true;
				}
			});
			
			Button copyEib2 = new Button(eibAddress, SWT.PUSH);
			copyEib2.setText("copy");
			copyEib2.addSelectionListener(new SelectionToClipboard(textEib2.getTextControl()));
			
			// 1 Layer
			Label labelEib1 = new Label(eibAddress, SWT.NONE);
			labelEib1.setText("1 Layer");
			
			textEib1 = new Text(eibAddress, SWT.BORDER);
			textEib1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			textEib1.addVerifyListener(new VerifyListener() {
				@Override
				public void verifyText(VerifyEvent e) {
					// Only digits are accepted, so a minus sign cannot be typed. Deletions arrive
					// with an empty e.text and are let through.
					e.doit = e.text.length() == 0 || e.text.matches("[0-9]*");
				}
			});
			textEib1.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(!handleModification) {
						return;
					}
					
					handleModification = false;
					try {
						// Empty input and values beyond the int range (for example 3000000000)
						// both throw NumberFormatException. The catch block then clears the other
						// fields.
						int addr = Integer.parseInt(textEib1.getText());
						textEib3.setText(EIBAddress.toString(new EIBAddress(addr, 3)));
						textEib2.setText(EIBAddress.toString(new EIBAddress(addr, 2)));
						setEibHex(addr);
					} catch(NumberFormatException e1) {
						textEib3.setText("");
						textEib2.setText("");
						textEibHex.setText("");
					}
					handleModification = true;
				}
			});
			
			Button copyEib1 = new Button(eibAddress, SWT.PUSH);
			copyEib1.setText("copy");
			copyEib1.addSelectionListener(new SelectionToClipboard(textEib1));
			
			// Hex
			Label labelEibHex = new Label(eibAddress, SWT.NONE);
			labelEibHex.setText("HEX");
			
			textEibHex = new Text(eibAddress, SWT.BORDER);
			textEibHex.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			textEibHex.addVerifyListener(new VerifyListener() {
				@Override
				public void verifyText(VerifyEvent e) {
					// Accepts hex digits only. setEibHex writes lowercase digits, which match this
					// pattern, so its output is not vetoed.
					e.doit = e.text.length() == 0 || e.text.matches("[0-9A-Fa-f]*");
				}
			});
			textEibHex.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(!handleModification) {
						return;
					}
					
					handleModification = false;
					try {
						// The text is parsed as base 16, so 00ff gives 255 and 1 Layer shows 255.
						// This field itself is not reformatted, unlike when another field fills it
						// through setEibHex.
						int addr = Integer.parseInt(textEibHex.getText(), 16);
						textEib3.setText(EIBAddress.toString(new EIBAddress(addr, 3)));
						textEib2.setText(EIBAddress.toString(new EIBAddress(addr, 2)));
						textEib1.setText(Integer.toString(addr));
					} catch(NumberFormatException e1) {
						textEib3.setText("");
						textEib2.setText("");
						textEib1.setText("");
					}
					handleModification = true;
				}
			});
			
			Button copyEibHex = new Button(eibAddress, SWT.PUSH);
			copyEibHex.setText("copy");
			copyEibHex.addSelectionListener(new SelectionToClipboard(textEibHex));
	}
	
	/**
	 * Writes addr as lowercase hex padded with leading zeros to at least four digits. For example,
	 * 255 gives ff and then 00ff, while 4660 gives 1234 unchanged; longer values are written as
	 * they are.
	 */
	private void setEibHex(int addr) {
		String hex = Integer.toString(addr, 16);
		switch(hex.length()) {
			case 0:
				textEibHex.setText("0000");
			break;
			case 1:
				textEibHex.setText("000" + hex);
			break;
			case 2:
				textEibHex.setText("00" + hex);
			break;
			case 3:
				textEibHex.setText("0" + hex);
			break;
			default:
				textEibHex.setText(hex);
			break;
		}
	}
	
	/**
	 * Encode ASCII string to Hex
	 */
	private String asciiToHex(String ascii) {
		return HexUtils.encodeHexString(ascii);
	}
	
	/**
	 * decode Hex string to ASCII
	 */
	private String hexToAscii(String hex) {
		return HexUtils.decodeHexString(hex);
	}
	
	private void copyToClipboard(String str) {
		// TextTransfer rejects an empty string, so an empty field is ignored and the clipboard
		// keeps its old content.
		if(str.length() <= 0) {
			return;
		}
		
		// A new Clipboard is created on the view's display for each copy and disposed right after
		// setContents.
		Clipboard clipboard = new Clipboard(getSite().getShell().getDisplay());
		clipboard.setContents(new String[] {str}, new Transfer[]{TextTransfer.getInstance()});
		clipboard.dispose();
	}

	@Override
	public void setFocus() {

	}
	
	/**
	 * Copies the given Text's content when its button is selected. The text is read at click time,
	 * so the copy reflects the latest conversion.
	 */
	class SelectionToClipboard extends SelectionAdapter {
		private Text text;
		
		public SelectionToClipboard(Text text) {
			this.text = text;
		}
		
		@Override
		public void widgetSelected(SelectionEvent e) {
			copyToClipboard(text.getText());
		}
	} 
}
