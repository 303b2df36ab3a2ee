/*
 * Builds the Start window once on the Swing event thread, then finds its components by depth-first
 * search so tests can click buttons by label, capture what a click prints and set the first text
 * field or text area.
 */
package talrerel.sina;

import htsjdk.common.TestFiles;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// the window built once; its buttons clicked and its text fields typed into as a user would
public class StartWindow {
	private static Start window;

	public static synchronized Start get() throws Exception {
		if (window == null)
			SwingUtilities.invokeAndWait(() -> window = new Start());
		return window;
	}

	/**
	 * The search goes depth-first, in each container's component order, and returns the first
	 * match. A non-null text casts the match to AbstractButton, so it is given only with button
	 * types, and a null text takes the first component of the type.
	 */
	private static <T extends Component> T find(Container parent, Class<T> type, String text) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	// a MOUSE_CLICKED to the button's own mouse listeners, on the event thread
	public static void click(String text) throws Exception {
		// A text that matches no button leaves button null, and the MouseEvent constructor then
		// throws IllegalArgumentException.
		AbstractButton button = find(get().getContentPane(), AbstractButton.class, text);
		MouseEvent e = new MouseEvent(button, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false);
		SwingUtilities.invokeAndWait(() -> {
			// Only listeners that react to mouseClicked respond; action listeners are not fired by
			// this.
			for (MouseListener l : button.getMouseListeners())
				l.mouseClicked(e);
		});
	}

	// the lines the click printed
	public static String clickPrinting(String text) {
		return TestFiles.captureOut(() -> {
			try {
				click(text);
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so they are wrapped.
				throw new RuntimeException(e);
			}
		});
	}

	public static void typeInput1(String text) throws Exception {
		find(get().getContentPane(), JTextField.class, null).setText(text);
	}

	public static void typeSeqTxt(String text) throws Exception {
		find(get().getContentPane(), JTextArea.class, null).setText(text);
	}
}
