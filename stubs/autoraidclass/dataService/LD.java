// Stand-in for a logical drive of the RAID device: written from its callers in this project.
package autoraidclass.dataService;

import autoraidclass.Device;

import java.util.ArrayList;

public class LD
{
	Device device;
	int id;
	String idString;
	long size;
	boolean fatalFail;

	public LD(Device device, int id, String prefix, long size, boolean fatalFail)
	{
		this.device = device;
		this.id = id;
		this.idString = prefix + id;
		this.size = size;
		this.fatalFail = fatalFail;
	}

	public int getId()
	{
		return id;
	}

	public String getIdString()
	{
		return idString;
	}

	public long getSize()
	{
		return size;
	}

	public boolean isFatalFail()
	{
		return fatalFail;
	}

	/** The media extents placed on this drive, in the order they were made. */
	public ArrayList getMediaExtents()
	{
		ArrayList ret = new ArrayList();
		for (int i = 0; i < device.extents.size(); i++)
		{
			SASMediaExtent me = (SASMediaExtent)device.extents.get(i);
			if (me.ldLv == this) ret.add(me);
		}
		return ret;
	}

	public long getFreeSize()
	{
		long free = size;
		ArrayList mes = getMediaExtents();
		for (int i = 0; i < mes.size(); i++)
			free -= ((SASMediaExtent)mes.get(i)).size;
		return free;
	}
}
