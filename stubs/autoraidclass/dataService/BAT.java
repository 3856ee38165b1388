// Stand-in for a BAT of the RAID device (a virtual partition or a snapshot image): written from
// its callers in this project. Sizes are in MB.
package autoraidclass.dataService;

import autoraidclass.AgentException;
import autoraidclass.Device;
import autoraidclass.EIException;

public class BAT extends EIObject
{
	public final static int OP_EXPAND = 3;
	public final static int OP_ROLLBACK = 4;

	BAS bas;
	boolean virtualVolume;
	String name = "";
	long size;
	String remote;
	int operationIdentifier;
	int operationStatus = 1;

	public BAT(Device device, BAS bas, boolean virtualVolume)
	{
		super(device);
		this.bas = bas;
		this.virtualVolume = virtualVolume;
	}

	public long getBATUid()
	{
		return uid;
	}

	public String getBATIdString()
	{
		return "SI" + uid;
	}

	public String getBASIdString()
	{
		return bas.getBASIdString();
	}

	public BAS getOwnBAS()
	{
		return bas;
	}

	/** 1 while being created. */
	public int getStatus()
	{
		return state == CREATING ? 1 : 0;
	}

	public boolean isCreatingOrDeleting()
	{
		return state == CREATING;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name) throws AgentException, EIException
	{
		this.name = name;
	}

	public long getSize()
	{
		return size;
	}

	public boolean isVirtualVolume()
	{
		return virtualVolume;
	}

	public boolean isVVAssignedRemote()
	{
		return remote != null;
	}

	public void assignRemote(String host)
	{
		remote = host;
	}

	public boolean isMapped()
	{
		return device.getHostLun(this) != null;
	}

	/** For a rollback (op 4): 1 when allowed, 7 when this image is mapped, 255 with no snapshot. */
	public int getCodeOfCanDoOp(int op)
	{
		if (op == OP_ROLLBACK && bas.snapshots.isEmpty()) return 255;
		if (op == OP_ROLLBACK && isMapped()) return 7;
		return 1;
	}

	public void setVirtualVolumeSize(long newSize) throws AgentException, EIException
	{
		if (!virtualVolume || newSize - size > bas.sas.getPoolFreePartitionSize(1024L))
			throw new EIException(EIException.STATUS_REFUSED, "no room in " + bas.getSASIdString() + " for " + newSize + " MB");
		size = newSize;
		operationIdentifier = OP_EXPAND;
		operationStatus = 1;
	}

	public boolean isSupportNewDataStructure()
	{
		return device.productLevel >= 2;
	}

	public int getOperationIdentifier()
	{
		return operationIdentifier;
	}

	/** 0 while the last operation runs, 1 once it is done. */
	public int getOperationStatus()
	{
		return operationStatus;
	}

	public boolean isExpandComplete()
	{
		return operationIdentifier == OP_EXPAND && operationStatus == 1;
	}

	public void delMe() throws AgentException, EIException
	{
		if (isMapped())
			throw new EIException(EIException.STATUS_REFUSED, getBATIdString() + " is mapped to a host LUN");
		device.bats.remove(this);
		state = DELETED;
	}
}
