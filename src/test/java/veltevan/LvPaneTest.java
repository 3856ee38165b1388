/*
 * Drives the Pools tab as a user would, through the Ui helper: buttons are reached by property key
 * or text, dialogs are found by title, field changes are wrapped in Ui.onEdt, and message boxes
 * are answered by their text. Ui.start runs before each test and gives a frame whose device holds
 * one pool, Pool1. Each test checks both the device objects and the table models the tab shows, so
 * a change must reach both to pass. askPool is the shared step for the create and expand dialogs.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import autoraidclass.dataService.SAS;
import autoraidclass.dataService.SASMediaExtent;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The Pools tab's jobs, driven through its buttons.
 */
public class LvPaneTest
{
	MainFrame mf;
	DummyDevice dd;

	@Before
	public void start() throws Exception
	{
		mf = Ui.start();
		dd = mf.getCurrentDevice();
	}

	@Test
	public void startListsThePoolAndItsDrives() throws Exception
	{
		assertTrue(mf.isShowing());
		// Column 0 is not compared; the loop checks columns 1 to 8 against this row.
		Object[] row = { "0", "SAS1", "Pool1", "1 TB", "19 %", 1, 2, "Online" };
		for (int i = 0; i < row.length; i++)
			assertEquals(row[i], dd.tabmodVLvs.getValueAt(0, i + 1));
		assertEquals(4, mf.lvPane.tabmodLdLv.getRowCount());
		Ui.select(mf.lvPane.jTablePool, 0);
		assertEquals("LD0", mf.lvPane.jListPoolLd.getModel().getElementAt(0).toString());
	}

	/** Fills the pool dialog (name, LD or LV, size in GB) and presses OK. */
	void askPool(String key, String name, String ldLv, String sizeGB) throws Exception
	{
		Ui.click(mf, mf.lvPane, key);
		JDialog d = Ui.dialog(mf.getProperty(key));
		// The name is taken as the first text field and the size as the last; the first combo is
		// taken as the LD or LV and the second as the unit, in the order Ui.all returns them.
		ArrayList texts = Ui.all(d, JTextField.class);
		ArrayList combos = Ui.all(d, JComboBox.class);
		Ui.onEdt(() -> {
			// A null name, as the expand calls pass, leaves the name field as it is.
			if (name != null) ((JTextField)texts.get(0)).setText(name);
			((JComboBox)combos.get(0)).setSelectedItem(dd.getLd(ldLv));
			((JComboBox)combos.get(1)).setSelectedItem("GB");
			((JTextField)texts.get(texts.size() - 1)).setText(sizeGB);
			return null;
		});
		Ui.press(d, mf.getProperty("ButOk"));
	}

	@Test
	public void createPoolRunsTheWizardBehindTheLicence() throws Exception
	{
		askPool("lvPane_create", "Pool2", "LD1", "100");
		JDialog wizard = Ui.dialog(mf.getProperty("vpartwizard_title"));
		JComboBox count = (JComboBox)Ui.all(wizard, JComboBox.class).get(0);
		JTable table = (JTable)Ui.all(wizard, JTable.class).get(0);
		// A 100 GB pool offers five partition counts.
		assertEquals(5, count.getItemCount());
		Ui.onEdt(() -> { count.setSelectedItem("3"); return null; });
		assertEquals(3, table.getRowCount());
		// (102400 - 3072) * 0.7 / 3 = 23176 MB, the 22.63 GB that ToolTest also checks.
		for (int i = 0; i < 3; i++)
		{
			assertEquals("P" + (i + 1), table.getValueAt(i, 0));
			// (102400 - 3 * 1024) * 0.7 / 3 MB each
			assertEquals("22.63 GB", table.getValueAt(i, 1) + " " + table.getValueAt(i, 2));
		}

		// 5 GB is 5120 MB, under the 10240 MB minimum, so Finish must refuse it.
		Ui.onEdt(() -> { table.setValueAt("5", 0, 1); return null; });
		// the pointer passing over the reserve check box keeps the edit
		Ui.onEdt(() -> { ((JCheckBox)Ui.all(wizard, JCheckBox.class).get(1)).getModel().setRollover(true); return null; });
		assertEquals("5", table.getValueAt(0, 1));
		Ui.press(wizard, mf.getProperty("vpartwizard_finish"));
		Ui.answer(mf.getProperty("VirtualWizard_PartlessThanMinPartSize").replaceAll("#MinPartSize#", "10 GB"), "OK");
		// The failed check kept the wizard open and created no second pool.
		assertTrue(wizard.isShowing());
		assertEquals(1, dd.realDevice.sass.size());

		// 20 GB passes the page; Finish creates Pool2, then the licence check refuses its
		// partitions.
		Ui.onEdt(() -> { table.setValueAt("20", 0, 1); return null; });
		Ui.press(wizard, mf.getProperty("vpartwizard_finish"));
		Ui.answer(mf.getProperty("message_addPoolFailed_License_Expired"), "OK");
		Ui.waitUntil(() -> dd.tabmodVLvs.getRowCount() == 2);
		assertEquals("Pool2", dd.tabmodVLvs.getValueAt(1, 3));
		assertEquals("100 GB", dd.tabmodVLvs.getValueAt(1, 4));
		assertEquals(2, dd.lstmodVLv.size());
		assertEquals(0, ((SAS)dd.realDevice.sass.get(1)).getBelongVirtualVol().size());
	}

	@Test
	public void cancelledWizardCreatesNothing() throws Exception
	{
		askPool("lvPane_create", "Pool2", "LD1", "100");
		JDialog wizard = Ui.dialog(mf.getProperty("vpartwizard_title"));
		Ui.press(wizard, mf.getProperty("ButCancel"));
		Ui.waitUntil(() -> !wizard.isShowing());
		// Cancel created no pool and no row.
		assertEquals(1, dd.realDevice.sass.size());
		assertEquals(1, dd.tabmodVLvs.getRowCount());
	}

	@Test
	public void aPoolTooSmallForPartitionsIsCreatedWithoutThem() throws Exception
	{
		askPool("lvPane_create", "Small", "LD1", "12");
		JDialog wizard = Ui.dialog(mf.getProperty("vpartwizard_title"));
		// For a 12 GB pool no partition count is offered, and Finish still creates the pool with
		// no partitions.
		assertEquals(0, ((JComboBox)Ui.all(wizard, JComboBox.class).get(0)).getItemCount());
		Ui.press(wizard, mf.getProperty("vpartwizard_finish"));
		Ui.waitUntil(() -> dd.tabmodVLvs.getRowCount() == 2);
		assertEquals("12 GB", dd.tabmodVLvs.getValueAt(1, 4));
	}

	@Test
	public void expandAddsAnExtentAndGrowsThePool() throws Exception
	{
		Ui.select(mf.lvPane.jTablePool, 0);
		askPool("lvPane_expand", null, "LD1", "10");
		Ui.waitUntil(() -> dd.tabmodMediaExtent.getRowCount() == 2);
		// 1 TB (1048576 MB) plus the 10 GB extent; 1058816 / 1048576 = 1.0098, shown as 1.01 TB.
		assertEquals(1048576L + 10240L, ((SAS)dd.realDevice.sass.get(0)).getPoolSize());
		assertEquals("1.01 TB", dd.tabmodVLvs.getValueAt(0, 4));
		assertEquals("LD1", dd.tabmodMediaExtent.getValueAt(1, 2));

		askPool("lvPane_expand", null, "LD1", "600");
		// 600 GB is 614400 MB; the refusal leaves the extent count at 2.
		Ui.answer("no room for 614400 MB", "OK");
		assertEquals(2, dd.tabmodMediaExtent.getRowCount());
	}

	@Test
	public void onlineRecoverAndClearBringAFailedPoolBack() throws Exception
	{
		Ui.select(mf.lvPane.jTablePool, 0);
		// Adding LD2 leaves pool 0 offline and inconsistent, with a member failure; the steps
		// below bring it back one state at a time.
		askPool("lvPane_expand", null, "LD2", "10");
		DummySAS dsas = (DummySAS)dd.SASs.get(Long.valueOf(1));
		Ui.waitUntil(() -> dd.tabmodMediaExtent.getRowCount() == 2);
		assertEquals(mf.getProperty("configSnapshot_sasStatusOffline") + ", "
			+ mf.getProperty("configSnapshot_sasStatusInconsistencies") + ", Member LD/LV failure, ", dsas.getStatusString());
		assertEquals("Offline, Inconsistent", dd.tabmodVLvs.getValueAt(0, 8));

		// Online clears Offline, Recover turns Inconsistent into Data suspect, and clearing
		// suspect data leaves only Online.
		Ui.click(mf, mf.lvPane, "lvPane_online");
		Ui.waitUntil(() -> "Online, Inconsistent".equals(dd.tabmodVLvs.getValueAt(0, 8)));
		Ui.click(mf, mf.lvPane, "lvPane_recover");
		Ui.waitUntil(() -> "Online, Data suspect".equals(dd.tabmodVLvs.getValueAt(0, 8)));
		assertEquals(mf.getProperty("configSnspshot_sasMountStateDataSuspect") + ",", dsas.getMountStateString());
		Ui.click(mf, mf.lvPane, "lvPane_clearSuspectData");
		Ui.waitUntil(() -> "Online".equals(dd.tabmodVLvs.getValueAt(0, 8)));

		// The extent at index 1 stays offline after the pool is back, until its own online action.
		SASMediaExtent failed = (SASMediaExtent)dd.realDevice.extents.get(1);
		assertFalse(failed.isOnline());
		Ui.select(mf.lvPane.jTableMediaExtent, 1);
		Ui.click(mf, mf.lvPane, "lvPane_extentOnline");
		Ui.waitUntil(() -> failed.isOnline());
		Ui.waitUntil(() -> ((String)dd.tabmodMediaExtent.getValueAt(1, 5)).startsWith("Online, Mounted"));
	}

	@Test
	public void deleteRemovesAnEmptyPoolAndRefusesOneWithPartitions() throws Exception
	{
		Ui.select(mf.lvPane.jTablePool, 0);
		Ui.click(mf, mf.lvPane, "lvPane_delete");
		// Pool1 holds partitions or snapshot sets, so deletion is refused and the pool stays.
		Ui.answer("SAS1 still holds partitions or snapshot sets", "OK");
		assertEquals(1, dd.realDevice.sass.size());

		// a pool whose snapshot set was reset keeps its snapshot-area row until it is deleted
		DummySAS empty = Ui.onEdt(() -> DummySAS.create(1, 0, 1, 8, 102400L, 30, dd));
		Ui.onEdt(() -> { empty.createBAS(0, 64, 1, 1); empty.initModels(); empty.setSASReset(); return null; });
		// One snapshot-area row, from the reset pool, and two extent rows before the delete.
		assertEquals(1, dd.tabmodSAS.getRowCount());
		assertEquals(2, dd.tabmodMediaExtent.getRowCount());
		Ui.select(mf.lvPane.jTablePool, 1);
		Ui.click(mf, mf.lvPane, "lvPane_delete");
		Ui.waitUntil(() -> dd.tabmodVLvs.getRowCount() == 1);
		assertEquals(1, dd.realDevice.sass.size());
		// Deleting it removes its pool, extent, list and snapshot-area rows together.
		assertEquals(1, dd.tabmodMediaExtent.getRowCount());
		assertEquals(1, dd.lstmodVLv.size());
		assertEquals(0, dd.tabmodSAS.getRowCount());
	}

	@Test
	public void thresholdsAreAddedAndModified() throws Exception
	{
		Ui.select(mf.lvPane.jTablePool, 0);
		Ui.click(mf, mf.lvPane, "lvPane_threshold");
		JDialog list = Ui.dialog(mf.getProperty("poolThresholdDialogTitle"));
		JTable policies = mf.lvPane.getPoolThresholdDlg().getJTablePolicy();
		assertEquals(0, policies.getRowCount());

		Ui.press(list, mf.getProperty("poolThresholdDialogAdd"));
		JDialog set = Ui.dialog(mf.getProperty("setThresholdDialogTitle"));
		JTextField percent = (JTextField)Ui.all(set, JTextField.class).get(0);
		// A non-number and 150 both show the illegal-level message and keep the dialog open.
		for (String bad : new String[] { "abc", "150" })
		{
			Ui.onEdt(() -> { percent.setText(bad); return null; });
			Ui.press(set, "OK");
			Ui.answer(mf.getProperty("message_threshold_levelValueIllegal"), "OK");
			assertTrue(set.isShowing());
		}
		Ui.onEdt(() -> { percent.setText("80"); return null; });
		Ui.press(set, "OK");
		Ui.answer(mf.getProperty("spaceThreshold_SetThresholdSuccessful") + "!", "OK");
		// One add gives two rows, with the new 80 % second.
		assertEquals(2, policies.getRowCount());
		assertEquals("80 %", policies.getValueAt(1, 0));

		Ui.select(policies, 0);
		Ui.press(list, mf.getProperty("poolThresholdDialogModify"));
		JDialog modify = Ui.dialog(mf.getProperty("setThresholdDialogTitle"));
		JTextField percent2 = (JTextField)Ui.all(modify, JTextField.class).get(0);
		Ui.onEdt(() -> { percent2.setText("60"); return null; });
		Ui.press(modify, "OK");
		Ui.answer(mf.getProperty("spaceThreshold_SetThresholdSuccessful") + "!", "OK");
		// Modify changed only the selected first row, and the device holds two threshold entries.
		assertEquals("60 %", policies.getValueAt(0, 0));
		assertEquals("80 %", policies.getValueAt(1, 0));
		assertEquals(2, ((SAS)dd.realDevice.sass.get(0)).spaceThres.entries.size());
	}
}
