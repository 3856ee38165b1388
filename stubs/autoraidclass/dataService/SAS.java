// Stand-in for a SAS of the RAID device (a virtual LV pool or a snapshot area), kept in memory:
// written from its callers in this project. Sizes are in MB.
package autoraidclass.dataService;

import autoraidclass.AgentException;
import autoraidclass.Device;
import autoraidclass.EIException;

import java.util.ArrayList;

public class SAS extends EIObject
{
	String name;
	boolean pool;
	int maxMECount;
	long reserveRatio;
	boolean online = true;
	boolean inconsistent = false;
	boolean recoveredButSuspect = false;
	int mountState = 1;
	public SpaceThresholdDes spaceThres;

	public SAS(Device device, boolean pool, int maxMECount, long reserveRatio)
	{
		super(device);
		this.pool = pool;
		this.maxMECount = maxMECount;
		this.reserveRatio = reserveRatio;
		this.name = getSASIdString();
	}

	public long getSASUid()
	{
		return uid;
	}

	public String getSASIdString()
	{
		return "SAS" + uid;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isPool()
	{
		return pool;
	}

	public boolean isOnline()
	{
		return online;
	}

	public boolean isInconsistencies()
	{
		return inconsistent;
	}

	public boolean isRecoveredButDataSuspected()
	{
		return recoveredButSuspect;
	}

	/** 0 in progress, 1 succeeded, 2 failed, 3 mounted with suspect data. */
	public int getMountState()
	{
		return mountState;
	}

	public int getMaxMECount()
	{
		return maxMECount;
	}

	/** The part of the pool kept for snapshot data. */
	public long getDASsize()
	{
		return getPoolSize() * reserveRatio / 100;
	}

	public ArrayList getMediaExtents()
	{
		ArrayList ret = new ArrayList();
		for (int i = 0; i < device.extents.size(); i++)
		{
			SASMediaExtent me = (SASMediaExtent)device.extents.get(i);
			if (me.sas == this) ret.add(me);
		}
		return ret;
	}

	public long getPoolSize()
	{
		long size = 0;
		ArrayList mes = getMediaExtents();
		for (int i = 0; i < mes.size(); i++)
			size += ((SASMediaExtent)mes.get(i)).size;
		return size;
	}

	/** The pool size less each virtual partition and perPartition for each of them. */
	public long getPoolFreePartitionSize(long perPartition)
	{
		long free = getPoolSize();
		ArrayList vvs = getBelongVirtualVol();
		for (int i = 0; i < vvs.size(); i++)
			free -= ((BAT)vvs.get(i)).size + perPartition;
		return free;
	}

	public int getPoolUsedPercentage()
	{
		long size = getPoolSize();
		return size == 0 ? 0 : (int)((size - getPoolFreePartitionSize(1024L)) * 100 / size);
	}

	/** Each LD or LV that holds an extent of this SAS, once. */
	public ArrayList getBelongLds()
	{
		ArrayList ret = new ArrayList();
		ArrayList mes = getMediaExtents();
		for (int i = 0; i < mes.size(); i++)
		{
			LD ld = ((SASMediaExtent)mes.get(i)).ldLv;
			if (!ret.contains(ld)) ret.add(ld);
		}
		return ret;
	}

	public boolean isLDLVFail()
	{
		ArrayList lds = getBelongLds();
		for (int i = 0; i < lds.size(); i++)
			if (((LD)lds.get(i)).isFatalFail()) return true;
		return false;
	}

	public ArrayList getBelongBAS()
	{
		ArrayList ret = new ArrayList();
		for (int i = 0; i < device.bass.size(); i++)
		{
			BAS bas = (BAS)device.bass.get(i);
			if (bas.sas == this) ret.add(bas);
		}
		return ret;
	}

	/** The virtual partitions: BATs made as virtual volumes in this SAS's BASs. */
	public ArrayList getBelongVirtualVol()
	{
		ArrayList ret = new ArrayList();
		for (int i = 0; i < device.bats.size(); i++)
		{
			BAT bat = (BAT)device.bats.get(i);
			if (bat.bas.sas == this && bat.virtualVolume) ret.add(bat);
		}
		return ret;
	}

	public ArrayList getVirtualPartitionVV()
	{
		return getBelongVirtualVol();
	}

	/** The BASs that hold snapshot images, not virtual partitions. */
	public ArrayList getBelongBASforVirtualSnapshot()
	{
		ArrayList ret = getBelongBAS();
		ArrayList vvs = getBelongVirtualVol();
		for (int i = 0; i < vvs.size(); i++)
			ret.remove(((BAT)vvs.get(i)).bas);
		return ret;
	}

	public ArrayList getSMSOfBelongSAS()
	{
		ArrayList ret = new ArrayList();
		for (int i = 0; i < device.smss.size(); i++)
		{
			SMS sms = (SMS)device.smss.get(i);
			if (sms.sas == this) ret.add(sms);
		}
		return ret;
	}

	public String getStatusString()
	{
		return (online ? "Online" : "Offline") + (inconsistent ? ", Inconsistent" : "")
			+ (recoveredButSuspect ? ", Data suspect" : "");
	}

	public void delMe() throws AgentException, EIException
	{
		if (getBelongBAS().size() != 0)
			throw new EIException(EIException.STATUS_REFUSED, getSASIdString() + " still holds partitions or snapshot sets");
		ArrayList mes = getMediaExtents();
		for (int i = 0; i < mes.size(); i++)
			((SASMediaExtent)mes.get(i)).state = DELETED;
		device.extents.removeAll(mes);
		device.thresholds.remove(Long.valueOf(uid));
		device.sass.remove(this);
		state = DELETED;
	}

	public void bringOnline() throws AgentException, EIException
	{
		online = true;
	}

	public void recover() throws AgentException, EIException
	{
		inconsistent = false;
		recoveredButSuspect = true;
		mountState = 3;
	}

	public void clearSuspectData() throws AgentException, EIException
	{
		recoveredButSuspect = false;
		mountState = 1;
	}

	/** Reads this SAS's thresholds back from the device into spaceThres. */
	public void getThreshold()
	{
		SpaceThresholdDes stored = (SpaceThresholdDes)device.thresholds.get(Long.valueOf(uid));
		spaceThres = stored == null ? null : stored.copy();
	}
}
