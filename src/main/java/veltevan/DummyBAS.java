package veltevan;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.dataService.BAS;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Wraps a BAS of the device: the set that holds a virtual partition or snapshot images.
 */
public class DummyBAS
{
	DummyDevice dummyDevice;
	public BAS realBAS;
	public boolean deleting = false;

	public DummyBAS(DummyDevice dd, BAS realBAS)
	{
		this.dummyDevice = dd;
		this.realBAS = realBAS;
	}

	/**
	 * True while a rollback of one of this set's images is in progress.
	 */
	public boolean rollBack()
	{
		return realBAS.isRollbackInProgress();
	}

	/**
	 * The BATs of this set that are not being deleted.
	 */
	public ArrayList getBelongBAT()
	{
		ArrayList ret = new ArrayList();
		for (DummyBAT bat : (Collection<DummyBAT>)dummyDevice.BATs.values())
		{
			if (bat.realBAT.getBASIdString().equals(realBAS.getBASIdString()) && !bat.deleting)
			{
				ret.add(bat);
			}
		}
		return ret;
	}

	public void delMe() throws AgentException, EIException
	{
		realBAS.delMe();
		deleting = true;
	}

	public DummyBAT createBAT() throws AgentException, EIException
	{
		return DummyBAT.create(realBAS.getSASUid(), realBAS.getBASUid(), 0, dummyDevice);
	}

	/**
	 * While the SAS itself is being set up, no progress is shown.
	 */
	public DummyBAT createBAT(boolean forSASInit) throws AgentException, EIException
	{
		return new DummyBAT(dummyDevice, dummyDevice.realDevice.createAndGetBAT(realBAS.getBASUid(), 0), !forSASInit);
	}
}
