/*
 * Wraps one SAS media extent from the data service for the device's snapshot views. The
 * constructor polls every 500 ms while the extent is online with create/delete state 0, showing
 * progress in the freeze dialog. It then registers itself in the device's SASMEs map under its uid
 * in hex. DummySAS reads that map to build its extent list, and getOwnSAS() goes the other way,
 * finding the owner in the device's SASs map by id string.
 */
package veltevan;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.dataService.SASMediaExtent;

import java.util.Collection;

public class DummySASMediaExtent
{
	DummyDevice dummyDevice;
	public boolean deleting = false;
	boolean dummyMode;
	public SASMediaExtent realSASMediaExtent;

	/**
	 * Asks the device to add the extent to the given SAS and returns the wrapper, which by then is
	 * in dd.SASMEs.
	 */
	public static DummySASMediaExtent create(DummySAS dsas, long LdLvUID,
	int mediaIndexInSAS,
	long logicalOffsetOfBaseOfMediaExtent,
	long mediaExtentSize, DummyDevice dd)
		throws AgentException, EIException
  	{
		SASMediaExtent realSASMediaExtent = dd.realDevice.setSASExtend(dsas.realSAS.getSASUid(),
		LdLvUID, mediaIndexInSAS, logicalOffsetOfBaseOfMediaExtent, mediaExtentSize);
		return new DummySASMediaExtent(dd, realSASMediaExtent);
  	}


	public DummySASMediaExtent(DummyDevice dd, SASMediaExtent sasme)
			throws AgentException, EIException
	{
	
		this.dummyDevice = dd;
		this.realSASMediaExtent = sasme;
		int percent = 0;

		if (realSASMediaExtent.isOnline())
		{
		// state 0: expansion still in progress
		while(this.realSASMediaExtent.getCreateDeleteState()== 0)
		{
			percent = this.realSASMediaExtent.getCompletePercentage();

			dd.mainFrame.m_freezeDlg.setMsg(dd.mainFrame.getProperty("operateSnapShot_expandingSAS") + " (" + percent + "%)");
			// An interrupted sleep is printed and polling goes on; only a state change ends the
			// loop.
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		
			realSASMediaExtent.device.refreshEIObjectData(sasme);
		}
			if(percent != 0)
			dd.mainFrame.m_freezeDlg.setMsg(dd.mainFrame.getProperty("operateSnapShot_expandingSAS") + " (100%)");
		}

		// Registration happens even for an offline extent whose wait was skipped; a later wrapper
		// with the same uid replaces this entry.
		dd.SASMEs.put(Long.toHexString(this.realSASMediaExtent.getMediaExtentUid()), this);
	}

	public DummySASMediaExtent update()
	throws AgentException, EIException
	{
		// Refreshes the wrapped object in place; realSASMediaExtent is not replaced here.
		if (dummyMode) return this;
		realSASMediaExtent.device.refreshEIObjectData(realSASMediaExtent);
		return this;
	}

	/**
	 * Returns null when no registered DummySAS has a matching id string.
	 */
	public DummySAS getOwnSAS()
	{
	for(DummySAS das : (Collection<DummySAS>)dummyDevice.SASs.values())
	{
		if (das.realSAS.getSASIdString().equals(this.realSASMediaExtent.getSASIdString()))
		{
		return das;
		}
	}
	return null;
	}

	public void bringOnline()
		throws AgentException, EIException
    	{
		realSASMediaExtent.bringOnline();
		update();
    	}
     
	public String getStatusString()
	{
		String res = "";
		if(realSASMediaExtent.isOnline()){
			res += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOnline") + ", ";
		} else {
			res += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOffline") + ", ";
		}
		return res;
	}

	/**
	 * Each label is followed by ", ", unlike the "," in DummySAS; unknown states give an empty
	 * string.
	 */
	public String getMountStateString()
	{
		String res = "";
		switch(realSASMediaExtent.getMountState()){
			case 0:
		res += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateInProgress") + ", ";
		break;
			case 1:
				res += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateSucceeded") + ", ";
				break;
			case 2:
				res += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateFailed") + ", ";
				break;
			case 3:
				res += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateDataSuspect") + ", ";
				break;
					}
					return res;
				}

	}
