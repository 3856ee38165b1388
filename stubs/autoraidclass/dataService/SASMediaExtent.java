// Stand-in for a media extent of a SAS on the RAID device (a piece of an LD or LV): written from
// its callers in this project. Sizes are in MB.
package autoraidclass.dataService;

import autoraidclass.AgentException;
import autoraidclass.Device;
import autoraidclass.EIException;

public class SASMediaExtent extends EIObject
{
	SAS sas;
	LD ldLv;
	int index;
	long offset;
	long size;
	boolean online = true;
	int mountState = 1;

	public SASMediaExtent(Device device, SAS sas, LD ldLv, int index, long offset, long size)
	{
		super(device);
		this.sas = sas;
		this.ldLv = ldLv;
		this.index = index;
		this.offset = offset;
		this.size = size;
		// An extent on a fatally failed drive takes itself and its SAS offline.
		if (ldLv.isFatalFail())
		{
			online = false;
			mountState = 2;
			sas.online = false;
			sas.inconsistent = true;
			sas.mountState = 2;
		}
	}

	public long getMediaExtentUid()
	{
		return uid;
	}

	public long getSASUid()
	{
		return sas.uid;
	}

	public String getSASIdString()
	{
		return sas.getSASIdString();
	}

	public int getLdLvId()
	{
		return ldLv.id;
	}

	public String getLdLvIdString()
	{
		return ldLv.idString;
	}

	public int getMediaExtentIndexInSAS()
	{
		return index;
	}

	public long getLogicalOffsetOfBaseOfMediaExtent()
	{
		return offset;
	}

	public long getMediaExtentSize()
	{
		return size;
	}

	public boolean isOnline()
	{
		return online;
	}

	public int getMountState()
	{
		return mountState;
	}

	public void bringOnline() throws AgentException, EIException
	{
		online = true;
		mountState = 1;
	}
}
