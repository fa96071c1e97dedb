package com.braderen.editorpanel.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;

/** Shows panels in real windows (under Xvfb) and reads back what they painted and did. */
public abstract class PanelTestCase {

	// the feature colours of ../shared/PLAN.md
	protected static final Color SENSE = new Color(0, 0, 160);
	protected static final Color RED = Color.red;
	protected static final Color GREEN = new Color(0, 185, 0);
	protected static final Color MAGENTA = new Color(240, 5, 220);
	protected static final Color BLUE = Color.blue;

	private final List<JFrame> frames = new ArrayList<JFrame>();

	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			for (JFrame frame : frames) {
				frame.dispose();
			}
			return null;
		});
	}

	/** Runs the call on Swing's event thread and waits for it. */
	protected static <T> T onEdt(Callable<T> call) throws Exception {
		List<T> result = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get(0);
	}

	/** Waits until the event queue has handled all pending events (layout, resize). */
	protected static void idle() throws Exception {
		new Robot().waitForIdle();
	}

	/** Shows the panel alone in a 700 x 500 window. */
	protected <P extends JComponent> P show(Callable<P> create) throws Exception {
		P panel = onEdt(() -> {
			P p = create.call();
			JFrame frame = new JFrame();
			frame.add(p);
			frame.setSize(700, 500);
			frame.setVisible(true);
			frames.add(frame);
			return p;
		});
		idle();
		return panel;
	}

	/** A made-up nucleotide sequence of the given length. */
	protected static String sequence(int length) {
		StringBuilder seq = new StringBuilder();
		while (seq.length() < length) {
			seq.append("ATGGCTAGCAAGGAGGAACTTTTCACTGGAGTTGTCCCAATTCTTG");
		}
		return seq.substring(0, length);
	}

	protected static BufferedImage paint(JComponent view) throws Exception {
		return onEdt(() -> {
			BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
			view.paint(image.getGraphics());
			return image;
		});
	}

	/** Pixels of the colour in the rectangle from (x0, y0) up to, not including, (x1, y1). */
	protected static int count(BufferedImage image, Color color, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = Math.max(x0, 0); x < Math.min(x1, image.getWidth()); x++) {
			for (int y = Math.max(y0, 0); y < Math.min(y1, image.getHeight()); y++) {
				if (image.getRGB(x, y) == color.getRGB()) {
					n++;
				}
			}
		}
		return n;
	}

	/** Topmost row holding a pixel of the colour; -1 if none. */
	protected static int topRow(BufferedImage image, Color color) {
		for (int y = 0; y < image.getHeight(); y++) {
			if (count(image, color, 0, y, image.getWidth(), y + 1) > 0) {
				return y;
			}
		}
		return -1;
	}

	/** Moves the mouse over the view and returns the tooltip text it then has. */
	protected static String hover(JComponent view, int x, int y) throws Exception {
		return onEdt(() -> {
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
			return view.getToolTipText();
		});
	}

	/** A right-click as Linux reports it: the press is the popup trigger. Returns the popup it opened, or null. */
	protected static JPopupMenu rightClick(Component view, int x, int y) throws Exception {
		return onEdt(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON3));
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			return path.length > 0 && ((JPopupMenu) path[0]).isVisible() ? (JPopupMenu) path[0] : null;
		});
	}

	protected static JMenuItem item(JPopupMenu popup, String text) {
		for (Component c : popup.getComponents()) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Chooses the menu item as a user does. */
	protected static void choose(JPopupMenu popup, String text) throws Exception {
		onEdt(() -> {
			item(popup, text).doClick();
			return null;
		});
	}

	protected static String clipboardText() throws Exception {
		return onEdt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}
}
