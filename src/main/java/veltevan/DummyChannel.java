package veltevan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A host channel of the device, with its primary and secondary SCSI ids (Integer keys).
 */
public class DummyChannel
{
	int channelNum;
	public HashMap pscsiid = new HashMap();
	public HashMap sscsiid = new HashMap();

	public DummyChannel(int channelNum)
	{
		this.channelNum = channelNum;
	}

	public int getChannelPhysicalNum()
	{
		return channelNum;
	}
}

/**
 * A SCSI id on a host channel, with its LUNs lowlun to maxlun.
 */
class DummySCSIID
{
	public static int lowlun = 0;
	public static int maxlun = 7;
	public int scsiid;
	public DummyLun[] dummylun = new DummyLun[maxlun + 1];

	public DummySCSIID(int scsiid)
	{
		this.scsiid = scsiid;
		for (int k = lowlun; k <= maxlun; k++)
			dummylun[k] = new DummyLun(k);
	}
}

/**
 * A host LUN; a mapped one is extended by filters, one for each volume it shows.
 */
class DummyLun
{
	public int lunno;
	public boolean mapped = false;
	public boolean extended = false;
	public ArrayList Filters = new ArrayList();

	public DummyLun(int lunno)
	{
		this.lunno = lunno;
	}
}

class DummyFilter
{
	public long snapshotLVolId;

	public DummyFilter(long snapshotLVolId)
	{
		this.snapshotLVolId = snapshotLVolId;
	}
}
