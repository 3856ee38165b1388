package veltevan;

import javax.swing.JDialog;

/**
 * A dialog owned by the main window.
 */
public class InternalDialog extends JDialog {

	public InternalDialog(MainFrame mainFrame, String title, boolean modal, boolean resizable) {
		super(mainFrame.desk, title, modal);
		setResizable(resizable);
	}
}
