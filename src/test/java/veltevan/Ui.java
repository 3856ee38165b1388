package veltevan;

import autoraidclass.Device;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user would: starts it, clicks buttons (a modal dialog is answered from
 * the test thread while the click waits on the event thread) and waits for windows.
 */
public class Ui
{
	public static MainFrame start() throws Exception
	{
		for (Window w : Window.getWindows())
			w.dispose();
		MainFrame mainFrame = onEdt(() -> new MainFrame(new Device()));
		onEdt(() -> { mainFrame.setVisible(true); return null; });
		return mainFrame;
	}

	public static <T> T onEdt(Callable<T> call) throws Exception
	{
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Clicks the button whose text is the property key's text, without waiting for it. */
	public static void click(MainFrame mf, Container in, String key) throws Exception
	{
		press(in, mf.getProperty(key));
	}

	/** Waits for a showing dialog with this title, or holding a label or message with this text. */
	public static JDialog dialog(String text) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (text.equals(((JDialog)w).getTitle())
					|| find(w, c -> c instanceof JLabel && text.equals(((JLabel)c).getText())
						|| c instanceof JOptionPane && text.equals(((JOptionPane)c).getMessage())) != null))
					return (JDialog)w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog: " + text);
	}

	/** Runs call on a thread of its own, for a call that shows a modal dialog. */
	public static <T> FutureTask<T> async(Callable<T> call)
	{
		FutureTask<T> task = new FutureTask<T>(call);
		new Thread(task).start();
		return task;
	}

	/** Clicks the button of this text in the container, without waiting for it. */
	public static void press(Container in, String text) throws Exception
	{
		AbstractButton b = (AbstractButton)find(in, c -> c instanceof AbstractButton
			&& text.equals(((AbstractButton)c).getText()));
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** Waits for the message of this text and answers it with the button of this text. */
	public static void answer(String message, String button) throws Exception
	{
		press(dialog(message), button);
	}

	public static void waitUntil(Callable<Boolean> cond) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			if (onEdt(cond)) return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met");
	}

	public static void select(JTable table, int row) throws Exception
	{
		onEdt(() -> { table.setRowSelectionInterval(row, row); return null; });
	}

	interface Test
	{
		boolean is(Component c);
	}

	/** Every component of this class in c, in the order they were added. */
	public static ArrayList all(Component c, Class type)
	{
		ArrayList ret = new ArrayList();
		if (type.isInstance(c)) ret.add(c);
		if (c instanceof Container)
			for (Component child : ((Container)c).getComponents())
				ret.addAll(all(child, type));
		return ret;
	}

	public static Component find(Component c, Test test)
	{
		if (test.is(c)) return c;
		if (c instanceof Container)
			for (Component child : ((Container)c).getComponents())
			{
				Component found = find(child, test);
				if (found != null) return found;
			}
		return null;
	}
}
