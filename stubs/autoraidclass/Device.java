// Stand-in for the RAID device and its management agent, kept in memory: written from its callers
// in this project; the device is not on any machine. Every answer is computed from the state held
// here, and every operation finishes before its call returns. Sizes are in MB.
package autoraidclass;

import autoraidclass.dataService.BAS;
import autoraidclass.dataService.BAT;
import autoraidclass.dataService.EIObject;
import autoraidclass.dataService.HostLun;
import autoraidclass.dataService.LD;
import autoraidclass.dataService.LV;
import autoraidclass.dataService.SAS;
import autoraidclass.dataService.SASMediaExtent;
import autoraidclass.dataService.BackupSchedule;

import java.util.ArrayList;
import java.util.HashMap;

public class Device
{
	public ArrayList lds = new ArrayList();
	public ArrayList lvs = new ArrayList();
	public ArrayList sass = new ArrayList();
	public ArrayList extents = new ArrayList();
	public ArrayList bass = new ArrayList();
	public ArrayList bats = new ArrayList();
	public ArrayList smss = new ArrayList();
	public ArrayList hostLuns = new ArrayList();
	/** SAS uid to its SpaceThresholdDes, BAS uid to its backup schedules, BAS uid to lock data. */
	public HashMap thresholds = new HashMap();
	HashMap schedules = new HashMap();
	public HashMap locks = new HashMap();
	public int productLevel = 2;
	Agent agent = new Agent(this);
	long uids = 0;

	/**
	 * The device's own layout: three LDs (LD2 fatally failed), one LV, and a pool of 1 TB on LD0
	 * with two partitions of 100 GB, P0 mapped to channel 0, SCSI id 0, LUN 0.
	 */
	public Device()
	{
		lds.add(new LD(this, 0, "LD", 2097152L, false));
		lds.add(new LD(this, 1, "LD", 512000L, false));
		lds.add(new LD(this, 2, "LD", 307200L, true));
		lvs.add(new LV(this, 3, 819200L));
		try
		{
			SAS sas = createAndGetSAS(0, 1, 8, 0, 1048576L, 30);
			sas.setName("Pool1");
			for (int i = 0; i < 2; i++)
			{
				BAT vv = createAndGetBAT(createAndGetBAS(sas.getSASUid(), 0, 64, 1, 1).getBASUid(), 1);
				vv.setVirtualVolumeSize(102400L);
				vv.setName("P" + i);
				if (i == 0) mapHostLun(vv, 0, 0, 0);
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public long newUid()
	{
		return ++uids;
	}

	public Agent getAgent()
	{
		return agent;
	}

	public int getProductLevel()
	{
		return productLevel;
	}

	/** The virtual-volume licence: this device has none. */
	public boolean isVirtualVolumeLicensed()
	{
		return false;
	}

	public LD getLdLv(long id)
	{
		ArrayList all = new ArrayList(lds);
		all.addAll(lvs);
		for (int i = 0; i < all.size(); i++)
			if (((LD)all.get(i)).getId() == id) return (LD)all.get(i);
		return null;
	}

	EIObject find(ArrayList list, long uid)
	{
		for (int i = 0; i < list.size(); i++)
			if (((EIObject)list.get(i)).getUid() == uid) return (EIObject)list.get(i);
		return null;
	}

	EIObject get(ArrayList list, long uid) throws EIException
	{
		EIObject o = find(list, uid);
		if (o == null) throw new EIException(EIException.STATUS_NOT_FOUND, "no object " + uid);
		return o;
	}

	public SAS getSASObject(long uid)
	{
		return (SAS)find(sass, uid);
	}

	public BAT getBATObject(long uid)
	{
		return (BAT)find(bats, uid);
	}

	/** Fails for an object the device no longer holds; the rest is live already. */
	public void refreshEIObjectData(Object o) throws EIException
	{
		if (((EIObject)o).state == EIObject.DELETED)
			throw new EIException(EIException.STATUS_NOT_FOUND, "object " + ((EIObject)o).getUid() + " was deleted");
	}

	public void updateSAS(SAS sas, boolean all) throws EIException
	{
		refreshEIObjectData(sas);
	}

	public void updateBAT(BAT bat, boolean all) throws EIException
	{
		refreshEIObjectData(bat);
	}

	/**
	 * LUID: the LD or LV of the first extent; rmID: 1 for a virtual LV pool; number: the most
	 * media extents; LDLVSASUID: the extent's offset on that LD or LV; reserveCapacity: the size;
	 * defaultReserveRatio: the percent kept for snapshot data.
	 */
	public SAS createAndGetSAS(long LUID, int rmID, int number, long LDLVSASUID, long reserveCapacity,
		long defaultReserveRatio) throws AgentException, EIException
	{
		SAS sas = new SAS(this, rmID == 1, number, defaultReserveRatio);
		sass.add(sas);
		try
		{
			setSASExtend(sas.getSASUid(), LUID, 0, LDLVSASUID, reserveCapacity);
		}
		catch (EIException e)
		{
			sass.remove(sas);
			throw e;
		}
		sas.state = EIObject.READY;
		return sas;
	}

	/** Adds an extent; one on a fatally failed drive takes the SAS and itself offline. */
	public SASMediaExtent setSASExtend(long sasUid, long ldLvUid, int mediaIndexInSAS,
		long logicalOffsetOfBaseOfMediaExtent, long mediaExtentSize) throws AgentException, EIException
	{
		SAS sas = (SAS)get(sass, sasUid);
		LD ldLv = getLdLv(ldLvUid);
		if (ldLv == null || mediaExtentSize <= 0 || mediaExtentSize > ldLv.getFreeSize())
			throw new EIException(EIException.STATUS_REFUSED, "no room for " + mediaExtentSize + " MB");
		SASMediaExtent me = new SASMediaExtent(this, sas, ldLv, mediaIndexInSAS,
			logicalOffsetOfBaseOfMediaExtent, mediaExtentSize);
		extents.add(me);
		me.state = EIObject.READY;
		return me;
	}

	public BAS createAndGetBAS(long sasUid, int RaidType, int depthKb, int numSegOfRaidSet, int numOfBaOfBas)
		throws AgentException, EIException
	{
		BAS bas = new BAS(this, (SAS)get(sass, sasUid));
		bass.add(bas);
		bas.state = EIObject.READY;
		return bas;
	}

	/** option 1 makes a virtual partition, of size 0 until it is sized; any other, a snapshot image. */
	public BAT createAndGetBAT(long basUid, long option) throws AgentException, EIException
	{
		BAT bat = new BAT(this, (BAS)get(bass, basUid), option == 1);
		bats.add(bat);
		bat.state = EIObject.READY;
		return bat;
	}

	/** Records a snapshot of the BAS and returns its task id. */
	public long setBASActive(long sasUid, long basUid, int mode, int rollbackConfs) throws AgentException, EIException
	{
		BAS bas = (BAS)get(bass, basUid);
		if (bas.getSASUid() != sasUid)
			throw new EIException(EIException.STATUS_REFUSED, bas.getBASIdString() + " is not in SAS " + sasUid);
		long task = newUid();
		bas.snapshots.add(Long.valueOf(task));
		return task;
	}

	public ArrayList getBackupSchedule(BAS bas) throws AgentException, EIException
	{
		ArrayList stored = (ArrayList)schedules.get(Long.valueOf(bas.getBASUid()));
		return stored == null ? new ArrayList() : new ArrayList(stored);
	}

	/** Stores the BAS's backups list, giving each schedule a uid. */
	public void setBackupSchedule(BAS bas) throws AgentException, EIException
	{
		for (int i = 0; i < bas.backups.size(); i++)
		{
			BackupSchedule bs = (BackupSchedule)bas.backups.get(i);
			if (bs.uid == 0) bs.uid = (int)newUid();
		}
		schedules.put(Long.valueOf(bas.getBASUid()), new ArrayList(bas.backups));
	}

	public void setSpaceThreadHold(SAS sas) throws AgentException, EIException
	{
		thresholds.put(Long.valueOf(sas.getSASUid()), sas.spaceThres.copy());
	}

	public HostLun getHostLun(BAT bat)
	{
		for (int i = 0; i < hostLuns.size(); i++)
			if (((HostLun)hostLuns.get(i)).bat == bat) return (HostLun)hostLuns.get(i);
		return null;
	}

	public void mapHostLun(BAT bat, int channel, int scsiId, int lun) throws AgentException, EIException
	{
		for (int i = 0; i < hostLuns.size(); i++)
		{
			HostLun hl = (HostLun)hostLuns.get(i);
			if (hl.bat == bat || (hl.channel == channel && hl.scsiId == scsiId && hl.lun == lun))
				throw new EIException(EIException.STATUS_REFUSED, "LUN " + channel + "/" + scsiId + "/" + lun + " is taken");
		}
		hostLuns.add(new HostLun(channel, scsiId, lun, bat));
	}

	public void unmapHostLun(BAT bat) throws AgentException, EIException
	{
		hostLuns.remove(getHostLun(bat));
	}
}
