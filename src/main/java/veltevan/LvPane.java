/*
 * Builds the Pools tab from the device wrapper's shared models plus its own LD/LV table model, and
 * sends every button through button_actionPerformed by its action command. Selecting a pool row
 * swaps the pool-LD list to that DummySAS's list model. Each operation calls a DummySAS, a
 * DummySASMediaExtent or a dialog, then refresh or refreshLdLv rebuilds what changed. Failures are
 * printed and shown in an error box. The pane reads the device from the main frame when it is
 * built, so MainFrame must create the DummyDevice before this pane.
 */
package veltevan;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import veltevan.dialog.DialogMultiInput;
import veltevan.dialog.PoolThresholdDlg;
import veltevan.gui.components.SizeAndUnitPanel;
import veltevan.partition.PartitionDlg;
import veltevan.view.ColorfulJTable;
import veltevan.wizard.VirtualPartitionWizardDlg;

import tool.Tool;

/**
 * The Pools tab: the virtual LV pools, the LDs of the selected pool, the media extents, and the
 * LDs and LVs of the device, with the pool operations.
 */
public class LvPane extends JPanel
{
	MainFrame mainFrame;
	DummyDevice dd;
	/**
	 * Created on first use by getPoolThresholdDlg and then reused for every pool.
	 */
	PoolThresholdDlg poolThresholdDlg;
	JTable jTablePool = new ColorfulJTable();
	JList jListPoolLd = new JList();
	JTable jTableMediaExtent = new ColorfulJTable();
	/**
	 * Owned by this pane, not the device; column 0 holds the DummyLD object itself and is hidden
	 * from the view.
	 */
	DefaultTableModel tabmodLdLv;
	JTable jTableLdLv = new ColorfulJTable();
	JPanel panelTables = new JPanel();
	JPanel panelButtons = new JPanel();

	public LvPane(MainFrame mainFrame)
	{
		this.mainFrame = mainFrame;
		// Read once, so this pane always shows the device that was current when it was built.
		this.dd = mainFrame.getCurrentDevice();
		// Column names are split on commas, so the first name belongs to column 0, which jbInit
		// hides.
		tabmodLdLv = new DefaultTableModel(mainFrame.getProperty("tableLdLv_columns").split(","), 0);
		// Layout errors are printed, not thrown, so the pane is still built with whatever parts
		// were added.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// The pool model is the device's shared tabmodVLvs; removing column 0 from the view leaves
		// it in the model, where the listener and getSelectedSAS read the DummySAS.
		jTablePool.setModel(dd.tabmodVLvs);
		// column 0 holds the DummySAS of the row
		jTablePool.removeColumn(jTablePool.getColumnModel().getColumn(0));
		// Single selection, so getSelectedRow names exactly one pool.
		jTablePool.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTablePool.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int row = jTablePool.getSelectedRow();
				// A row below 0 means nothing is selected, so an empty model replaces the old
				// pool's LDs instead of leaving them shown.
				jListPoolLd.setModel(row < 0 ? new DefaultListModel() : ((DummySAS)dd.tabmodVLvs.getValueAt(row, 0)).getLdListModel());
			}
		});
		jTableMediaExtent.setModel(dd.tabmodMediaExtent);
		jTableLdLv.setModel(tabmodLdLv);
		// removeColumn changes only the view; the model keeps the DummyLD in column 0 for the
		// partitions button.
		jTableLdLv.removeColumn(jTableLdLv.getColumnModel().getColumn(0));
		refreshLdLv();

		panelTables.setLayout(new GridLayout(2, 2, 5, 5));
		panelTables.add(new JScrollPane(jTablePool));
		panelTables.add(new JScrollPane(jListPoolLd));
		panelTables.add(new JScrollPane(jTableMediaExtent));
		panelTables.add(new JScrollPane(jTableLdLv));

		// Two rows of five cells fit the ten button keys.
		panelButtons.setLayout(new GridLayout(2, 5, 5, 5));
		panelButtons.setBackground(MainFrame.mainBackground);
		// Each key is both the property looked up for the label and the action command compared in
		// button_actionPerformed, so a key renamed here must be renamed there too.
		String[] keys = { "lvPane_create", "lvPane_expand", "lvPane_partitions", "lvPane_threshold",
			"lvPane_delete", "lvPane_online", "lvPane_recover", "lvPane_clearSuspectData",
			"lvPane_extentOnline", "lvPane_ldLvPartitions" };
		for (int i = 0; i < keys.length; i++)
		{
			JButton button = new JButton(mainFrame.getProperty(keys[i]));
			button.setActionCommand(keys[i]);
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					button_actionPerformed(e);
				}
			});
			panelButtons.add(button);
		}
		setLayout(new BorderLayout(5, 5));
		setBackground(MainFrame.mainBackground);
		add(panelTables, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);
	}

	/**
	 * The device's LDs, then its LVs.
	 */
	ArrayList getLdLvs()
	{
		// LDs come before LVs; within each group the order is the HashMap's, not the id order.
		ArrayList ldLvs = new ArrayList(dd.LDs.values());
		ldLvs.addAll(dd.LVs.values());
		return ldLvs;
	}

	/**
	 * Lists the device's LDs and LVs with their free space; column 0 holds the DummyLD.
	 */
	void refreshLdLv()
	{
		// Clears the rows first so repeated calls do not append duplicates.
		tabmodLdLv.setRowCount(0);
		ArrayList ldLvs = getLdLvs();
		for (int i = 0; i < ldLvs.size(); i++)
		{
			DummyLD ld = (DummyLD)ldLvs.get(i);
			Vector row = new Vector();
			// The wrapper itself goes in column 0 so a handler gets the DummyLD back without
			// looking it up by name.
			row.addElement(ld);
			row.addElement(ld.toString());
			row.addElement(Tool.getSizeUnitString(ld.realLD.getSize()));
			row.addElement(Tool.getSizeUnitString(ld.realLD.getFreeSize()));
			row.addElement(mainFrame.getProperty(ld.isFatalFail() ? "ldStatusFatalFail" : "ldStatusGood"));
			tabmodLdLv.addRow(row);
		}
	}

	public PoolThresholdDlg getPoolThresholdDlg()
	{
		if (poolThresholdDlg == null) poolThresholdDlg = new PoolThresholdDlg(mainFrame);
		return poolThresholdDlg;
	}

	DummySAS getSelectedSAS()
	{
		// With no selection a warning is shown and null returned; every caller must stop on null.
		int row = jTablePool.getSelectedRow();
		if (row < 0)
		{
			JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty("message_selectALv"),
				mainFrame.getProperty("message_title_warning"), JOptionPane.WARNING_MESSAGE);
			return null;
		}
		return (DummySAS)dd.tabmodVLvs.getValueAt(row, 0);
	}

	/**
	 * Shows the extents, the pool's row and the drives again after a change on the device.
	 */
	void refresh(DummySAS dsas) throws Exception
	{
		// Rewraps all media extents and their table, then updates this pool's row, then the drive
		// table, whose free sizes change with the pool.
		dd.initDummySAS_ME();
		dsas.update();
		refreshLdLv();
	}

	/**
	 * Asks for a size and an LD or LV with free space that is not a member of pool (when given;
	 * else nameField asks for the new pool's name). Returns the drive and the size, or null when
	 * cancelled.
	 */
	Object[] askLdLvAndSize(String title, JComponent nameField, DummySAS pool)
	{
		JComboBox jComboLdLv = new JComboBox();
		// Largest free size among the offered drives, in MB, passed as both arguments of the size
		// panel; with drives of 100 and 300 MB free it is 300.
		long maxFree = 0;
		ArrayList ldLvs = getLdLvs();
		for (int i = 0; i < ldLvs.size(); i++)
		{
			DummyLD ld = (DummyLD)ldLvs.get(i);
			long free = ld.realLD.getFreeSize();
			// Drives with no free space are left out, and when expanding, so are drives that are
			// already members of the pool.
			if (free > 0 && (pool == null || !pool.IsMyMember(ld.getId())))
			{
				jComboLdLv.addItem(ld);
				maxFree = Math.max(maxFree, free);
			}
		}
		// When a pool is given, its name is appended to the first label, so that row names the
		// pool being expanded.
		String[] labels = { mainFrame.getProperty("lvPane_poolName") + ":" + (pool == null ? "" : "  " + pool),
			mainFrame.getProperty("lvPane_ldLv") + ":",
			mainFrame.getProperty("partitionDialogPartSize") + ":" };
		JComponent[] fields = { nameField, jComboLdLv, new SizeAndUnitPanel(maxFree, maxFree) };
		DialogMultiInput dialog = new DialogMultiInput(mainFrame, title, labels, fields);
		ArrayList result = dialog.showAndGetResult();
		// Returns null on cancel, and also when the combo box is empty because no drive had free
		// space.
		if (dialog.flagCancel || jComboLdLv.getSelectedItem() == null) return null;
		// The size text is parsed back to MB, e.g. "1.5 GB" gives 1536; text that is not a size
		// throws NumberFormatException, which the button handler shows as an error.
		return new Object[] { jComboLdLv.getSelectedItem(), Long.valueOf(Tool.getUnitStringSize((String)result.get(2))) };
	}

	void button_actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		try
		{
			if (command.equals("lvPane_create"))
			{
				// The name field is passed into the dialog and read only after it closes.
				JTextField jTextName = new JTextField();
				Object[] ldLvAndSize = askLdLvAndSize(mainFrame.getProperty("lvPane_create"), jTextName, null);
				if (ldLvAndSize == null) return;
				new VirtualPartitionWizardDlg(mainFrame, (DummyLD)ldLvAndSize[0], jTextName.getText(),
					((Long)ldLvAndSize[1]).longValue()).setVisible(true);
				// The wizard creates the pool itself; only the drive table is refreshed here.
				refreshLdLv();
			}
			else if (command.equals("lvPane_extentOnline"))
			{
				int row = jTableMediaExtent.getSelectedRow();
				if (row < 0) return;
				// Column 0 holds the extent's hex uid, the same form used as the key of dd.SASMEs.
				DummySASMediaExtent dsme = (DummySASMediaExtent)dd.SASMEs.get(dd.tabmodMediaExtent.getValueAt(row, 0));
				dsme.bringOnline();
				refresh(dsme.getOwnSAS());
			}
			else if (command.equals("lvPane_ldLvPartitions"))
			{
				int row = jTableLdLv.getSelectedRow();
				if (row < 0) return;
				Object ldLv = tabmodLdLv.getValueAt(row, 0);
				// DummyLV extends DummyLD, so the LV test must come first to pick the LV overload
				// of PartitionDlg.
				if (ldLv instanceof DummyLV)
					new PartitionDlg(mainFrame, (DummyLV)ldLv);
				else
					new PartitionDlg(mainFrame, (DummyLD)ldLv);
			}
			else
			{
				// Every remaining command works on the selected pool.
				DummySAS dsas = getSelectedSAS();
				if (dsas == null) return;
				if (command.equals("lvPane_expand"))
				{
					Object[] ldLvAndSize = askLdLvAndSize(mainFrame.getProperty("lvPane_expand"), null, dsas);
					if (ldLvAndSize == null) return;
					DummyLD ld = (DummyLD)ldLvAndSize[0];
					// Passes the pool's current extent count as the new extent's index, e.g. 3
					// when it has extents 0 to 2, and the drive's used size, e.g. 500 - 200 = 300
					// MB.
					dsas.setExtend(ld.getId(), dsas.getBelongMediaExtent().size(),
						ld.realLD.getSize() - ld.realLD.getFreeSize(), ((Long)ldLvAndSize[1]).longValue());
				}
				else if (command.equals("lvPane_partitions"))
					new PartitionDlg(mainFrame).showIt(dsas);
				else if (command.equals("lvPane_threshold"))
					getPoolThresholdDlg().showIt(dsas.realSAS);
				else if (command.equals("lvPane_online"))
					dsas.bringOnline();
				else if (command.equals("lvPane_recover"))
					dsas.recover();
				else if (command.equals("lvPane_clearSuspectData"))
					dsas.clearSuspectData();
				else if (command.equals("lvPane_delete"))
				{
					// After deletion the pool row is not refreshed; only the drive table, whose
					// free space changes, is rebuilt before returning.
					dsas.delMe();
					refreshLdLv();
					return;
				}
				// Shared refresh for expand, partitions, threshold, online, recover and clear.
				refresh(dsas);
			}
		}
		catch (Exception ex)
		{
			// Catches every failure of the handler, including bad size text, and reports its
			// message.
			Tool.printDebugMsg(ex);
			JOptionPane.showMessageDialog(mainFrame, ex.getMessage(), mainFrame.getProperty("message_title_error"),
				JOptionPane.ERROR_MESSAGE);
		}
	}
}
