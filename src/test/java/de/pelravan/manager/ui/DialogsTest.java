/*
 * Exercises the dialogs without a workbench. Each test passes the dialog's open call to
 * Widgets.whileOpen, whose queued steps find the modal shell by title, inspect and edit its
 * widgets and press a button. Afterwards the test checks the return code and the values the dialog
 * object kept. MESSAGES holds an info (1) and an error (4), so the mask argument decides whether
 * proceeding is allowed.
 */
package de.pelravan.manager.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import de.pelravan.manager.ui.messages.ResultMessage;
import de.pelravan.manager.ui.messages.ResultMessageDialog;
import de.pelravan.utils.address.AddressLayerProvider;
import de.pelravan.utils.address.EIBCommunicationObject;

/**
 * The dialogs on a plain Display, driven from asyncExec while they are open.
 */
class DialogsTest {

	private static final List<ResultMessage> MESSAGES = List.of(new ResultMessage(1, "Read", "12 objects read"),
			new ResultMessage(4, "Write failed", "gateway refused"));

	/**
	 * Texts are trimmed and collected from every Text in the shell, so checks ignore padding and
	 * widget order.
	 */
	private static List<String> texts(Shell shell) {
		return Widgets.all(shell, Text.class).stream().map(text -> text.getText().trim()).collect(Collectors.toList());
	}

	@Test
	void resultMessagesWithAnErrorBlockProceeding() {
		int ret = Widgets.whileOpen("Check", shell -> {
			Table table = Widgets.all(shell, Table.class).get(0);
			assertEquals("Write failed", table.getItem(1).getText());
			assertNotNull(table.getItem(1).getImage());
			table.setSelection(1);
			// Selection is sent after setSelection so the dialog's listener shows row 1's message
			// text.
			Widgets.send(table, SWT.Selection);
			assertTrue(texts(shell).containsAll(List.of("Unable to proceed", "gateway refused")), texts(shell).toString());
			assertFalse(Widgets.button(shell, "Proceed").isEnabled());
			Widgets.press(shell, "Cancel");
		}, () -> ResultMessageDialog.showMessages(null, MESSAGES, 4, "Check", ResultMessageDialog.DIALOG_TYPE_PROCEED));
		assertEquals(Window.CANCEL, ret);
	}

	@Test
	void resultMessagesOutsideDisableOnResultLetProceedAndInfoHasOnlyOk() {
		assertEquals(Window.OK, Widgets.whileOpen("Check", shell -> {
			assertTrue(texts(shell).contains("Ready to proceed"));
			Widgets.press(shell, "Proceed");
		}, () -> ResultMessageDialog.showMessages(null, MESSAGES, 2, "Check", ResultMessageDialog.DIALOG_TYPE_PROCEED)));
		assertEquals(Window.OK, Widgets.whileOpen("Check", shell -> {
			// An INFO dialog has no Cancel button, so orElseThrow in button raises a
			// NoSuchElementException.
			assertThrows(RuntimeException.class, () -> Widgets.button(shell, "Cancel"));
			Widgets.press(shell, "OK");
		}, () -> ResultMessageDialog.showMessages(null, MESSAGES, 4, "Check", ResultMessageDialog.DIALOG_TYPE_INFO)));
	}

	@Test
	void connectionDialogReturnsTheEnteredValuesAndKeepsHiddenOnes() {
		ConnectionDialog dialog = new ConnectionDialog(null);
		dialog.setHost("gateway", ConnectionDialog.VISIBLE);
		dialog.setPassword("secret", ConnectionDialog.HIDDEN);
		assertEquals(Window.OK, Widgets.whileOpen("Connection Dialog", shell -> {
			// VISIBLE shows the host disabled; HIDDEN leaves no Password label, so labelled
			// throws.
			assertFalse(Widgets.labelled(shell, "IP/Host").isEnabled());
			assertThrows(RuntimeException.class, () -> Widgets.labelled(shell, "Password"));
			((Spinner) Widgets.labelled(shell, "SSH-Port")).setSelection(2222);
			((Text) Widgets.labelled(shell, "Username")).setText("admin");
			Widgets.press(shell, "Proceed");
		}, dialog::open));
		// Port and user come from the form, while host and password keep the values set before
		// open.
		assertEquals(List.of("gateway", 2222, "admin", "secret"),
				List.of(dialog.getHost(), dialog.getPort(), dialog.getUser(), dialog.getPassword()));
	}

	@Test
	void loginDialogReturnsTheEnteredValuesOnProceedAndThePresetOnesAfterCancel() {
		// A fresh dialog with the same presets is used for each button; after Cancel, the typed
		// values must not be kept.
		for (String button : new String[] { "Proceed", "Cancel" }) {
			LoginDialog dialog = new LoginDialog(null, "Log in to the gateway");
			dialog.setUser("admin");
			dialog.setPassword("old");
			Widgets.whileOpen("Login Dialog", shell -> {
				((Text) Widgets.labelled(shell, "Username")).setText("user");
				((Text) Widgets.labelled(shell, "Password")).setText("new");
				Widgets.press(shell, button);
			}, dialog::open);
			assertEquals(button.equals("Proceed") ? "user new" : "admin old", dialog.getUser() + " " + dialog.getPassword());
		}
	}

	@Test
	void addressMatrixFollowsTheLayerCombo() {
		AddressLayerProvider layers = new AddressLayerProvider(3, true);
		AddressDialog dialog = new AddressDialog(null, layers);
		EIBCommunicationObject picked = new EIBCommunicationObject();
		Widgets.whileOpen("Address Dialog", shell -> {
			Table matrix = Widgets.all(shell, Table.class).get(0);
			// 16 rows in three-layer mode and 128 after switching to layer index 0 match 256 and
			// 2048 subaddresses at 16 per row.
			assertEquals(16, matrix.getItemCount());
			Combo layer = Widgets.all(shell, Combo.class).get(0);
			layer.select(0);
			Widgets.send(layer, SWT.Modify);
			assertEquals(128, matrix.getItemCount());
			// Row 20 is scrolled into view before its cell's bounds are used for the double-click.
			matrix.setTopIndex(20);
			Widgets.mouse(matrix, 20, 3, SWT.MouseDoubleClick);
			Widgets.press(shell, "OK");
		}, () -> dialog.open(picked, 1));
		// Row 20, column 3 is sub 20 × 16 + 3 = 323 in main group 0, written in two layers.
		assertEquals("0/323", EIBCommunicationObject.toString(picked));
	}
}
