/*
 * A modal threshold dialog: a percent field and a policy combo box built from the given policies,
 * over right-aligned OK and Cancel buttons. The constructor creates the combo, then jbInit lays
 * everything out and calls the subclass's setText before pack. OK and Cancel reach the dialog
 * through the two adapter classes below. OK disposes only when the subclass's butOk returns true,
 * while Cancel and the close box always dispose.
 */
package veltevan.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.MainFrame;

import tool.Tool;

/**
 * Modal dialog for one space threshold: a percent and a policy. Subclasses set the texts
 * (setText, called while the dialog is built) and apply the values (butOk).
 */
public abstract class SetThresholdDialog extends JDialog {
	protected MainFrame parent;
	/** The object the threshold is set on, given by the caller. */
	protected Object SASOrBAS;
	/** 1: add a threshold, 0: modify the selected one. */
	protected int setCreate;

	JPanel panelMain = new JPanel();
	JPanel panelInput = new JPanel();
	JPanel panelButtons = new JPanel();
	protected JLabel jLabelThreshold = new JLabel();
	protected JLabel jLabelPolicy = new JLabel();
	JLabel jLabelPercent = new JLabel("%");
	JTextField jTextPercent = new JTextField(4);
	/**
	 * Created in the constructor rather than here, because its items are the constructor's
	 * policies array; it must exist before jbInit adds it to the grid.
	 */
	JComboBox jComboPolicy;
	JButton jButtonOK = new JButton();
	JButton jButtonCancel = new JButton();

	public SetThresholdDialog(MainFrame parent, String[] policies) {
		// True makes the dialog modal, so setVisible(true) blocks the caller until the dialog is
		// disposed.
		super(parent.desk, true);
		this.parent = parent;
		jComboPolicy = new JComboBox(policies);
		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);
		Insets insets = new Insets(10, 15, 0, 15);
		panelInput.setLayout(new GridBagLayout());
		panelInput.setBackground(MainFrame.mainBackground);
		panelInput.add(jLabelThreshold, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		panelInput.add(jTextPercent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
		// Weight 1.0 puts the row's spare width on the percent sign's column, so the text field
		// keeps its four-column width.
		panelInput.add(jLabelPercent, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 0, 0, 15), 0, 0));
		panelInput.add(jLabelPolicy, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		// Spans the field's and the percent sign's columns and fills them, so the combo is as wide
		// as both together.
		panelInput.add(jComboPolicy, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 15), 0, 0));

		jButtonOK.addActionListener(new SetThresholdDialog_jButtonOK_actionAdapter(this));
		jButtonCancel.addActionListener(new SetThresholdDialog_jButtonCancel_actionAdapter(this));
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 15, 6));
		panelButtons.setBackground(MainFrame.mainBackground);
		panelButtons.add(jButtonOK);
		panelButtons.add(jButtonCancel);

		panelMain.setLayout(new BorderLayout());
		panelMain.setBackground(MainFrame.mainBackground);
		panelMain.add(panelInput, BorderLayout.CENTER);
		panelMain.add(panelButtons, BorderLayout.SOUTH);
		getContentPane().add(panelMain);
		// Enter in the percent field presses OK, taking the same butOk path as a click.
		getRootPane().setDefaultButton(jButtonOK);
		// Runs inside the superclass constructor, before the subclass's own field initialisers, so
		// setText must not rely on subclass fields; pack follows so its texts size the dialog.
		setText();
		pack();
		setLocationRelativeTo(parent);
	}

	public JTextField getJTextPercent() {
		return jTextPercent;
	}

	/**
	 * The index of the selected policy in the array given to the constructor.
	 */
	public int getPolicyCode() {
		// 0 for the first policy, which the combo selects by default when the array is not empty;
		// -1 when it is empty.
		return jComboPolicy.getSelectedIndex();
	}

	public JButton getJButtonOK() {
		return jButtonOK;
	}

	public JButton getJButtonCancel() {
		return jButtonCancel;
	}

	/**
	 * Applies the entered values; the dialog closes only when this returns true.
	 */
	public abstract boolean butOk();

	/**
	 * Sets the labels' and buttons' texts.
	 */
	public abstract void setText();

	void jButtonOK_actionPerformed(ActionEvent e) {
		// On false the dialog stays open with the entered values, so they can be corrected and OK
		// pressed again.
		if (butOk()) dispose();
	}

	void jButtonCancel_actionPerformed(ActionEvent e) {
		dispose();
	}
}

/**
 * Forwards the OK button's action to the dialog's package-private handler.
 */
class SetThresholdDialog_jButtonOK_actionAdapter implements ActionListener {
	SetThresholdDialog adaptee;

	SetThresholdDialog_jButtonOK_actionAdapter(SetThresholdDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonOK_actionPerformed(e);
	}
}

class SetThresholdDialog_jButtonCancel_actionAdapter implements ActionListener {
	SetThresholdDialog adaptee;

	SetThresholdDialog_jButtonCancel_actionAdapter(SetThresholdDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonCancel_actionPerformed(e);
	}
}
