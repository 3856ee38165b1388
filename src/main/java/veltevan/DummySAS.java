/*
 * Wraps a SAS object from the data service and keeps the owning DummyDevice's Swing table and list
 * models in step with it. Creating a wrapper first waits for the SAS to finish building. mapping()
 * then gathers this SAS's media extents from the device-wide SASMEs map, and initModels() updates
 * or inserts rows in tabmodSAS, tabmodVLvs and lstmodVLv. Member queries for LDs, LVs, BASs, BATs
 * and SMSs scan the device maps against this SAS's uid or id string on every call, so they reflect
 * those maps at call time. update(), bringOnline(), recover() and clearSuspectData() refresh the
 * wrapped object and then rebuild both extents and rows.
 */
package veltevan;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.dataService.SAS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;

import veltevan.snapshot.SnapshotComparator;

import tool.Tool;

public class DummySAS
{
	/**
	 * Owning device; its maps (SASs, SASMEs, LDs, LVs, BASs, BATs, SMSs) and its table models are
	 * shared with the other wrappers on that device.
	 */
	DummyDevice dummyDevice;
	/**
	 * Not assigned in this class; when true, update() returns at once without contacting the
	 * device.
	 */
	boolean dummyMode;
	public SAS realSAS;
	/**
	 * This SAS's media extents, rebuilt by initBelongMediaExtent() and sorted with the
	 * "sasMeIndex" comparator key; the member queries below read this list, so they return nothing
	 * until mapping() has run.
	 */
	ArrayList belongMediaExtents = new ArrayList();
	/**
	 * Raised while delMe() runs and left true after a successful delete; reset to false if the
	 * service call throws.
	 */
	public boolean deleting = false;
	/**
	 * Result codes for getCodeOfCanDoOp(); only CODE_ALLOW and CODE_LDLV_FATAL_FAIL are returned
	 * by this class.
	 */
	public final static int CODE_ALLOW = 1;
	public final static int CODE_LDLV_FATAL_FAIL = 5;
	public final static int CODE_NO_BAS = 6;
	public final static int CODE_DENY = 255;

	/**
	 * One entry per distinct LD/LV id among this SAS's extents, as returned by dummyDevice.getLd;
	 * filled by initBelongMediaExtent().
	 */
	private DefaultListModel lstmodLd = new DefaultListModel();

	/**
	 * Asks the real device to create the SAS, then wraps it; the constructor blocks until creation
	 * ends and registers the wrapper, so the returned object is already in dd.SASs.
	 */
	public static DummySAS create(
			long LUID,
			long LDLVSASUID,
			int rmID,
			int number,
			long reserveCapacity,
			long defaultReserveRatio,
			DummyDevice dd)
		throws AgentException, EIException, Exception
	{
		SAS sasEI=dd.realDevice.createAndGetSAS(
			LUID,
			rmID, number, LDLVSASUID, reserveCapacity, defaultReserveRatio);
		return new DummySAS(dd, sasEI);
	}

	public DummySAS(DummyDevice dd, SAS realSAS)
		throws AgentException, EIException, Exception
	{
		this.dummyDevice=dd;
		this.realSAS = realSAS;
		int percent=0;
		// Only an online SAS is polled: every 500 ms the freeze dialog shows the completion
		// percentage and the SAS data is refreshed, until the create/delete state leaves 0. Any
		// exception ends the wait, is printed, and construction continues.
		if(this.realSAS.isOnline())
		{
			try
			{
				// state 0: creation still in progress
				while(this.realSAS.getCreateDeleteState()== 0)
				{
					percent = this.realSAS.getCompletePercentage();
					dd.mainFrame.m_freezeDlg.setMsg(dd.mainFrame.getProperty("operateSnapShot_creatingSAS") + " ("+percent+"%)");
					Thread.sleep(500);
					realSAS.device.updateSAS(realSAS, false);
				}
				// percent holds the last value read, so 100% is shown only when that value was
				// nonzero; a SAS that was already built leaves the dialog message unchanged.
				if(percent != 0)
				dd.mainFrame.m_freezeDlg.setMsg(dd.mainFrame.getProperty("operateSnapShot_creatingSAS") + " (100%)");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Device-level extent setup is skipped only when the SAS is still online and creating,
		// which happens when the poll above was cut short by an exception.
		if (this.realSAS.isOnline() && this.realSAS.getCreateDeleteState()== 0)
		{
		}
		else
		{
			dd.initDummySAS_ME();
		}
		// Extents are gathered before initModels() builds rows from them, and registration in
		// dd.SASs by SAS uid comes last, so a lookup there finds only a fully built wrapper.
		mapping();
		
		this.initModels();
		dd.SASs.put(this.realSAS.getSASUid(), this);
	}

	/**
	 * True as soon as any member LD or LV reports a fatal failure; other object types in the list
	 * are ignored, and no extents means false.
	 */
	public boolean isLDLVFail()
	{
		ArrayList belongLdLvs = this.getBelongLdLvs();
		for(int i = 0; i < belongLdLvs.size(); i++)
		{
			Object ldlv = belongLdLvs.get(i);
			if (ldlv instanceof DummyLD)
			{
				DummyLD dummyld = (DummyLD)ldlv;
				if (dummyld.isFatalFail())
				{
					return true;
				}
			}
			else if (ldlv instanceof DummyLV)
			{
				DummyLV dummylv = (DummyLV)ldlv;
				if (dummylv.isFatalFail())
				{
					return true;
				}
			}
		}
		return false;
	}
	
    public void initBelongMediaExtent() throws Exception
    {
		// Both collections are rebuilt from scratch, so a call drops extents that left SASMEs or
		// were flagged deleting.
		belongMediaExtents.clear();
                lstmodLd.removeAllElements();

		HashMap ldids = new HashMap();
		for(DummySASMediaExtent dsme : (Collection<DummySASMediaExtent>)dummyDevice.SASMEs.values())
		{
			if (dsme.realSASMediaExtent.getSASUid() == realSAS.getSASUid() && dsme.deleting == false)
			{
				belongMediaExtents.add(dsme);
				// ldids dedupes by LD/LV id string, so several extents on one LD add it to
				// lstmodLd only once; three extents on LD "2" give a single list entry.
				if (ldids.get(dsme.realSASMediaExtent.getLdLvIdString()) == null)
				{
					ldids.put(dsme.realSASMediaExtent.getLdLvIdString(), dsme);
                                	this.lstmodLd.addElement(dummyDevice.getLd(dsme.realSASMediaExtent.getLdLvIdString()));
				}
			}
		}

		// wait until every media extent has its data filled in
		for(DummySASMediaExtent dsme : (Collection<DummySASMediaExtent>)dummyDevice.SASMEs.values())
		{
			while (dsme.realSASMediaExtent.getMediaExtentIndexInSAS() == 0 && 
				dsme.realSASMediaExtent.getLogicalOffsetOfBaseOfMediaExtent() == 0 &&
				dsme.realSASMediaExtent.getMediaExtentSize() == 0)
			{
				try
				{
					Thread.sleep(1000);
					dsme.update();
				}
				catch (Exception e)
				{
					throw e;
				}
			}
		}

		// Sorting a copy and re-adding it leaves belongMediaExtents ordered by the "sasMeIndex"
		// key while keeping the same list object, so references obtained from
		// getBelongMediaExtent() stay current.
		SnapshotComparator snapshotComparator = new SnapshotComparator("sasMeIndex");
		ArrayList ar = new ArrayList();
		for (int i = 0; i < belongMediaExtents.size(); i++)
		{
			ar.add(belongMediaExtents.get(i));
		}
		Collections.sort(ar, snapshotComparator);
		belongMediaExtents.clear();
		belongMediaExtents.addAll(ar);
    }

    /**
     * Returns the live list itself; callers see later rebuilds and any change they make affects
     * this SAS.
     */
    public ArrayList getBelongMediaExtent()
    {
        return belongMediaExtents;
    }

    /**
     * Scans member LDs first, then LVs, and returns the first whose id matches, or null if none;
     * an LD and an LV sharing an id resolve to the LD.
     */
    public Object getLdLv(int id)
    {
	    ArrayList belongLdLvs = this.getBelongLdLvs();
	    Object ret = null;
	    for(int i = 0; i < belongLdLvs.size(); i++)
	    {
		   Object ldlv = belongLdLvs.get(i);
		    if (ldlv instanceof DummyLD)
		    {
			   DummyLD ld = (DummyLD)ldlv;
			   if (ld.getId() != id ) continue;
			   ret = ld;
			   break;
		    }
		    else if (ldlv instanceof DummyLV)
		    {
			    DummyLV lv = (DummyLV)ldlv;
			if (lv.getId() != id) continue;
			    ret = lv;
			    break;
		    }
	    }
	    return ret;
     }

    
	/**
	 * Only "takeSnapshot" (any letter case) can be refused, and that check asks the wrapped SAS
	 * rather than isLDLVFail() here; every other op gets CODE_ALLOW.
	 */
	public int getCodeOfCanDoOp(String op)
	{
		if(op.equalsIgnoreCase("takeSnapshot") && this.realSAS.isLDLVFail()) return CODE_LDLV_FATAL_FAIL;
		return CODE_ALLOW;

	}
    /**
     * Pairs every device LD, then every LV, with each extent whose LD/LV id matches; with no
     * break, an LD backing two extents appears twice, and LDs always precede LVs.
     */
    public ArrayList getBelongLdLvs()
    {
        ArrayList arl = new ArrayList();
        for(DummyLD dummyld : (Collection<DummyLD>)dummyDevice.LDs.values())
        {
            for(int i=0; i<belongMediaExtents.size(); i++)
			{
			DummySASMediaExtent dsme = (DummySASMediaExtent)belongMediaExtents.get(i);
			if (dummyld.getId() == dsme.realSASMediaExtent.getLdLvId()) arl.add(dummyld);
            }
        }
        for(DummyLV dummylv : (Collection<DummyLV>)dummyDevice.LVs.values())
        {
            for(int i=0; i<belongMediaExtents.size(); i++)
			{
			DummySASMediaExtent dsme = (DummySASMediaExtent)belongMediaExtents.get(i);
			if (dummylv.getId() == dsme.realSASMediaExtent.getLdLvId()) arl.add(dummylv);
            }
        }
        return arl;
    }

    /**
     * Breaks on the first matching extent, so each LD is listed once, and LVs are left out.
     */
    public ArrayList getBelongLds()
    {
        ArrayList arl = new ArrayList();
        for(DummyLD dummyld : (Collection<DummyLD>)dummyDevice.LDs.values())
        {
			for(int i=0; i<belongMediaExtents.size(); i++)
			{
				DummySASMediaExtent dsme = (DummySASMediaExtent)belongMediaExtents.get(i);
				if (dummyld.getId() == dsme.realSASMediaExtent.getLdLvId())
				{
					arl.add(dummyld);
					break;
				}
			}
        }
        return arl;
    }

    /**
     * Errors are printed and rethrown. The new extent reaches belongMediaExtents through
     * mapping().
     */
    public void setExtend(int ldLvId, int mediaIndexInSAS,
	long logicalOffsetOfBaseOfMediaExtent,
	long mediaExtentSize)
		throws Exception
    {
	try
	{
		// create() registers the new extent in dummyDevice.SASMEs from its constructor, which is
		// how mapping() picks it up.
		DummySASMediaExtent.create(this, ldLvId, mediaIndexInSAS,
		logicalOffsetOfBaseOfMediaExtent, mediaExtentSize, dummyDevice);
	    mapping();
	}
	catch(Exception e)
	{
		e.printStackTrace();
		throw e;
	}
    }

    /**
     * Deletes the SAS on the device, then removes its traces from the device's UI models; those
     * models are touched only after realSAS.delMe() succeeds.
     */
    public void delMe()
        throws AgentException, EIException
    {
	    dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingSAS"));

	    // The flag is raised before the service call and lowered again on either exception, so a
	    // failed delete leaves it false as before.
	    this.deleting = true;
                    try
                    {
                            realSAS.delMe();
                    }
                    catch(AgentException ae)
                    {
		    this.deleting = false;
		    throw ae;
                    }
                    catch(EIException ee)
                    {
		    this.deleting = false;
		    throw ee;
                    }

            // Both tables are matched on the id string in column 2, and only the first matching
            // row is removed.
            for (int i = 0; i < dummyDevice.tabmodSAS.getRowCount(); i++)
            {
                String id = (String)dummyDevice.tabmodSAS.getValueAt(i, 2);
                if (id.equals(this.realSAS.getSASIdString()))
                {
                    dummyDevice.tabmodSAS.removeRow(i);
                    break;
                }
            }

                        for (int i = 0; i < dummyDevice.tabmodVLvs.getRowCount(); i++)
                        {
                                String id = (String)dummyDevice.tabmodVLvs.getValueAt(i, 2);
                                if (id.equals(this.realSAS.getSASIdString()))
                                {
                                        dummyDevice.tabmodVLvs.removeRow(i);
                                        break;
                                }
                        }

			// List entries are compared by SAS id string; null entries are skipped.
			DummySAS ds = null;
			for(Enumeration e = dummyDevice.lstmodVLv.elements(); e.hasMoreElements();)
			{
				DummySAS temp = (DummySAS)e.nextElement();
				if (temp == null) continue;
				if (temp.realSAS.getSASIdString().equals(this.realSAS.getSASIdString()))
				{
					ds = temp;
					break;
				}
			}
			dummyDevice.lstmodVLv.removeElement(ds);

	    // Extents are flagged deleting so later initBelongMediaExtent() scans skip them even
	    // though they stay in SASMEs.
	    for(DummySASMediaExtent mext : (ArrayList<DummySASMediaExtent>)belongMediaExtents)
	    {
		    mext.deleting = true;
	    }
	    belongMediaExtents.clear();

			// Runs backwards so removing a row does not shift rows still to be checked; every row
			// whose column 1 equals this SAS uid is removed.
			for (int i = dummyDevice.tabmodMediaExtent.getRowCount()-1; i >= 0; i--)
			{
				if (dummyDevice.tabmodMediaExtent.getValueAt(i, 1).equals(this.realSAS.getSASUid()))
				{
					dummyDevice.tabmodMediaExtent.removeRow(i);
				}
			}

    }


	/**
	 * Same scan as isLDLVFail(); its result drives the "Member LD/LV failure" part of
	 * getStatusString().
	 */
	public boolean isMemberFailure()
{
		ArrayList al = this.getBelongLdLvs();
		boolean fail = false;
		for(int i = 0; i < al.size(); i++)
		{
			Object o = al.get(i);
			if (o instanceof DummyLD)
			{
				DummyLD ld = (DummyLD)o;
				if (ld.isFatalFail())
				{
					fail = true;
					break;
				}
			}
			else if (o instanceof DummyLV)
			{
				DummyLV lv = (DummyLV)o;
				if (lv.isFatalFail())
				{
					fail = true;
					break;
				}
			}
		}
		return fail;
}

	/**
	 * SMSs are matched by SAS uid, leaving out those flagged deleting; a new list is built on each
	 * call.
	 */
	public ArrayList getBelongSMS()
	{
		ArrayList ret = new ArrayList();
		for(DummySMS sms : (Collection<DummySMS>)dummyDevice.SMSs.values())
		{
			if (sms.realSMS.getSASUid() == this.realSAS.getSASUid() && !sms.deleting)
			{
				ret.add(sms);
			}
		}
		return ret;
	}
		

	/**
	 * BASs are matched by SAS id string rather than uid, leaving out those flagged deleting.
	 */
	public ArrayList getBelongBAS()
	{
		ArrayList ret = new ArrayList();
		for(DummyBAS ba : (Collection<DummyBAS>)dummyDevice.BASs.values())		
		{
			if (ba.realBAS.getSASIdString().equals(this.realSAS.getSASIdString()) && !ba.deleting)
			{
				ret.add(ba);
			}
		}
		return ret;
	}

	/**
	 * A BAT is added once for each non-deleting BAS of this SAS whose id string it names.
	 */
	public ArrayList getBelongBAT()
	{
		ArrayList bas = getBelongBAS();
		ArrayList ret = new ArrayList();
		for(DummyBAT bat : (Collection<DummyBAT>)dummyDevice.BATs.values())
		{
			for (int i = 0; i < bas.size(); i++)
			{
				DummyBAS ba = (DummyBAS)bas.get(i);
				if (bat.realBAT.getBASIdString().equals(ba.realBAS.getBASIdString()) && !ba.deleting)
				{
					ret.add(bat);
				}
			}
		}
		return ret;
	}

    /** Creates a BAS in this SAS together with its BAT. */
    public DummyBAS createBAS(int RaidType, int depthKb,
			int numSegOfRaidSet, int numOfBaOfBas)
				throws AgentException, EIException
    {
        DummyBAS ret = null;
        ret = new DummyBAS(dummyDevice, dummyDevice.realDevice.createAndGetBAS(this.realSAS.getSASUid(),RaidType,
					depthKb, numSegOfRaidSet, numOfBaOfBas));
        // The BAS is put in dummyDevice.BASs, keyed by its uid in lower-case hex (uid 255 gives
        // "ff"), before createBAT() is called.
        dummyDevice.BASs.put(Long.toHexString(ret.realBAS.getBASUid()), ret);

	    ret.createBAT();

	return ret;
    }

    /**
     * Same as the four-argument overload except that forSASInit is passed on to createBAT().
     */
    public DummyBAS createBAS(int RaidType, int depthKb,
			int numSegOfRaidSet, int numOfBaOfBas, boolean forSASInit)
				throws AgentException, EIException
    {
        DummyBAS ret = null;
        ret = new DummyBAS(dummyDevice, dummyDevice.realDevice.createAndGetBAS(this.realSAS.getSASUid(),RaidType,
					depthKb, numSegOfRaidSet, numOfBaOfBas));
        dummyDevice.BASs.put(Long.toHexString(ret.realBAS.getBASUid()), ret);

	    ret.createBAT(forSASInit);

	return ret;
    }


    /**
     * Deletes every BAS of this SAS; before each BAS goes, its BATs get duringMultiDelMe(true,
     * true) when it has more than one BAT and (false, false) when it has exactly one.
     */
    public void setSASReset() throws AgentException, EIException
     {
     	ArrayList als = this.getBelongBAS();
	for(int i = 0; i < als.size(); i++)
	{
		DummyBAS dba = (DummyBAS)als.get(i);
		ArrayList belongBATs = dba.getBelongBAT();
		int size =  belongBATs.size();
                for(Iterator it = belongBATs.iterator(); it.hasNext();)
		{
		DummyBAT dbat = (DummyBAT)it.next();
		if(size > 1)
		dbat.duringMultiDelMe(true, true);
		else
		dbat.duringMultiDelMe(false, false);
		}

		dba.delMe();
	}
     }

     /**
      * Replaces realSAS with a fresh object from the device when the lookup succeeds; a failed
      * lookup is ignored and the old object is refreshed instead, then extents and rows are
      * rebuilt.
      */
     public DummySAS update()
        throws AgentException, EIException, Exception
    
    {
        if (dummyMode) return this;

	SAS updatedsas = null;
	try
	{
		updatedsas = realSAS.device.getSASObject(realSAS.getSASUid());
		realSAS= updatedsas;
	}
	catch(Exception e)
	{
	}

	if (updatedsas == null)
	{
		updatedsas = realSAS;
	}

	realSAS.device.refreshEIObjectData(realSAS);

	this.mapping();
	this.initModels();

        return this;
    }

    /**
     * update() already calls initModels(); the second call rewrites the same rows.
     */
    public void bringOnline()
	throws AgentException, EIException, Exception
    {
        realSAS.bringOnline();
        update();
	initModels();
    }
    
    public void recover()
	throws AgentException, EIException, Exception
    {
        realSAS.recover();
        update();
	initModels();
    }
    
    public void clearSuspectData()
	throws AgentException, EIException, Exception
    {
        realSAS.clearSuspectData();
        update();
	initModels();
    }
    
	/**
	 * Each part ends in ", ", so an online SAS with a failed member yields "<online text>, Member
	 * LD/LV failure, " with a trailing separator.
	 */
	public String getStatusString()
	{
		String res = "";
		if(realSAS.isOnline()){
			res += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOnline") + ", ";
		} else {
			res += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOffline") + ", ";
		}
		if(realSAS.isInconsistencies()){
			res += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusInconsistencies") + ", ";
		} 
		if(realSAS.isRecoveredButDataSuspected()){
			res += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusInconsistenciesRecovered") + ", ";
		} 
		if(this.isMemberFailure()){
			res += "Member LD/LV failure" + ", ";
		} 
		return res;
	}
	
	/**
	 * Maps mount states 0 to 3 to localized text followed by ","; any other state gives an empty
	 * string.
	 */
	public String getMountStateString()
	{
		String res = "";
		switch(realSAS.getMountState()){
			case 0:
				res += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateInProgress") + ",";
				break;
			case 1:
				res += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateSucceeded") + ",";
				break;
			case 2:
				res += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateFailed") + ",";
				break;
			case 3:
				res += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateDataSuspect") + ",";
				break;
		}
		return res;
	}
	
    public void mapping() throws Exception
    {
        this.initBelongMediaExtent();
    }

    /**
     * tabmodSAS columns: 0 this wrapper, 1 blank, 2 id string, 3 status, 4 max extent count, 5 DAS
     * size. The index outlives the loop, so i equal to the row count means no row matched.
     */
    public void initModels()
    {
        int i ;
        for (i = 0; i < dummyDevice.tabmodSAS.getRowCount(); i++)
        {
            String id = (String)dummyDevice.tabmodSAS.getValueAt(i, 2);
            if (id.equals(this.realSAS.getSASIdString()))
            {
                dummyDevice.tabmodSAS.setValueAt(getStatusString(), i, 3);
                dummyDevice.tabmodSAS.setValueAt(String.valueOf(this.realSAS.getMaxMECount()), i, 4);
                dummyDevice.tabmodSAS.setValueAt(String.valueOf(this.realSAS.getDASsize()), i, 5);
                break;
            }
        }
        if (i == dummyDevice.tabmodSAS.getRowCount())
        {
            Vector row = new Vector();
            row.addElement(this);
            row.addElement(" ");
            row.addElement(this.realSAS.getSASIdString());
            row.addElement(getStatusString());
            row.addElement(String.valueOf(this.realSAS.getMaxMECount()));
            row.addElement(String.valueOf(this.realSAS.getDASsize()));
			// A new row is inserted only for a pool that has a BAS for virtual snapshots or an
			// SMS; otherwise the built row is discarded.
			if(realSAS.isPool())
			{
				if(realSAS.getBelongBASforVirtualSnapshot().size() != 0 || realSAS.getSMSOfBelongSAS().size() != 0){
					dummyDevice.tabmodSAS.insertRow(i, row);
				}
			}

        }

		// Column 1 of tabmodVLvs holds the row index as text, rewritten on each pass; row 3 gets
		// "3".
		for (i = 0; i < dummyDevice.tabmodVLvs.getRowCount(); i++)
		{

			String id = (String)dummyDevice.tabmodVLvs.getValueAt(i, 2);
			if (id.equals(this.realSAS.getSASIdString()))
			{
				dummyDevice.tabmodVLvs.setValueAt(this, i, 0);
				dummyDevice.tabmodVLvs.setValueAt(String.valueOf(i), i, 1);
				dummyDevice.tabmodVLvs.setValueAt(this.realSAS.getSASIdString(), i, 2);
				dummyDevice.tabmodVLvs.setValueAt(this.realSAS.getName(), i, 3);
				dummyDevice.tabmodVLvs.setValueAt(Tool.getSizeUnitString(this.realSAS.getPoolSize()), i, 4);
				dummyDevice.tabmodVLvs.setValueAt(this.realSAS.getPoolUsedPercentage() + " %", i, 5);
				dummyDevice.tabmodVLvs.setValueAt(this.realSAS.getBelongLds().size(), i, 6);
				dummyDevice.tabmodVLvs.setValueAt(this.realSAS.getBelongVirtualVol().size(), i, 7);
				dummyDevice.tabmodVLvs.setValueAt(this.realSAS.getStatusString(), i, 8);
				break;
			}
		}
		if (i == dummyDevice.tabmodVLvs.getRowCount())
		{
			Vector row = new Vector();
			row.addElement(this);
			row.addElement(String.valueOf(i));
			row.addElement(this.realSAS.getSASIdString());
			row.addElement(this.realSAS.getName());
			row.addElement(Tool.getSizeUnitString(this.realSAS.getPoolSize()));
			row.addElement(this.realSAS.getPoolUsedPercentage() + " %");
			row.addElement(this.realSAS.getBelongLds().size());
			row.addElement(this.realSAS.getBelongVirtualVol().size());
			row.addElement(this.realSAS.getStatusString());
			// A missing row is added only for a pool, at the end of the table since i equals the
			// row count.
			if(realSAS.isPool()){
				dummyDevice.tabmodVLvs.insertRow(i, row);
			}
		}


		// equals() compares SAS uids, so a second wrapper for the same SAS is not added to
		// lstmodVLv again.
		if (realSAS.isPool()){
			boolean flg = false;
			for (i = 0; i < dummyDevice.lstmodVLv.size(); i++)
			{
				Object dds = dummyDevice.lstmodVLv.get(i);
				if (this.equals(dds))
				{
					flg = true;
					break;
				}
			}
			if (flg == false) dummyDevice.lstmodVLv.addElement(this);
		}
    } 

	/**
	 * True if any of this SAS's extents references the LD/LV id; false before mapping() has run or
	 * when there are no extents.
	 */
	public boolean IsMyMember(int ldlvid)
	{
		for(int i = 0; i < this.getBelongMediaExtent().size(); i++)
		{
			DummySASMediaExtent dsme = (DummySASMediaExtent)this.getBelongMediaExtent().get(i);
			if (dsme.realSASMediaExtent.getLdLvId() == ldlvid) return true;
		}
		return false;
	}

	public DefaultListModel getLdListModel()
	{
		return lstmodLd;
	}


	
	public String toString()
	{
		return realSAS.getName();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality rests only on the SAS uid, so two wrappers around different SAS objects with
		// one uid compare equal.
		if(obj instanceof DummySAS) {
			if(this.realSAS.getSASUid() == ((DummySAS)obj).realSAS.getSASUid())
			return true;
		}
		return false;
	}

}
