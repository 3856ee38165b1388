/*
 * Checks the Pools tab's partition dialog by driving it as a user does. Each test starts a fresh
 * MainFrame on a new Device, whose one pool holds P0 (mapped) and P1, both 100 GB. It then opens
 * the dialog, clicks its buttons, answers its messages, and checks both the table shown and the
 * device's objects. Calls that raise a modal dialog run on their own thread through Ui.async, so
 * the test thread can answer the dialog. Waiting for the progress message to hide keeps assertions
 * from running while work is still in progress.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import autoraidclass.dataService.BAT;
import autoraidclass.dataService.SAS;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import veltevan.dialog.DialogMultiInput;
import veltevan.gui.components.SizeAndUnitPanel;
import veltevan.tool.ToolLib;

/**
 * The partition dialog's jobs, opened from the Pools tab as a user opens it.
 */
public class PartitionDlgTest
{
	MainFrame mf;
	DummyDevice dd;
	SAS pool;
	JDialog dialog;
	JTable list;

	/**
	 * Ui.start disposes every open window first, so a dialog left over from an earlier test cannot
	 * be found by its title.
	 */
	@Before
	public void start() throws Exception
	{
		mf = Ui.start();
		dd = mf.getCurrentDevice();
		pool = (SAS)dd.realDevice.sass.get(0);
	}

	/**
	 * Ui.click returns without waiting, so Ui.dialog polls up to 200 times at 50 ms for the dialog
	 * to show; the first table in it is the partition list.
	 */
	void open() throws Exception
	{
		Ui.select(mf.lvPane.jTablePool, 0);
		Ui.click(mf, mf.lvPane, "lvPane_partitions");
		dialog = Ui.dialog(mf.getProperty("partitionDialogTitle"));
		list = (JTable)Ui.all(dialog, JTable.class).get(0);
	}

	JButton button(String key)
	{
		// Matches on the shown text, the property's value, not on the key; if no button matches,
		// this gives null and the caller's isEnabled throws.
		return (JButton)Ui.find(dialog, c -> c instanceof JButton && mf.getProperty(key).equals(((JButton)c).getText()));
	}

	@Test
	public void listsThePartitionsAndEnablesConfigureOnSelection() throws Exception
	{
		open();
		assertEquals(2, list.getRowCount());
		assertEquals(Arrays.asList("P0", "100 GB", "Mapped"), Arrays.asList(list.getValueAt(0, 0), list.getValueAt(0, 1),
			list.getValueAt(0, 2)));
		assertTrue(button("partitionDialogConfigPart").isEnabled());
		Ui.onEdt(() -> { list.clearSelection(); return null; });
		assertFalse(button("partitionDialogConfigPart").isEnabled());
		assertFalse(button("partitionDialogDeletePart").isEnabled());
	}

	@Test
	public void createIsRefusedWithoutTheLicence() throws Exception
	{
		open();
		Ui.click(mf, dialog, "partitionDialogCreatePart");
		Ui.answer(mf.getProperty("message_addPoolFailed_License_Expired"), "OK");
		// Gives the dialog time to act after OK, so a partition created late would still show in
		// the counts below.
		Thread.sleep(200);
		assertEquals(2, pool.getVirtualPartitionVV().size());
		assertEquals(2, list.getRowCount());
	}

	@Test
	public void behindTheLicenceCheckSizesAreCheckedAndTheVVIsCreatedAndMapped() throws Exception
	{
		// 5120 MB is 5 GB, under the 10 GB minimum the message names; the check shows a modal
		// message, so it runs off the test thread.
		FutureTask<Boolean> small = Ui.async(() -> ToolLib.checkCreateVirtualPartitionCondition(mf, pool, "5120"));
		Ui.answer(mf.getProperty("VirtualWizard_PartlessThanMinPartSize").replaceAll("#MinPartSize#", "10 GB"), "OK");
		assertFalse(small.get());
		// Counted as below, the pool has 1048576 − 2 × 103424 = 841728 MB free, so 900000 MB
		// cannot fit.
		FutureTask<Boolean> big = Ui.async(() -> ToolLib.checkCreateVirtualPartitionCondition(mf, pool, "900000"));
		Ui.answer(mf.getProperty("createVirtualPartError_SizeNotAvailable"), "OK");
		assertFalse(big.get());
		assertTrue(ToolLib.checkCreateVirtualPartitionCondition(mf, pool, "20480"));

		Ui.onEdt(() -> ToolLib.createVV(mf, dd.realDevice, pool, 20480L, 20480L, "DB", "", true));
		BAT vv = (BAT)pool.getVirtualPartitionVV().get(2);
		assertEquals("DB", vv.getName());
		assertEquals(20480L, vv.getSize());
		// Each partition is counted as its size plus 1024 MB: 1048576 − 2 × 103424 − 21504 =
		// 820224 MB free.
		assertEquals(1048576L - 2 * 103424L - 21504L, pool.getPoolFreePartitionSize(1024L));
		// Searches upward from the last row for the new volume's uid; --row has no lower bound, so
		// a missing row ends in an exception rather than an assertion.
		int row = dd.getDefaultTableModelBAT().getRowCount();
		while (!String.valueOf(vv.getBATUid()).equals(dd.getDefaultTableModelBAT().getValueAt(--row, 0)));
		// P0 already holds 0/0/0 and the device refuses a taken LUN, so the new volume is expected
		// on LUN 1.
		assertEquals("0/0/1", dd.getDefaultTableModelBAT().getValueAt(row, 5));
		open();
		assertEquals("DB", list.getValueAt(2, 0));
	}

	/** Configures the selected partition with this name and expansion in GB. */
	void configure(String name, String expandGB) throws Exception
	{
		// Fields are found by order: the first text field is the name, the second the expansion,
		// and the first combo its unit. All three are set in one event-thread call before OK is
		// pressed.
		Ui.click(mf, dialog, "partitionDialogConfigPart");
		JDialog input = Ui.dialog(mf.getProperty("partitionDialogConfigPartTitle"));
		ArrayList texts = Ui.all(input, JTextField.class);
		Ui.onEdt(() -> {
			((JTextField)texts.get(0)).setText(name);
			((JComboBox)Ui.all(input, JComboBox.class).get(0)).setSelectedItem("GB");
			((JTextField)texts.get(1)).setText(expandGB);
			return null;
		});
		Ui.press(input, "OK");
	}

	@Test
	public void configureRenamesAndExpands() throws Exception
	{
		open();
		BAT p0 = (BAT)pool.getVirtualPartitionVV().get(0);
		long free = pool.getPoolFreePartitionSize(1024L);
		configure("DB1", "10");
		Ui.waitUntil(() -> "DB1".equals(list.getValueAt(0, 0)) && !mf.getProgressMessage().isVisible());
		assertEquals("DB1", p0.getName());
		// 102400 + 10240 = 112640 MB; the pool's free space drops by the same 10240 MB.
		assertEquals(102400L + 10240L, p0.getSize());
		assertEquals(free - 10240L, pool.getPoolFreePartitionSize(1024L));
	}

	@Test
	public void configureRefusesLongAndEmptyNames() throws Exception
	{
		open();
		BAT p0 = (BAT)pool.getVirtualPartitionVV().get(0);
		// Seventeen letters, one over the 16 the message allows.
		configure("ABCDEFGHIJKLMNOPQ", "10");
		Ui.answer(mf.getProperty("partitionPanel_setPartitionNameExceed16"), "OK");
		configure("", "0");
		Ui.answer(mf.getProperty("partitionDialog_inputPartName"), "OK");
		Ui.waitUntil(() -> !mf.getProgressMessage().isVisible());
		assertEquals("P0", p0.getName());
		assertEquals(102400L, p0.getSize());
	}

	@Test
	public void deleteUnmapsAndRemovesThePartition() throws Exception
	{
		open();
		BAT p0 = (BAT)pool.getVirtualPartitionVV().get(0);
		Ui.click(mf, dialog, "partitionDialogDeletePart");
		Ui.answer(mf.getProperty("message_deleteDSPartition"), "Yes");
		// Deleting the mapped P0 also removes its host LUN, the only one the device held, and
		// leaves dd.HCs empty.
		Ui.waitUntil(() -> list.getRowCount() == 1 && !mf.getProgressMessage().isVisible());
		assertNull(dd.realDevice.getBATObject(p0.getBATUid()));
		assertTrue(dd.realDevice.hostLuns.isEmpty());
		assertTrue(dd.HCs.isEmpty());
		assertEquals("P1", list.getValueAt(0, 0));

		// Clearing the selection disables Delete, so it is enabled by hand to reach the
		// no-selection message, which leaves P1 in place.
		Ui.onEdt(() -> { list.clearSelection(); button("partitionDialogDeletePart").setEnabled(true); return null; });
		Ui.click(mf, dialog, "partitionDialogDeletePart");
		Ui.answer(mf.getProperty("message_selectAPartition"), "OK");
		assertEquals(1, list.getRowCount());
	}

	@Test
	public void ldAndLvPartitionsAreListed() throws Exception
	{
		// LD0's 2 TB holds the 1 TB pool and 1 TB free; LV3's 800 GB is all free.
		String[][] expected = { { "LD0", "SAS1", "1 TB", "Free", "1 TB" }, { "LV3", "Free", "800 GB" } };
		for (String[] drive : expected)
		{
			int row = 0;
			while (!drive[0].equals(mf.lvPane.tabmodLdLv.getValueAt(row, 1))) row++;
			Ui.select(mf.lvPane.jTableLdLv, row);
			Ui.click(mf, mf.lvPane, "lvPane_ldLvPartitions");
			dialog = Ui.dialog(mf.getProperty("configExistLd_EditPartitionDialogTitle"));
			list = (JTable)Ui.all(dialog, JTable.class).get(0);
			ArrayList cells = new ArrayList();
			for (int i = 0; i < list.getRowCount(); i++)
			{
				cells.add(list.getValueAt(i, 0));
				cells.add(list.getValueAt(i, 1));
			}
			assertEquals(Arrays.asList(drive).subList(1, drive.length), cells);
			assertFalse(button("partitionDialogCreatePart").isEnabled());
			Ui.click(mf, dialog, "partitionDialogClose");
			// Both dialogs share one title, so the loop waits for this one to close before looking
			// for the next.
			Ui.waitUntil(() -> !dialog.isShowing());
		}
	}

	@Test
	public void multiInputReturnsOneEntryPerComponentOrCancels() throws Exception
	{
		// The null component still yields an entry, the empty string, so the result keeps one
		// entry per component.
		JComponent[] fields = { new JTextField("x"), null, new SizeAndUnitPanel(20480L, 10240L) };
		DialogMultiInput ok = Ui.onEdt(() -> new DialogMultiInput(mf, "T1", new String[] { "a", "b", "c" }, fields));
		FutureTask<ArrayList<String>> result = Ui.async(() -> ok.showAndGetResult());
		JDialog d = Ui.dialog("T1");
		// The second text field belongs to the size panel; 1 TB, 1048576 MB, comes back as 20 GB,
		// the 20480 MB the panel was built with.
		Ui.onEdt(() -> {
			((JTextField)Ui.all(d, JTextField.class).get(1)).setText("1");
			// a size above the panel's maximum is set back to it
			((JComboBox)Ui.all(d, JComboBox.class).get(0)).setSelectedItem("TB");
			return null;
		});
		Ui.press(d, "OK");
		assertEquals(Arrays.asList("x", "", "20 GB"), result.get());
		assertFalse(ok.flagCancel);

		// Pass 0 presses Cancel and pass 1 closes the window; cancelled.get() waits for the dialog
		// to close before flagCancel is read.
		for (int way = 0; way < 2; way++)
		{
			DialogMultiInput cancel = Ui.onEdt(() -> new DialogMultiInput(mf, "T2", new String[] { "a" },
				new JComponent[] { new JTextField() }));
			FutureTask<ArrayList<String>> cancelled = Ui.async(() -> cancel.showAndGetResult());
			JDialog c = Ui.dialog("T2");
			if (way == 0)
				Ui.press(c, "Cancel");
			else
				Ui.onEdt(() -> { c.dispatchEvent(new WindowEvent(c, WindowEvent.WINDOW_CLOSING)); return null; });
			cancelled.get();
			assertTrue(cancel.flagCancel);
		}
	}
}
