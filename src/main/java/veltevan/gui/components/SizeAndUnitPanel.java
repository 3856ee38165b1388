package veltevan.gui.components;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import tool.Tool;

/**
 * A size in MB entered as a number and a unit. A size above max is set back to max when the number
 * field loses the focus or the unit changes. (No action listener on the field, so Enter still
 * presses the dialog's default button.)
 */
public class SizeAndUnitPanel extends JPanel {
	long max;
	JTextField jTextSize = new JTextField();
	JComboBox jComboUnit = new JComboBox(new String[] { "MB", "GB", "TB", "PB" });
	BorderLayout borderLayout1 = new BorderLayout(5, 0);

	public SizeAndUnitPanel(long max, long initial) {
		this.max = max;
		try {
			jbInit(Tool.getSizeUnitStringArray(initial));
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	private void jbInit(String[] sizeUnit) throws Exception {
		jTextSize.setText(sizeUnit[0]);
		jComboUnit.setSelectedItem(sizeUnit[1]);
		jTextSize.addFocusListener(new SizeAndUnitPanel_jTextSize_focusAdapter(this));
		jComboUnit.addItemListener(new SizeAndUnitPanel_jComboUnit_itemAdapter(this));
		setLayout(borderLayout1);
		add(jTextSize, BorderLayout.CENTER);
		add(jComboUnit, BorderLayout.EAST);
	}

	/**
	 * Sets the fields to max when the entered size exceeds it. Text that is no size is left as is.
	 */
	void checkMax() {
		try {
			if (Tool.getUnitStringSize(toString()) <= max) return;
		} catch (NumberFormatException e) {
			return;
		}
		String[] sizeUnit = Tool.getSizeUnitStringArray(max);
		jTextSize.setText(sizeUnit[0]);
		jComboUnit.setSelectedItem(sizeUnit[1]);
	}

	void jTextSize_focusLost(FocusEvent e) {
		checkMax();
	}

	void jComboUnit_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) checkMax();
	}

	/**
	 * The size as "<number> <unit>", the text Tool.getUnitStringSize reads.
	 */
	public String toString() {
		return jTextSize.getText().trim() + " " + jComboUnit.getSelectedItem();
	}
}

class SizeAndUnitPanel_jTextSize_focusAdapter extends FocusAdapter {
	SizeAndUnitPanel adaptee;

	SizeAndUnitPanel_jTextSize_focusAdapter(SizeAndUnitPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.jTextSize_focusLost(e);
	}
}

class SizeAndUnitPanel_jComboUnit_itemAdapter implements java.awt.event.ItemListener {
	SizeAndUnitPanel adaptee;

	SizeAndUnitPanel_jComboUnit_itemAdapter(SizeAndUnitPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.jComboUnit_itemStateChanged(e);
	}
}
