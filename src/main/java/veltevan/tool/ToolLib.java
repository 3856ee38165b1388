package veltevan.tool;

import autoraidclass.Device;
import autoraidclass.EIException;
import autoraidclass.dataService.BAS;
import autoraidclass.dataService.BAT;
import autoraidclass.dataService.SAS;

import javax.swing.JOptionPane;

import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummyDevice;
import veltevan.DummySAS;
import veltevan.MainFrame;

import tool.Tool;

/**
 * The virtual partition (VV) operations shared by the partition dialog and the pool wizard. Sizes
 * are in MB.
 */
public class ToolLib
{
	public final static long MIN_PART_SIZE = 10240L;
	public final static long MAX_PART_SIZE = 67108864L;

	/**
	 * The licence check: VVs may be created only when the device holds the virtual-volume licence.
	 */
	public static boolean canCreateVV(MainFrame mainFrame)
	{
		return mainFrame.getCurrentDevice().realDevice.isVirtualVolumeLicensed();
	}

	/**
	 * The virtual partitions the device holds, in all its pools.
	 */
	public static int getSystemPartitionCount(MainFrame mainFrame)
	{
		int count = 0;
		Device device = mainFrame.getCurrentDevice().realDevice;
		for (int i = 0; i < device.sass.size(); i++)
			count += ((SAS)device.sass.get(i)).getVirtualPartitionVV().size();
		return count;
	}

	static boolean warn(MainFrame mainFrame, String message)
	{
		JOptionPane.showMessageDialog(mainFrame, message, mainFrame.getProperty("EvtOptSeverityWarning"),
				JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/**
	 * A new partition of size must be within the partition limits and fit the pool's free size.
	 */
	public static boolean checkCreateVirtualPartitionCondition(MainFrame mainFrame, SAS sas, String size)
	{
		long partSize = Long.parseLong(size);
		if (partSize < MIN_PART_SIZE)
			return warn(mainFrame, mainFrame.getProperty("VirtualWizard_PartlessThanMinPartSize")
					.replaceAll("#MinPartSize#", Tool.getSizeUnitString(MIN_PART_SIZE)));
		if (partSize > MAX_PART_SIZE)
			return warn(mainFrame, mainFrame.getProperty("VirtualWizard_PartlargerThanMaxPartSize")
					.replaceAll("#MaxPartSize#", Tool.getSizeUnitString(MAX_PART_SIZE)));
		if (partSize > sas.getPoolFreePartitionSize(1024L))
			return warn(mainFrame, mainFrame.getProperty("createVirtualPartError_SizeNotAvailable"));
		return true;
	}

	/**
	 * An expansion by size (0 renames only) must fit the pool's free size and keep the partition
	 * within the largest partition size.
	 */
	public static boolean checkExpandVirtualPartitionCondition(MainFrame mainFrame, BAT bat, String size)
	{
		long expandSize = Long.parseLong(size);
		SAS sas = mainFrame.getCurrentDevice().realDevice.getSASObject(bat.getOwnBAS().getSASUid());
		if (expandSize < 0)
			return warn(mainFrame, mainFrame.getProperty("createVirtualPartError_InvalidSizeValue"));
		if (bat.getSize() + expandSize > MAX_PART_SIZE)
			return warn(mainFrame, mainFrame.getProperty("VirtualWizard_PartlargerThanMaxPartSize")
					.replaceAll("#MaxPartSize#", Tool.getSizeUnitString(MAX_PART_SIZE)));
		if (expandSize > sas.getPoolFreePartitionSize(1024L))
			return warn(mainFrame, mainFrame.getProperty("createVirtualPartError_SizeNotAvailable"));
		return true;
	}

	public static boolean checkDeleteVirtualPartitionCondition(MainFrame mainFrame, BAT vv)
	{
		if (vv == null)
		{
			JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty("message_selectAPartition"),
					mainFrame.getProperty("message_title_error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Creates a VV of size in the pool, in a BAS of its own, names it, assigns it to remoteHost
	 * unless that is empty, and maps it to the first free LUN of channel 0, SCSI id 0 when map is
	 * set; then wraps it and lists it in the pool and image tables.
	 */
	public static DummyBAT createVV(MainFrame mainFrame, Device device, SAS sas, long size, long capacity,
			String name, String remoteHost, boolean map) throws Exception
	{
		DummyDevice dd = mainFrame.getCurrentDevice();
		BAS bas = device.createAndGetBAS(sas.getSASUid(), 0, 64, 1, 1);
		BAT bat = device.createAndGetBAT(bas.getBASUid(), 1);
		bat.setVirtualVolumeSize(size);
		bas.setMinVirtualVolumeSize(capacity, bat);
		bat.setName(name);
		if (remoteHost.length() > 0) bat.assignRemote(remoteHost);
		// LUNs 0 to 7 of the SCSI id, as DummySCSIID lists them
		for (int lun = 0; map; lun++)
		{
			try
			{
				device.mapHostLun(bat, 0, 0, lun);
				break;
			}
			catch (EIException e)
			{
				if (lun == 7) throw e;
			}
		}
		dd.BASs.put(Long.toHexString(bas.getBASUid()), new DummyBAS(dd, bas));
		DummyBAT dbat = new DummyBAT(dd, bat);
		showVVChange(mainFrame, sas.getSASUid());
		return dbat;
	}

	/**
	 * Shows a VV made or deleted in the pool: host channels, the pool's row and the image table.
	 */
	static void showVVChange(MainFrame mainFrame, long sasUid) throws Exception
	{
		DummyDevice dd = mainFrame.getCurrentDevice();
		dd.initHCs();
		((DummySAS)dd.SASs.get(Long.valueOf(sasUid))).update();
		mainFrame.snapshotMaintainPane.initBATTableModel();
	}

	/**
	 * Unmaps the VV first when unmap is set and it is mapped, deletes it with its BAS and takes it
	 * off the pool and image tables. False when the device refused.
	 */
	public static boolean deleteVV(MainFrame mainFrame, BAT vv, boolean unmap)
	{
		DummyDevice dd = mainFrame.getCurrentDevice();
		try
		{
			if (unmap && vv.isMapped()) dd.realDevice.unmapHostLun(vv);
			((DummyBAS)dd.BASs.get(Long.toHexString(vv.getOwnBAS().getBASUid()))).delMe();
			((DummyBAT)dd.BATs.get(Long.toHexString(vv.getBATUid()))).deleting = true;
			showVVChange(mainFrame, vv.getOwnBAS().getSASUid());
			return true;
		}
		catch (Exception e)
		{
			Tool.printDebugMsg(e);
			return false;
		}
	}
}
