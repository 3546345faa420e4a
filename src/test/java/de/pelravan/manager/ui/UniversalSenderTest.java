/*
 * Builds the UniversalSender view on a bare Shell and points it at a loopback UDP socket. It then
 * checks the exact bytes of each datagram that Send delivers. The first send, with the view's
 * initial options, carries ISO-8859-1 text ending in CRLF. The second selects content type 1 and
 * clears Append CR, and it carries UTF-8 text ending in LF only.
 */
package de.pelravan.manager.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class UniversalSenderTest {

	@Test
	void sendDeliversTheContentAsOneDatagram() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		new UniversalSender().createPartControl(shell);
		// Port 0 lets the system pick a free port, and the five-second timeout makes receive throw
		// instead of hanging if nothing arrives.
		try (DatagramSocket receiver = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			receiver.setSoTimeout(5000);
			((Text) Widgets.labelled(shell, "Target:")).setText(InetAddress.getLoopbackAddress().getHostAddress());
			((Spinner) Widgets.labelled(shell, "Port:")).setSelection(receiver.getLocalPort());
			((Text) Widgets.labelled(shell, "Content:")).setText("Grüße");

			Widgets.press(shell, "Send");
			assertArrayEquals("Grüße\r\n".getBytes(StandardCharsets.ISO_8859_1), receive(receiver));

			((Combo) Widgets.labelled(shell, "Content-Type:")).select(1);
			((Button) Widgets.labelled(shell, "Append CR")).setSelection(false);
			Widgets.press(shell, "Send");
			assertArrayEquals("Grüße\n".getBytes(StandardCharsets.UTF_8), receive(receiver));
		}
		shell.dispose();
	}

	private static byte[] receive(DatagramSocket receiver) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[100], 100);
		receiver.receive(packet);
		// Only the received length is kept, so the leftover zeros of the 100-byte buffer don't
		// enter the comparison.
		return Arrays.copyOf(packet.getData(), packet.getLength());
	}
}
