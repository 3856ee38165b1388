/*
 * Builds a modal dialog with one row per label, each paired with the caller's input component, and
 * collects the entered values as strings. The constructor sizes the labels and components, and
 * jbInit lays them out in a two-column grid above a right-aligned OK/Cancel bar. showAndGetResult
 * packs and shows the dialog. Because the dialog is modal, that call blocks until OK, Cancel or
 * the close box disposes it, and then each component is read. Only OK clears the shared
 * flagCancel, so callers check it after showAndGetResult returns.
 */
package veltevan.dialog;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import veltevan.MainFrame;

import tool.Tool;

public class DialogMultiInput extends JDialog {
	MainFrame parent;
	JPanel panelMain = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanelButtons = new JPanel();
	JPanel jPanelAllInput = new JPanel();
	GroupBox groupBoxAllInput = new GroupBox();
	/**
	 * Holds one label per entry of the labels array, indexed the same as inputPanel.
	 */
	JLabel inputLabel[];
	/**
	 * Holds the caller's own array of components by reference, so their text can still be read
	 * after the dialog is disposed.
	 */
	JComponent inputPanel[];

	JButton jButtonOK = new JButton();
	JButton jButtonCancel = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	FlowLayout fLayout1 = new FlowLayout();

	/**
	 * Starts true and is set false only by the OK button, so Cancel and the close box both report
	 * a cancel.
	 */
	public boolean flagCancel = true;

	public DialogMultiInput(MainFrame frame, String dialogTitle, String labels[], JComponent components[]) {
		// Uses default sizes: labels 150 pixels wide, components 280 wide, rows 25 high.
		this(frame, dialogTitle, labels, components, 150, 280, 25);
	}

	public DialogMultiInput(MainFrame frame, String dialogTitle, String labels[], JComponent components[],
			int labelWidth, int textWidth, int height) {
		super(frame.desk, dialogTitle);
		this.parent = frame;
		// The loop runs over labels.length, so components needs at least that many entries; a null
		// entry gives a label-only row.
		this.inputLabel = new JLabel[labels.length];
		this.inputPanel = components;
		for (int i = 0; i < labels.length; i++) {
			inputLabel[i] = new JLabel();
			inputLabel[i].setText(labels[i]);
			inputLabel[i].setMinimumSize(new Dimension(labelWidth, height));
			inputLabel[i].setPreferredSize(new Dimension(labelWidth, height));

			if (this.inputPanel[i] != null) {
				this.inputPanel[i].setMinimumSize(new Dimension(textWidth, height));
				this.inputPanel[i].setPreferredSize(new Dimension(textWidth, height));
			}
		}
		// A failure while building the layout is logged and printed but not rethrown, so the
		// dialog object is still created.
		try {
			jbInit();

			pack();
			setLocationRelativeTo(null);
			// Pressing Enter activates OK.
			getRootPane().setDefaultButton(jButtonOK);
			setVisible(false);
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}

		// Closing the window counts as a cancel, the same as the Cancel button.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				flagCancel = true;
				dispose();
			}
		});
	}

	private void jbInit() throws Exception {
		flagCancel = true;
		jButtonOK.setText(parent.getProperty("ButOk"));

		jButtonOK.setPreferredSize(new Dimension(80, 22));
		jButtonOK.addActionListener(new DialogMultiInput_jButtonOK_actionAdapter(this));

		jButtonCancel.setText(parent.getProperty("ButCancel"));
		jButtonCancel.addActionListener(new DialogMultiInput_jButtonCancel_actionAdapter(this));
		jButtonCancel.setPreferredSize(new Dimension(90, 22));

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);
		setResizable(false);
		addFocusListener(new veltevan.dialog.DialogMultiInput_this_focusAdapter(this));

		jPanelAllInput.setLayout(gridBagLayout1);
		jPanelAllInput.setBackground(MainFrame.mainBackground);

		for (int i = 0; i < inputLabel.length; i++) {
			// Places the label in column 0 with zero weight; the insets and fill given here are
			// replaced just below.
			GridBagConstraints jLabelGridConstraints = new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 20), 0, 0);

			jLabelGridConstraints.insets = new Insets(10, 15, 0, 0);
			jLabelGridConstraints.fill = GridBagConstraints.BOTH;

			// Places the component in column 1, where weightx 1.0 gives it any extra width of the
			// panel.
			GridBagConstraints comboBoxGridConstraints = new GridBagConstraints(1, i, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0);
			comboBoxGridConstraints.fill = GridBagConstraints.BOTH;
			// The top inset of 10 on both cells spaces the rows apart.
			comboBoxGridConstraints.insets = new Insets(10, 0, 0, 15);

			// a row without an input component lets its label span both columns
			if (inputPanel[i] == null) {
				jLabelGridConstraints.gridwidth = 2;
			} else {
				jPanelAllInput.add(inputPanel[i], comboBoxGridConstraints);
			}
			jPanelAllInput.add(inputLabel[i], jLabelGridConstraints);
		}
		groupBoxAllInput.setLayout(new FlowLayout());
		groupBoxAllInput.setBackground(MainFrame.mainBackground);
		groupBoxAllInput.add(jPanelAllInput);

		fLayout1.setAlignment(FlowLayout.RIGHT);
		fLayout1.setVgap(6);
		fLayout1.setHgap(15);
		jPanelButtons.setLayout(fLayout1);
		jPanelButtons.setBackground(MainFrame.mainBackground);

		jPanelButtons.add(jButtonOK, null);
		jPanelButtons.add(jButtonCancel, null);

		panelMain.setLayout(borderLayout1);
		panelMain.setBackground(MainFrame.mainBackground);

		panelMain.add(jPanelButtons, java.awt.BorderLayout.SOUTH);
		panelMain.add(groupBoxAllInput, java.awt.BorderLayout.CENTER);
		this.getContentPane().add(panelMain);
	}

	/**
	 * The call blocks in setVisible(true) because the dialog is modal, so values are read only
	 * after it closes. It returns one string per component: the text of a JTextField or JTextArea,
	 * toString() for any other type, and an empty string for a null entry. A list is returned even
	 * on cancel, so check flagCancel.
	 */
	public ArrayList<String> showAndGetResult() {
		pack();
		setVisible(true);

		String getInput;
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < this.inputPanel.length; i++) {
			getInput = "";
			if (this.inputPanel[i] != null) {
				if (this.inputPanel[i] instanceof JTextField) {
					getInput = ((JTextField) this.inputPanel[i]).getText();
				} else if (this.inputPanel[i] instanceof JTextArea) {
					getInput = ((JTextArea) this.inputPanel[i]).getText();
				} else {
					getInput = this.inputPanel[i].toString();
				}
			}
			result.add(getInput);
		}
		return result;
	}

	/**
	 * Keeps flagCancel true so the caller, resumed from showAndGetResult, sees a cancel.
	 */
	void jButtonCancel_actionPerformed(ActionEvent e) {
		flagCancel = true;
		setVisible(false);
		dispose();
	}

	/**
	 * Clears flagCancel before dispose so the caller, resumed from showAndGetResult, sees an OK.
	 */
	void jButtonOK_actionPerformed(ActionEvent e) {
		setVisible(false);
		flagCancel = false;
		dispose();
	}

	/**
	 * Receives the dialog's focus events through the focus adapter and does nothing with them.
	 */
	void this_focusGained(FocusEvent e) {
	}
}

/**
 * Forwards OK button clicks to the dialog's handler.
 */
class DialogMultiInput_jButtonOK_actionAdapter implements java.awt.event.ActionListener {
	DialogMultiInput adaptee;

	DialogMultiInput_jButtonOK_actionAdapter(DialogMultiInput adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonOK_actionPerformed(e);
	}
}

/**
 * Forwards Cancel button clicks to the dialog's handler.
 */
class DialogMultiInput_jButtonCancel_actionAdapter implements java.awt.event.ActionListener {
	DialogMultiInput adaptee;

	DialogMultiInput_jButtonCancel_actionAdapter(DialogMultiInput adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonCancel_actionPerformed(e);
	}
}

/**
 * Forwards focus-gained events on the dialog to this_focusGained.
 */
class DialogMultiInput_this_focusAdapter extends java.awt.event.FocusAdapter {
	DialogMultiInput adaptee;

	DialogMultiInput_this_focusAdapter(DialogMultiInput adaptee) {
		this.adaptee = adaptee;
	}

	public void focusGained(FocusEvent e) {
		adaptee.this_focusGained(e);
	}
}
