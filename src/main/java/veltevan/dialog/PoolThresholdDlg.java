/*
 * Modal dialog, created once and cached by LvPane, that lists the space thresholds of whichever
 * SAS showIt is given. The SAS is stored so Add and Modify can hand it to a new
 * PoolSetThresholdDlg. showIt must be called before Add, Modify or getSpaceThreshold, which all
 * read sas. Each row shows the first, third and fourth ints of a threshold entry, the third turned
 * into text through PoolSetThresholdDlg.policyCode.
 */
package veltevan.dialog;

import autoraidclass.dataService.SAS;
import autoraidclass.dataService.SpaceThresholdDes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.view.ColorfulJTable;

import tool.Tool;

/**
 * Lists a pool's space thresholds. Add and Modify open PoolSetThresholdDlg, which sets them on the
 * device and shows the list again.
 */
public class PoolThresholdDlg extends InternalDialog {
	MainFrame mainFrame;
	SAS sas;
	/**
	 * Cells are read-only, so the list changes only through the set dialog.
	 */
	DefaultTableModel tableModel = new DefaultTableModel() {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	JTable jTablePolicy = new ColorfulJTable();
	JPanel panelButtons = new JPanel();
	JButton jButtonAdd = new JButton();
	JButton jButtonModify = new JButton();
	JButton jButtonClose = new JButton();

	public PoolThresholdDlg(MainFrame mainFrame) {
		// Modal and not resizable.
		super(mainFrame, mainFrame.getProperty("poolThresholdDialogTitle"), true, false);
		this.mainFrame = mainFrame;
		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// Column names come from one comma-separated property.
		tableModel.setColumnIdentifiers(mainFrame.getProperty("tableThreshold_columns").split(","));
		jTablePolicy.setModel(tableModel);
		jTablePolicy.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane jScrollPane = new JScrollPane(jTablePolicy);
		jScrollPane.setPreferredSize(new Dimension(560, 160));
		jButtonAdd.setText(mainFrame.getProperty("poolThresholdDialogAdd"));
		jButtonModify.setText(mainFrame.getProperty("poolThresholdDialogModify"));
		jButtonClose.setText(mainFrame.getProperty("partitionDialogClose"));
		jButtonAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Mode 1 is passed for Add and 0 for Modify; PoolSetThresholdDlg reads it from
				// setCreate.
				openSetThreshold(1);
			}
		});
		jButtonModify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Modify does nothing without a selected row; the row itself is not passed, and
				// getJTablePolicy exposes the table.
				if (jTablePolicy.getSelectedRow() >= 0) openSetThreshold(0);
			}
		});
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides rather than disposes, so the cached instance can be shown again.
				setVisible(false);
			}
		});
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 15, 6));
		panelButtons.setBackground(MainFrame.mainBackground);
		panelButtons.add(jButtonAdd);
		panelButtons.add(jButtonModify);
		panelButtons.add(jButtonClose);
		getContentPane().setBackground(MainFrame.mainBackground);
		getContentPane().add(jScrollPane, BorderLayout.CENTER);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Reads the pool's thresholds back from the device and lists them.
	 */
	public void showIt(SAS sas) {
		this.sas = sas;
		// Reads the thresholds from the device before listing; a null spaceThres leaves the table
		// empty.
		sas.getThreshold();
		tableModel.setRowCount(0);
		for (int i = 0; sas.spaceThres != null && i < sas.spaceThres.entries.size(); i++) {
			int[] entry = (int[]) sas.spaceThres.entries.get(i);
			// An entry {80, 0, 1, 5} becomes the row "80 %", policyCode[1], "5".
			tableModel.addRow(new Object[] { entry[0] + " %", PoolSetThresholdDlg.policyCode[entry[2]],
					String.valueOf(entry[3]) });
		}
		// Modal, so this call returns only when the dialog is closed.
		setVisible(true);
	}

	/**
	 * The thresholds shown; null when the pool has none.
	 */
	public SpaceThresholdDes getSpaceThreshold() {
		return sas.spaceThres;
	}

	public JTable getJTablePolicy() {
		return jTablePolicy;
	}

	void openSetThreshold(int setCreate) {
		// A new set dialog each time; its pool and mode are set before it is shown.
		PoolSetThresholdDlg dlg = new PoolSetThresholdDlg(mainFrame);
		dlg.SASOrBAS = sas;
		dlg.setCreate = setCreate;
		dlg.setTitle(mainFrame.getProperty("setThresholdDialogTitle"));
		dlg.setVisible(true);
	}
}
