/*
 * Shows the device's SAS table and its BAT table, both owned by DummyDevice, and runs the four
 * snapshot buttons through button_actionPerformed. BAT rows map back to DummyBAT objects by
 * parsing the decimal uid in column 0 and looking up its hex form in dd.BATs. Create and
 * take-snapshot run on the calling thread; delete and reset run on a SwingWorker thread behind the
 * main frame's freeze dialog. Errors are printed and shown in an error box.
 */
package veltevan;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import veltevan.dialog.DialogMultiInput;
import veltevan.view.ColorfulJTable;

import tool.SwingWorker;
import tool.Tool;

/**
 * The Snapshots tab: the snapshot areas and every image (BAT) of the device, partitions included,
 * with the snapshot operations.
 */
public class SnapshotMaintainPane extends JPanel
{
	MainFrame mainFrame;
	DummyDevice dd;
	JTable jTableSAS = new ColorfulJTable();
	JTable jTableBAT = new ColorfulJTable();
	JPanel panelTables = new JPanel();
	JPanel panelButtons = new JPanel();

	public SnapshotMaintainPane(MainFrame mainFrame)
	{
		this.mainFrame = mainFrame;
		// Read once, so this pane always works on the device current when it was built.
		this.dd = mainFrame.getCurrentDevice();
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
		// Filled after jbInit and even when jbInit failed, since the model belongs to the device.
		initBATTableModel();
	}

	private void jbInit() throws Exception
	{
		// Column 0 of tabmodSAS holds the DummySAS that the reset button reads.
		jTableSAS.setModel(dd.tabmodSAS);
		jTableSAS.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTableBAT.setModel(dd.getDefaultTableModelBAT());
		// Several images can be deleted at once; take-snapshot uses only the first selected.
		jTableBAT.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		panelTables.setLayout(new GridLayout(2, 1, 5, 5));
		panelTables.add(new JScrollPane(jTableSAS));
		panelTables.add(new JScrollPane(jTableBAT));

		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 6));
		panelButtons.setBackground(MainFrame.mainBackground);
		String[] keys = { "snapshotPane_create", "snapshotPane_takeSnapshot", "snapshotPane_delete", "snapshotPane_reset" };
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
	 * Lists every BAT not being deleted: uid (decimal), image, BAS, name, size and host LUNs.
	 */
	public void initBATTableModel()
	{
		DefaultTableModel model = dd.getDefaultTableModelBAT();
		model.setRowCount(0);
		for (DummyBAT dbat : (Collection<DummyBAT>)dd.BATs.values())
		{
			// An image being deleted is left out, so it disappears on the next rebuild.
			if (dbat.deleting) continue;
			String luns = "";
			Vector lunMap = dbat.getLunMap();
			for (int i = 0; i < lunMap.size(); i++)
			{
				int[] lun = (int[])lunMap.get(i);
				// Each entry's three ints are joined by "/" and entries by ", ", e.g. {1,0,3} and
				// {2,1,0} give "1/0/3, 2/1/0".
				luns += (i == 0 ? "" : ", ") + lun[0] + "/" + lun[1] + "/" + lun[2];
			}
			Vector row = new Vector();
			// Stored in decimal; getSelectedBATs parses it back, so both sides must keep the same
			// radix.
			row.addElement(String.valueOf(dbat.realBAT.getBATUid()));
			row.addElement(dbat.toString());
			row.addElement(dbat.realBAT.getBASIdString());
			row.addElement(dbat.realBAT.getName());
			row.addElement(Tool.getSizeUnitString(dbat.realBAT.getSize()));
			row.addElement(luns);
			model.addRow(row);
		}
	}

	ArrayList getSelectedBATs()
	{
		ArrayList ret = new ArrayList();
		int[] rows = jTableBAT.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			// Turns the decimal cell into the hex map key, e.g. "255" gives the key "ff".
			long uid = Long.parseLong((String)dd.getDefaultTableModelBAT().getValueAt(rows[i], 0));
			ret.add(dd.BATs.get(Long.toHexString(uid)));
		}
		// The warning is shown here, so callers only need to return on an empty list.
		if (ret.isEmpty()) message("message_selectAnImage", JOptionPane.WARNING_MESSAGE);
		return ret;
	}

	void message(String key, int type)
	{
		// Error messages get the error title; every other type, warnings included, gets the
		// information title.
		JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty(key), mainFrame.getProperty(
			type == JOptionPane.ERROR_MESSAGE ? "message_title_error" : "message_title_information"), type);
	}

	void button_actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		try
		{
			if (command.equals("snapshotPane_create"))
			{
				// Copies the pool list as it is at the click into the combo box model.
				JComboBox jComboPool = new JComboBox(new DefaultComboBoxModel(dd.lstmodVLv.toArray()));
				DialogMultiInput dialog = new DialogMultiInput(mainFrame, mainFrame.getProperty("snapshotPane_create"),
					new String[] { mainFrame.getProperty("lvPane_poolName") + ":" }, new JComponent[] { jComboPool });
				dialog.showAndGetResult();
				if (dialog.flagCancel || jComboPool.getSelectedItem() == null) return;
				DummySAS dsas = (DummySAS)jComboPool.getSelectedItem();
				dsas.createBAS(0, 64, 1, 1);
				// Rebuilds the pool's models, then the BAT table, so the new set's images appear.
				dsas.initModels();
				initBATTableModel();
			}
			else if (command.equals("snapshotPane_takeSnapshot"))
			{
				ArrayList bats = getSelectedBATs();
				if (bats.isEmpty()) return;
				DummyBAT dbat = (DummyBAT)bats.get(0);
				// The pool is found through the image's set: its SAS uid, boxed as a Long, is the
				// key of dd.SASs.
				DummySAS dsas = (DummySAS)dd.SASs.get(Long.valueOf(dbat.getOwnBAS().realBAS.getSASUid()));
				if (dsas.getCodeOfCanDoOp("takeSnapshot") != DummySAS.CODE_ALLOW)
				{
					message("message_takeSnapshotLdLvFail", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The data returned by lock is handed back to unlock in finally, so the image is
				// unlocked even when act throws.
				byte[] lockData = dbat.lock();
				try
				{
					dbat.act(0);
				}
				finally
				{
					dbat.unlock(lockData);
				}
				dbat.ownBASSetPurge();
				message("message_snapshotTaken", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (command.equals("snapshotPane_delete"))
			{
				final ArrayList bats = getSelectedBATs();
				// Walks backwards so remove(i) never shifts an entry not yet checked; removing
				// index 2 of 4 leaves 0 and 1 in place.
				for (int i = bats.size() - 1; i >= 0; i--)
				{
					int code = ((DummyBAT)bats.get(i)).getCodeOfCanDoOp("delete");
					if (code != DummyBAT.CODE_ALLOW)
					{
						// A mapped image gets its own message; any other refusal is reported as a
						// rollback.
						message(code == DummyBAT.CODE_MAPPED ? "message_imageMapped" : "message_imageRollback",
							JOptionPane.ERROR_MESSAGE);
						bats.remove(i);
					}
				}
				if (bats.isEmpty()) return;
				runWithFreezeDialog(new SwingWorker()
				{
					public Object construct()
					{
						try
						{
							// The second argument is true only when more than one image is deleted
							// together.
							for (int i = 0; i < bats.size(); i++)
								((DummyBAT)bats.get(i)).duringMultiDelMe(false, bats.size() > 1);
						}
						catch (Exception ex)
						{
							// The first failure ends the loop, so later images are not tried, but
							// endMultiDelMe still runs on the first image.
							Tool.printDebugMsg(ex);
							JOptionPane.showMessageDialog(mainFrame, ex.getMessage(),
								mainFrame.getProperty("message_title_error"), JOptionPane.ERROR_MESSAGE);
						}
						((DummyBAT)bats.get(0)).endMultiDelMe();
						return this;
					}
				});
			}
			else if (command.equals("snapshotPane_reset"))
			{
				int row = jTableSAS.getSelectedRow();
				if (row < 0) return;
				// Model column 0 holds the DummySAS; it is final so the worker can use it.
				final DummySAS dsas = (DummySAS)dd.tabmodSAS.getValueAt(row, 0);
				runWithFreezeDialog(new SwingWorker()
				{
					public Object construct()
					{
						try
						{
							dsas.setSASReset();
						}
						catch (Exception ex)
						{
							Tool.printDebugMsg(ex);
							JOptionPane.showMessageDialog(mainFrame, ex.getMessage(),
								mainFrame.getProperty("message_title_error"), JOptionPane.ERROR_MESSAGE);
						}
						// The BAT table is rebuilt and the freeze dialog hidden whether or not the
						// reset succeeded.
						initBATTableModel();
						mainFrame.m_freezeDlg.setVisible(false);
						return this;
					}
				});
			}
		}
		catch (Exception ex)
		{
			Tool.printDebugMsg(ex);
			JOptionPane.showMessageDialog(mainFrame, ex.getMessage(), mainFrame.getProperty("message_title_error"),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Shows the freeze dialog while the worker deletes; the worker hides it when done.
	 */
	void runWithFreezeDialog(SwingWorker worker)
	{
		mainFrame.m_freezeDlg.setMsg(mainFrame.getProperty("operateSnapShot_deletingBAT"));
		mainFrame.m_freezeDlg.setVisible(true);
		// The worker is started only after the dialog has been shown.
		worker.start();
	}
}
