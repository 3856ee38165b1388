/*
 * A non-modal dialog with a message label over a progress bar from 0 to 100 that paints its
 * percent as text. setMsg and setProgress both go through runOnEventThread, which runs the change
 * at once on the event thread and queues it with invokeLater from any other thread. Each time it
 * is shown, it is packed and centred on the owner component.
 */
package veltevan.tool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import veltevan.MainFrame;

import tool.Tool;

/**
 * A non-modal message with a progress bar, shown over its owner component. Updates may come from
 * worker threads; they are passed to the event thread.
 */
public class ProgressMessage extends JDialog {
	Component owner;
	JPanel panelMain = new JPanel();
	JLabel jLabelMsg = new JLabel();
	JProgressBar jProgressBar = new JProgressBar(0, 100);

	public ProgressMessage(MainFrame mainFrame, Component owner) {
		super(mainFrame.desk, false);
		this.owner = owner;
		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// Not blocked by a modal dialog that is open, so it shows above it.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		// The close box does nothing, so the dialog stays until code hides or disposes it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		jProgressBar.setStringPainted(true);
		jProgressBar.setPreferredSize(new Dimension(300, 20));
		panelMain.setLayout(new BorderLayout(0, 10));
		panelMain.setBackground(MainFrame.mainBackground);
		panelMain.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		panelMain.add(jLabelMsg, BorderLayout.CENTER);
		panelMain.add(jProgressBar, BorderLayout.SOUTH);
		getContentPane().add(panelMain);
	}

	public void setMsg(final String msg) {
		runOnEventThread(new Runnable() {
			public void run() {
				jLabelMsg.setText(msg);
				// While the dialog is hidden, packing is left to setVisible(true), so a message
				// set before showing still sizes the dialog.
				if (isVisible()) pack();
			}
		});
	}

	public void setProgress(final int percent) {
		runOnEventThread(new Runnable() {
			public void run() {
				// The bar's model holds values outside 0 to 100 at its bounds.
				jProgressBar.setValue(percent);
			}
		});
	}

	public void setVisible(boolean b) {
		if (b) {
			pack();
			setLocationRelativeTo(owner);
		}
		super.setVisible(b);
	}

	void runOnEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}
}
