// Stand-in for a BAS of the RAID device (a set holding a virtual partition or snapshot images):
// written from its callers in this project.
package autoraidclass.dataService;

import autoraidclass.AgentException;
import autoraidclass.Device;
import autoraidclass.EIException;

import java.util.ArrayList;

public class BAS extends EIObject
{
	SAS sas;
	long minVirtualVolumeSize;
	/** Snapshots taken of this set, as the task ids the device gave them. */
	public ArrayList snapshots = new ArrayList();
	public ArrayList backups = new ArrayList();

	public BAS(Device device, SAS sas)
	{
		super(device);
		this.sas = sas;
	}

	public long getBASUid()
	{
		return uid;
	}

	public String getBASIdString()
	{
		return "BAS" + uid;
	}

	public long getSASUid()
	{
		return sas.uid;
	}

	public String getSASIdString()
	{
		return sas.getSASIdString();
	}

	public ArrayList getBelongBAT()
	{
		ArrayList ret = new ArrayList();
		for (int i = 0; i < device.bats.size(); i++)
		{
			BAT bat = (BAT)device.bats.get(i);
			if (bat.bas == this) ret.add(bat);
		}
		return ret;
	}

	public boolean isBATOpInProgress()
	{
		ArrayList bats = getBelongBAT();
		for (int i = 0; i < bats.size(); i++)
			if (((BAT)bats.get(i)).isCreatingOrDeleting()) return true;
		return false;
	}

	public boolean isRollbackInProgress()
	{
		ArrayList bats = getBelongBAT();
		for (int i = 0; i < bats.size(); i++)
			if (((BAT)bats.get(i)).operationIdentifier == BAT.OP_ROLLBACK && ((BAT)bats.get(i)).operationStatus == 0) return true;
		return false;
	}

	public void setMinVirtualVolumeSize(long size, BAT bat) throws AgentException, EIException
	{
		minVirtualVolumeSize = size;
	}

	public void delMe() throws AgentException, EIException
	{
		ArrayList bats = getBelongBAT();
		for (int i = 0; i < bats.size(); i++)
			if (((BAT)bats.get(i)).isMapped())
				throw new EIException(EIException.STATUS_REFUSED, getBASIdString() + " holds a mapped image");
		for (int i = 0; i < bats.size(); i++)
			((BAT)bats.get(i)).delMe();
		device.locks.remove(Long.valueOf(uid));
		device.bass.remove(this);
		state = DELETED;
	}
}
