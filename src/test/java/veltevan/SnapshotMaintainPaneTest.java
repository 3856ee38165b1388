/*
 * Checks the Snapshots tab by clicking its buttons on a fresh MainFrame, then reading both the BAT
 * table model and the device's objects. Tests build snapshot sets through createSet, which
 * refreshes the models so the new image shows in the table. row then finds an image by uid, so no
 * test relies on the table's order.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import autoraidclass.dataService.BAS;
import autoraidclass.dataService.BAT;
import autoraidclass.dataService.BackupSchedule;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * The Snapshots tab's jobs, driven through its buttons.
 */
public class SnapshotMaintainPaneTest
{
	MainFrame mf;
	DummyDevice dd;
	DefaultTableModel images;

	@Before
	public void start() throws Exception
	{
		mf = Ui.start();
		dd = mf.getCurrentDevice();
		images = dd.getDefaultTableModelBAT();
	}

	/**
	 * Column 0 holds the uid as a string; -1 means the image is not listed.
	 */
	int row(BAT bat)
	{
		for (int i = 0; i < images.getRowCount(); i++)
			if (String.valueOf(bat.getBATUid()).equals(images.getValueAt(i, 0))) return i;
		return -1;
	}

	BAS createSet(long sasUid) throws Exception
	{
		DummySAS dsas = (DummySAS)dd.SASs.get(sasUid);
		DummyBAS dbas = Ui.onEdt(() -> dsas.createBAS(0, 64, 1, 1));
		// Without rebuilding the SAS models and the pane's BAT table model, the new set's image
		// would not appear in images.
		Ui.onEdt(() -> { dsas.initModels(); mf.snapshotMaintainPane.initBATTableModel(); return null; });
		return dbas.realBAS;
	}

	@Test
	public void createAddsASnapshotSetAndListsEveryImageWithItsLuns() throws Exception
	{
		BAT p0 = (BAT)dd.realDevice.bats.get(0);
		assertEquals("0/0/0", images.getValueAt(row(p0), 5));
		// P1 is unmapped and shows an empty cell; no snapshot area exists yet.
		assertEquals("", images.getValueAt(row((BAT)dd.realDevice.bats.get(1)), 5));
		assertEquals(0, dd.tabmodSAS.getRowCount());

		Ui.click(mf, mf.snapshotMaintainPane, "snapshotPane_create");
		Ui.press(Ui.dialog(mf.getProperty("snapshotPane_create")), "OK");
		// Three rows: the two partitions and the new set's image.
		Ui.waitUntil(() -> images.getRowCount() == 3);
		assertEquals("SAS1", dd.tabmodSAS.getValueAt(0, 2));
		BAT image = (BAT)dd.realDevice.bats.get(2);
		assertEquals(image.getBASIdString(), images.getValueAt(row(image), 2));
		assertEquals(1, ((DummySAS)dd.SASs.get(1L)).realSAS.getBelongBASforVirtualSnapshot().size());
	}

	@Test
	public void takeSnapshotIsRecordedWithAPurgeScheduleAndRefusedOnAFailedDrive() throws Exception
	{
		BAS bas = createSet(1L);
		Ui.select(mf.snapshotMaintainPane.jTableBAT, row((BAT)bas.getBelongBAT().get(0)));
		Ui.click(mf, mf.snapshotMaintainPane, "snapshotPane_takeSnapshot");
		Ui.answer(mf.getProperty("message_snapshotTaken"), "OK");
		assertEquals(1, bas.snapshots.size());
		assertTrue(dd.realDevice.locks.isEmpty());
		ArrayList schedules = dd.realDevice.getBackupSchedule(bas);
		assertEquals(1, schedules.size());
		// 4233600 seconds is 49 days; the uid is nonzero because the device gives one to each
		// schedule stored with uid 0.
		assertEquals(4233600, ((BackupSchedule)schedules.get(0)).pruneAgeSeconds);
		assertTrue(((BackupSchedule)schedules.get(0)).uid != 0);

		// The set in this second area is expected to be refused with the LD/LV failure message,
		// leaving it no snapshot.
		DummySAS failed = Ui.onEdt(() -> DummySAS.create(2, 0, 1, 8, 10240L, 30, dd));
		BAS failedSet = createSet(failed.realSAS.getSASUid());
		Ui.select(mf.snapshotMaintainPane.jTableBAT, row((BAT)failedSet.getBelongBAT().get(0)));
		Ui.click(mf, mf.snapshotMaintainPane, "snapshotPane_takeSnapshot");
		Ui.answer(mf.getProperty("message_takeSnapshotLdLvFail"), "OK");
		assertEquals(0, failedSet.snapshots.size());
	}

	@Test
	public void deleteRemovesTheSelectedImagesButNotAMappedOne() throws Exception
	{
		createSet(1L);
		// All three rows are selected: P1 and the image are deleted, and the mapped P0 is kept
		// after the message.
		Ui.onEdt(() -> { mf.snapshotMaintainPane.jTableBAT.setRowSelectionInterval(0, 2); return null; });
		Ui.click(mf, mf.snapshotMaintainPane, "snapshotPane_delete");
		Ui.answer(mf.getProperty("message_imageMapped"), "OK");
		Ui.waitUntil(() -> images.getRowCount() == 1 && !mf.m_freezeDlg.isVisible());
		assertEquals(1, dd.realDevice.bats.size());
		assertEquals("P0", ((BAT)dd.realDevice.bats.get(0)).getName());
		assertEquals("P0", images.getValueAt(0, 3));
	}

	@Test
	public void resetAreaDeletesItsSetsAndImages() throws Exception
	{
		DummySAS area = Ui.onEdt(() -> DummySAS.create(1, 0, 1, 8, 102400L, 30, dd));
		createSet(area.realSAS.getSASUid());
		createSet(area.realSAS.getSASUid());
		assertEquals(4, images.getRowCount());
		int row = 0;
		while (dd.tabmodSAS.getValueAt(row, 0) != area) row++;
		Ui.select(mf.snapshotMaintainPane.jTableSAS, row);
		Ui.click(mf, mf.snapshotMaintainPane, "snapshotPane_reset");
		// Reset removes both sets and their two images, leaving the two partitions.
		Ui.waitUntil(() -> images.getRowCount() == 2 && !mf.m_freezeDlg.isVisible());
		assertEquals(0, area.realSAS.getBelongBAS().size());
		assertEquals(0, area.getBelongBAS().size());
		assertEquals(2, dd.realDevice.bats.size());
	}
}
