/*
 * Runs inside the started workbench. earlyStartup hands a Steps object to the UI thread. drive
 * opens both views, reads the Converter's private widgets by reflection, types into them and
 * prints each outcome as a "TEST name: value" line, which ConverterWorkbenchIT looks for in the
 * log. The six widget fields are state that drive fills and printEib then reads, so printEib works
 * only after drive has assigned them.
 */
package de.pelravan.manager.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.IViewDescriptor;

/**
 * Startup class of the workbench test plug-in (target/test-classes): opens the views with showView, drives the
 * Converter's fields, prints what came back as "TEST" lines and closes the workbench.
 */
public class ConverterStartup implements IStartup {

	@Override
	public void earlyStartup() {
		// This runs in a job: the plug-in's classes are first loaded by Steps on the UI thread, where
		// ManagerUIPlugin.start() must run.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> new Steps().run());
	}

	static class Steps {

		private Text ascii, hex, eib1, eibHex;
		private AddressText eib3, eib2;

		void run() {
			// Failures are printed to standard output instead of thrown, so they reach the log
			// beside the TEST lines. The finally block closes the workbench even after a failure,
			// so its process ends.
			try {
				drive();
			} catch (Throwable e) {
				e.printStackTrace(System.out);
			} finally {
				PlatformUI.getWorkbench().close();
			}
		}

		private void drive() throws Exception {
			IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
			for (String id : new String[] { "de.pelravan.manager.ui.UniversalSender", "de.pelravan.manager.ui.Converter" }) {
				IViewDescriptor view = PlatformUI.getWorkbench().getViewRegistry().find(id);
				// The IT expects category path segment 0 to be "EIB Manager" and showView to
				// return the view classes UniversalSender and Converter.
				print("view", view.getLabel() + " in " + view.getCategoryPath()[0] + " shows " + page.showView(id).getClass().getSimpleName());
			}
			Converter converter = (Converter) page.findView("de.pelravan.manager.ui.Converter");
			// Widgets.field looks these up with getDeclaredField, so each name must match a field
			// declared on the Converter class itself.
			ascii = Widgets.field(converter, "textAscii");
			hex = Widgets.field(converter, "textHex");
			eib3 = Widgets.field(converter, "textEib3");
			eib2 = Widgets.field(converter, "textEib2");
			eib1 = Widgets.field(converter, "textEib1");
			eibHex = Widgets.field(converter, "textEibHex");

			ascii.setText("Hi");
			print("hex", hex.getText());
			hex.setText("48 69 21");
			print("ascii", ascii.getText());

			// 1/2/3 packs as 1<<11 | 2<<8 | 3 = 2563, which the IT expects the other fields to
			// show as 1/515, 2563 and 0a03.
			eib3.setText("1/2/3");
			printEib("eib3");
			eib2.setText("2/259");
			printEib("eib2");
			eib1.setText("10");
			printEib("eib1");
			eibHex.setText("1103");
			printEib("eibHex");
			// Sub 300 does not fit in 8 bits, and the IT expects the other three fields to be
			// cleared.
			eib3.setText("1/2/300");
			printEib("invalid");

			// The AddressText's inner Text is driven directly, so its input filter and background
			// colour are exercised without the wrapper.
			Text field = eib3.getTextControl();
			field.setText("");
			print("colour", colour(field));
			// The IT expects the spaces to come back as slashes with a green background, and the
			// inserted letter to be dropped.
			field.setText("1 2 3");
			print("filter", field.getText() + " " + colour(field));
			field.insert("a");
			print("letter", field.getText());
			field.setText("1/2/300");
			print("colour", colour(field));

			// The picker is modal, so whileOpen queues these steps first and only then selects the
			// field's first Button, which opens the picker.
			Widgets.whileOpen("Address Dialog", shell -> {
				Combo main = Widgets.all(shell, Combo.class).get(1);
				main.select(1);
				// Modify is sent by hand so the dialog's listeners react to main group index 1.
				Widgets.send(main, SWT.Modify);
				Table matrix = Widgets.all(shell, Table.class).get(0);
				// The expected hover text 1/0/53 matches row 3 × 16 + column 5 in main group 1.
				Widgets.mouse(matrix, 3, 5, SWT.MouseMove);
				print("hovered", ((Text) Widgets.labelled(shell, "Address")).getText());
				Widgets.mouse(matrix, 3, 5, SWT.MouseDoubleClick);
				// After this second double-click on the neighbouring cell, the IT still expects
				// only one selected entry.
				Widgets.mouse(matrix, 4, 5, SWT.MouseDoubleClick);
				Table selected = Widgets.all(shell, Table.class).get(1);
				print("selected", selected.getItemCount() + " " + selected.getItem(0).getText() + " width "
						+ (selected.getSize().x - selected.getColumn(0).getWidth()));
				Widgets.press(shell, "OK");
			}, () -> {
				Widgets.send(Widgets.all(eib3, Button.class).get(0), SWT.Selection);
				return null;
			});
			// After OK, all four fields should show the picked address: 1/0/53 is 2048 + 53 =
			// 2101, hex 0835.
			printEib("picked");
		}

		private void printEib(String name) {
			print(name, eib3.getText() + "|" + eib2.getText() + "|" + eib1.getText() + "|" + eibHex.getText());
		}

		/**
		 * Matches the background against the plug-in's named colours. Any other colour falls back
		 * to Color.toString(), so a mismatch shows up plainly in the log.
		 */
		private static String colour(Text text) {
			for (String name : new String[] { ManagerUIPlugin.COLOR_YELLOW, ManagerUIPlugin.COLOR_GREEN, ManagerUIPlugin.COLOR_RED })
				if (ManagerUIPlugin.getDefault().getColor(name).equals(text.getBackground()))
					return name;
			return text.getBackground().toString();
		}

		private static void print(String name, String value) {
			System.out.println("TEST " + name + ": " + value);
		}
	}
}
