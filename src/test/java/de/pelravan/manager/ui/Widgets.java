package de.pelravan.manager.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

/**
 * Finds widgets and sends them the events a user's clicks would, for the tests and the workbench
 * test plug-in.
 */
public class Widgets {

	public static <T extends Widget> List<T> all(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(all(child, type));
		return found;
	}

	public static Button button(Control root, String text) {
		return all(root, Button.class).stream().filter(b -> text.equals(b.getText().replace("&", ""))).findFirst().orElseThrow();
	}

	/** The control that follows the label with this text. */
	public static Control labelled(Control root, String text) {
		Label label = all(root, Label.class).stream().filter(l -> text.equals(l.getText())).findFirst().orElseThrow();
		Control[] siblings = label.getParent().getChildren();
		return siblings[List.of(siblings).indexOf(label) + 1];
	}

	public static void send(Widget widget, int type) {
		widget.notifyListeners(type, new Event());
	}

	/** Moves the mouse to, or double-clicks, a cell of the table. */
	public static void mouse(Table table, int row, int column, int type) {
		Rectangle cell = table.getItem(row).getBounds(column);
		Event event = new Event();
		event.x = cell.x + cell.width / 2;
		event.y = cell.y + cell.height / 2;
		event.button = 1;
		table.notifyListeners(type, event);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/**
	 * Calls open, which shows a modal shell with this text and returns when it closes, and runs the
	 * steps on that shell in the meantime; should a step fail, the modal shells are closed and the
	 * failure thrown once open returns.
	 */
	public static <T> T whileOpen(String text, Consumer<Shell> steps, Supplier<T> open) {
		Display display = Display.getDefault();
		Throwable[] failure = new Throwable[1];
		display.asyncExec(() -> {
			try {
				steps.accept(List.of(display.getShells()).stream().filter(s -> text.equals(s.getText())).findFirst().orElseThrow());
			} catch (RuntimeException | AssertionError e) {
				failure[0] = e;
				for (Shell shell : display.getShells())
					if ((shell.getStyle() & SWT.APPLICATION_MODAL) != 0)
						shell.close();
			}
		});
		T result = open.get();
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
		return result;
	}

	public static void press(Shell shell, String button) {
		send(button(shell, button), SWT.Selection);
	}
}
