/*
 * A wizard dialog holding one partition page, with Finish and Cancel. The constructor stores the
 * pool name and size in the setting, builds the buttons, then fills the page from that setting and
 * packs. Finish checks the page and reads its entries and reserve ratio. It then closes the
 * dialog, and only after that creates the pool on the LD or LV and its partitions through ToolLib.
 * Cancel just disposes and creates nothing.
 */
package veltevan.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.DummyDevice;
import veltevan.DummyLD;
import veltevan.DummySAS;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.tool.ToolLib;

import tool.Tool;

/**
 * Hosts VirtualPartitionWizardPage for a new pool on an LD or LV. Finish creates the pool and
 * then, when the licence allows it, the partitions the page lists.
 */
public class VirtualPartitionWizardDlg extends InternalDialog
{
	MainFrame mainFrame;
	DummyLD ldLv;
	VirtualPartitionWizardSetting setting = new VirtualPartitionWizardSetting();
	VirtualPartitionWizardPage page;
	JPanel panelButtons = new JPanel();
	JButton jButtonFinish = new JButton();
	JButton jButtonCancel = new JButton();

	public VirtualPartitionWizardDlg(MainFrame mainFrame, DummyLD ldLv, String poolName, long poolSize)
	{
		super(mainFrame, mainFrame.getProperty("vpartwizard_title"), true, false);
		this.mainFrame = mainFrame;
		this.ldLv = ldLv;
		setting.vLVname = poolName;
		setting.poolSize = poolSize;
		page = new VirtualPartitionWizardPage(mainFrame);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
		// Fills the page from the name and size set above; pack comes after it so the page's rows
		// count in the dialog's size.
		page.initPage(setting);
		pack();
		setLocationRelativeTo(null);
	}

	private void jbInit() throws Exception
	{
		jButtonFinish.setText(mainFrame.getProperty("vpartwizard_finish"));
		jButtonCancel.setText(mainFrame.getProperty("ButCancel"));
		jButtonFinish.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonFinish_actionPerformed(e);
			}
		});
		jButtonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 15, 6));
		panelButtons.setBackground(MainFrame.mainBackground);
		panelButtons.add(jButtonFinish);
		panelButtons.add(jButtonCancel);
		getContentPane().setBackground(MainFrame.mainBackground);
		getContentPane().add(page, BorderLayout.CENTER);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}

	void jButtonFinish_actionPerformed(ActionEvent e)
	{
		// A failed check returns with the dialog open and nothing created, so the entries can be
		// corrected.
		if (!page.checkCondition()) return;
		VirtualPartitionWizardSetting partitions = page.getSetting();
		DummyDevice dd = mainFrame.getCurrentDevice();
		// the share of the pool the page reserves for snapshot data
		int reserveRatio = !page.checkBoxReserveRatioForSnapshot.isSelected() ? 0 : Integer.parseInt(
			((String)page.comboBoxReserveRatioForSnapshot.getSelectedItem()).replaceAll("%", ""));
		// Disposed before any device call, so a failure below is shown over the main frame after
		// the wizard and its entries are gone.
		dispose();
		try
		{
			// The second argument is the LD or LV's used size, its size minus its free size.
			DummySAS dsas = DummySAS.create(ldLv.getId(), ldLv.realLD.getSize() - ldLv.realLD.getFreeSize(), 1, 8,
				setting.poolSize, reserveRatio, dd);
			dsas.realSAS.setName(setting.vLVname);
			dsas.initModels();
			if (!partitions.isCreateVirtualPartition || partitions.virtualPartitionEntryList.isEmpty()) return;
			// Checked only after the pool exists, so without the licence the new pool stays, with
			// an error message and no partitions.
			if (!ToolLib.canCreateVV(mainFrame))
			{
				JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty("message_addPoolFailed_License_Expired"),
					mainFrame.getProperty("message_title_error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Each entry's size is passed as both size and capacity, with no remote host; an
			// exception from any entry ends the loop and leaves the partitions made so far.
			for (int i = 0; i < partitions.virtualPartitionEntryList.size(); i++)
			{
				VirtualPartitionWizardSetting.VirtualPartitionEntry entry = partitions.virtualPartitionEntryList.get(i);
				ToolLib.createVV(mainFrame, dd.realDevice, dsas.realSAS, entry.partitionSize, entry.partitionSize,
					entry.partitionName, "", entry.isMap);
			}
		}
		catch (Exception ex)
		{
			Tool.printDebugMsg(ex);
			JOptionPane.showMessageDialog(mainFrame, ex.getMessage(), mainFrame.getProperty("message_title_error"),
				JOptionPane.ERROR_MESSAGE);
		}
	}
}
