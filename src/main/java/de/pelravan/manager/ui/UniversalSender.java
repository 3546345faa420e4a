/*
 * Provides a view with a form for target host, port, protocol, text encoding, optional CR and LF
 * terminators and a message body, plus a Send button that transmits the body as one datagram. send
 * reads every widget at click time. It encodes the body by the selected content type, appends the
 * chosen line endings and sends the bytes over a new DatagramSocket. Failures are printed and
 * reported in an error dialog.
 */
package de.pelravan.manager.ui;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class UniversalSender extends ViewPart {
	private Text inputTarget;
	private Spinner inputPort;
	private Combo inputProtocol;
	private Combo inputContentType;
	private Text inputContent;
	private Button inputAppendCR;
	private Button inputAppendLF;
	
	@Override
	public void createPartControl(Composite parent) {
		// Two columns: labels on the left, inputs on the right; only the Send button spans both.
		parent.setLayout(new GridLayout(2, false));
		
		// -----------------------------------------------------------------------------------------
		// Target
		// -----------------------------------------------------------------------------------------
		Label target = new Label(parent, SWT.NONE);
		target.setText("Target:");
		GridData gd;
		
		inputTarget = new Text(parent, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		inputTarget.setLayoutData(gd);
		
		// -----------------------------------------------------------------------------------------
		// Port
		// -----------------------------------------------------------------------------------------
		Label port = new Label(parent, SWT.NONE);
		port.setText("Port:");
		
		inputPort = new Spinner(parent, SWT.BORDER);
		// Limited to 1 through 65535, the valid UDP port range, with 21001 preset.
		inputPort.setMinimum(1);
		inputPort.setMaximum(65535);
		inputPort.setSelection(21001);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		inputPort.setLayoutData(gd);
		
		// -----------------------------------------------------------------------------------------
		// Protocol
		// -----------------------------------------------------------------------------------------
		Label protocol = new Label(parent, SWT.NONE);
		protocol.setText("Protocol:");
		
		inputProtocol = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
		// UDP is the only item, and send builds data only for index 0.
		inputProtocol.setItems(new String[] { "UDP" });
		inputProtocol.select(0);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		inputProtocol.setLayoutData(gd);
		
		// -----------------------------------------------------------------------------------------
		// Content Type
		// -----------------------------------------------------------------------------------------
		Label contentType = new Label(parent, SWT.NONE);
		contentType.setText("Content-Type:");
		
		inputContentType = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
		// The selected index chooses the charset in send: 0 maps to ISO-8859-1 and 1 to UTF-8.
		inputContentType.setItems(new String[] { "ASCII", "UTF-8" });
		inputContentType.select(0);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		inputContentType.setLayoutData(gd);
		
		// -----------------------------------------------------------------------------------------
		// Append CR
		// -----------------------------------------------------------------------------------------
		Label appendCR = new Label(parent, SWT.NONE);
		appendCR.setText("Append CR");
		
		inputAppendCR = new Button(parent, SWT.CHECK);
		inputAppendCR.setSelection(true);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		inputAppendCR.setLayoutData(gd);
		
		// -----------------------------------------------------------------------------------------
		// Append LF
		// -----------------------------------------------------------------------------------------
		Label appendLF = new Label(parent, SWT.NONE);
		appendLF.setText("Append LF");
		
		inputAppendLF = new Button(parent, SWT.CHECK);
		inputAppendLF.setSelection(true);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		inputAppendLF.setLayoutData(gd);
		
		// -----------------------------------------------------------------------------------------
		// Content
		// -----------------------------------------------------------------------------------------
		Label content = new Label(parent, SWT.NONE);
		content.setText("Content:");
		gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		content.setLayoutData(gd);
		
		inputContent = new Text(parent, SWT.MULTI | SWT.BORDER);
		// This is the only control that grabs extra vertical space, so the body fills the
		// remaining height.
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		inputContent.setLayoutData(gd);
		
		// -----------------------------------------------------------------------------------------
		// Button
		// -----------------------------------------------------------------------------------------
		Button btnSend = new Button(parent, SWT.PUSH);
		btnSend.setText("Send");
		btnSend.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				send();
			}
		});
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 2;
		btnSend.setLayoutData(gd);
	}
	
	private void send() {
		String host = inputTarget.getText();
		int port = inputPort.getSelection();
		String content = inputContent.getText();
		byte[] data = null;
		
		// Protocol
		// TODO only supporting UDP yet
		if(inputProtocol.getSelectionIndex() == 0) {
			// ContentType
			switch(inputContentType.getSelectionIndex()) {
				case 0: // ASCII
					// The ASCII choice encodes as ISO-8859-1, one byte per character. Characters
					// outside that charset are replaced by '?'.
					data = content.getBytes(Charset.forName("ISO-8859-1"));
				break;
				case 1: // UTF-8
					data = content.getBytes(Charset.forName("UTF-8"));
				break;
			}
		}
		
		// data stays null when no protocol or content type index matches, and send then returns
		// without any message.
		if(data == null) {
			return;
		}
		
		// ---------------------------------------------------------------------------------------
		if(inputAppendCR.getSelection()) {
			// CR is appended before LF, so enabling both ends the message with CR LF: a 2-byte
			// body becomes 4 bytes ending in 0x0D 0x0A. Each step copies into an array one byte
			// longer.
			byte[] data2 = new byte[data.length + 1];
			System.arraycopy(data, 0, data2, 0, data.length);
			data2[data2.length - 1] = 0x0D;
			data = data2;
		}
		
		// ---------------------------------------------------------------------------------------
		if(inputAppendLF.getSelection()) {
			byte[] data2 = new byte[data.length + 1];
			System.arraycopy(data, 0, data2, 0, data.length);
			data2[data2.length - 1] = 0x0A;
			data = data2;
		}
		
		// Send
		// The socket binds to any free local port and only sends. No reply is read.
		try (DatagramSocket socket = new DatagramSocket()) {
			// getByName resolves the target text as a host name or literal address. An unknown
			// host throws UnknownHostException, which is an IOException, so it reaches the error
			// dialog below.
			DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
			socket.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
			// Only IOException is caught. The dialog tells the user that nothing was sent and
			// includes the exception text.
			MessageDialog.openError(inputTarget.getShell(), "Universal Sender", "Nothing was sent: " + e);
		}
	}

	@Override
	public void setFocus() {
		
	}
}
