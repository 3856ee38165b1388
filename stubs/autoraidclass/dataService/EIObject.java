// Stand-in for the data objects of the RAID device (pools, extents, snapshot sets and images), kept
// in memory: written from their callers in this project. Device operations finish at once.
package autoraidclass.dataService;

import autoraidclass.Device;

public class EIObject
{
	public final static int CREATING = 0;
	public final static int READY = 1;
	public final static int DELETED = 2;

	public Device device;
	public int state = CREATING;
	long uid;

	public EIObject(Device device)
	{
		this.device = device;
		this.uid = device.newUid();
	}

	public long getUid()
	{
		return uid;
	}

	/** 0 while being created, 1 after. */
	public int getCreateDeleteState()
	{
		return state == CREATING ? 0 : 1;
	}

	public int getCompletePercentage()
	{
		return state == CREATING ? 0 : 100;
	}
}
