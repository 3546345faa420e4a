import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

import de.pelravan.manager.ui.ConnectionDialog;
import de.pelravan.manager.ui.LoginDialog;
import de.pelravan.manager.ui.messages.ResultMessage;
import de.pelravan.manager.ui.messages.ResultMessageDialog;

/**
 * Opens the dialogs that the plug-in offers other plug-ins, as a calling plug-in would, and prints
 * what each returned.
 */
public class Dialogs {

	public static void main(String[] args) {
		Display display = new Display();

		ConnectionDialog connection = new ConnectionDialog(null);
		connection.setHost("knx-gateway", ConnectionDialog.VISIBLE); // shown, read-only
		connection.setPassword("secret", ConnectionDialog.HIDDEN); // not shown, kept as given
		System.out.println("ConnectionDialog: " + result(connection.open()) + ", host " + connection.getHost() + ", port "
				+ connection.getPort() + ", user " + connection.getUser() + ", password " + connection.getPassword());

		LoginDialog login = new LoginDialog(null, "Log in to the gateway");
		login.setUser("admin");
		System.out.println("LoginDialog: " + result(login.open()) + ", user " + login.getUser() + ", password " + login.getPassword());

		List<ResultMessage> messages = List.of(new ResultMessage(1, "Read", "12 group objects read"),
				new ResultMessage(2, "Slow line", "The line answered after 900 ms"));
		// Proceed is disabled only if a message is an error (4)
		int ret = ResultMessageDialog.showMessages(null, messages, 4, "Download", ResultMessageDialog.DIALOG_TYPE_PROCEED);
		System.out.println("ResultMessageDialog: " + result(ret));
		display.dispose();
	}

	private static String result(int ret) {
		return ret == Window.OK ? "OK" : "CANCEL";
	}
}
