/*
 * Wraps one BAT from the device layer and ties it to the GUI's freeze dialog and BAT table. Each
 * constructor blocks, polling every 500 ms while the BAT reports status 1, then registers the
 * wrapper in the device's BATs map under its hex uid. Deletion runs through duringMultiDelMe,
 * which deletes, polls until the BAT is no longer creating or deleting, and removes matching table
 * rows; endMultiDelMe then rebuilds the table and hides the dialog. The lock, act, unlock and
 * purge helpers reach the device through the owning BAS wrapper that getOwnBAS finds.
 */
package veltevan;

import autoraidclass.Agent;
import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.dataService.BAS;
import autoraidclass.dataService.BAT;
import autoraidclass.dataService.BackupSchedule;
import autoraidclass.snapshot.SnapshotCmd;
import autoraidclass.snapshot.SnapshotException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import tool.Tool;

//BAT节点
public class DummyBAT{
	DummyDevice dummyDevice;
	/**
	 * When true, update() returns at once without refreshing from the device or firing a table
	 * change.
	 */
	boolean dummyMode;
	public BAT realBAT;		//对应的实际java包裹实例的BAT节点
	/**
	 * Set to true as the last step of duringMultiDelMe.
	 */
	public boolean deleting = false;
	
	/**
	 * Result codes of getCodeOfCanDoOp; the rollBack branch can also return any other code the
	 * real BAT gives back.
	 */
	public final static int CODE_ALLOW = 1;
	public final static int CODE_MAPPED	= 2;
	public final static int CODE_ACTIVATED = 3;
	public final static int CODE_REACH_MAX_BAT_CNT = 4;
	
	public final static int CODE_ROLLBACK_IN_PROGRESS = 6;
	public final static int CODE_ROLLBACK_TARGET_MAPPED = 7;
	public final static int CODE_ROLLBACK_BATS_UNMAP = 8;
	public final static int CODE_ROLLBACK_BAS_SRC_SMS = 9;
	
	public final static int CODE_ROLLBACK_BAS_TARGET_SMS = 16;
	
	public final static int CODE_DENY = 255;
	
	public static DummyBAT create(long sasuid, long basUid, long option, DummyDevice dummyDevice) throws AgentException, EIException{
		// The new BAT comes from the real device by BAS uid and option, and the constructor then
		// blocks until its creation finishes.
		return new DummyBAT(dummyDevice, dummyDevice.realDevice.createAndGetBAT(basUid, option));
	}
	
	/**
	 * With showProgress false the poll still runs but leaves the freeze dialog's message
	 * untouched.
	 */
	public DummyBAT(final DummyDevice dummyDevice, BAT realbat, boolean showProgress) throws AgentException, EIException{
		this.dummyDevice = dummyDevice;
		this.realBAT = realbat;
		int percent = 0;
		// status 1: still being created
		while(this.realBAT.getStatus() == 1){
			percent = this.realBAT.getCompletePercentage();
			if (showProgress) 
				dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT") + " (" + percent + "%)");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
			System.out.println("polling bat creation ...");
			// The loop relies on this refresh to change getStatus(); without it the status would
			// stay 1.
			this.realBAT.device.updateBAT(realbat, false);
		}
		// percent keeps the last polled value, so a BAT that was never polled, or only ever read
		// 0%, leaves no final message; otherwise the last reading is shown again, not 100%.
		if (percent != 0) {
			if (showProgress) 
				dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT") + " (" + percent + "%)");
		}
		
		// The key is lowercase hex, e.g. uid 255 gives "ff".
		dummyDevice.BATs.put(Long.toHexString(this.realBAT.getBATUid()), this);
	}
	
	/**
	 * Same as the three-argument constructor with showProgress true, except that it also prints
	 * each polled percentage.
	 */
	public DummyBAT(final DummyDevice dummyDevice, BAT realbat) throws AgentException, EIException{
		this.dummyDevice = dummyDevice;
		this.realBAT = realbat;
		int percent = 0;
		// status 1: still being created
		while(this.realBAT.getStatus() == 1){
			percent = this.realBAT.getCompletePercentage();
			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT") + " (" + percent + "%)");
			System.out.println("creating " + percent);
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
			System.out.println("polling bat creation ...");
			this.realBAT.device.updateBAT(realbat, false);
		}
		if (percent != 0) {
			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT") + " (" + percent + "%)");
		}
		
		dummyDevice.BATs.put(Long.toHexString(this.realBAT.getBATUid()), this);
	}
	
	public DummyBAT update() throws AgentException, EIException{
		if(dummyMode) return this;
		this.realBAT.device.refreshEIObjectData(realBAT);
		dummyDevice.getDefaultTableModelBAT().fireTableDataChanged();
		return this;
	}
	
	 /**
	  * Deletion has two phases: the delMe request, then polling until the BAT is no longer
	  * creating or deleting.
	  */
	 public void duringMultiDelMe(boolean isSelectSI, boolean MultiDelSI)
	            throws AgentException, EIException {
	        	long vid = realBAT.getBATUid();
	        int percent = 0;
	        if (MultiDelSI)
	            dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#", realBAT.getBATIdString()) + " (" + percent + "%)");
	            boolean tryAgain = false;
	            boolean retry = isSelectSI;
	            do {
	                tryAgain = false;
	                try {
	                    realBAT.delMe();
	                } catch (EIException e1) {
	                    // Only status 1 is retried, and only when isSelectSI is true; each retry
	                    // waits 1.5 s with no limit on the count. Any other failure is rethrown
	                    // when isSelectSI is false and silently ends the request phase when it is
	                    // true.
	                    if (retry && (e1.status == 1)) {
	                        tryAgain = true;
	                        try {
	                            Thread.sleep(1500);
	                        } catch (InterruptedException ex) {
	                              ex.printStackTrace();
	                        }
	                    } else {
	                        if (!isSelectSI) {
	                              throw e1;
	                        } else {
	                              tryAgain = false;
	                        }
	                    }
	                }
	            } while (tryAgain);
	        
	                // Runs at least once, so there is always a 1.5 s wait and one refresh; any
	                // exception stops the polling without rethrowing.
	                do {
	                	try {
	                		Thread.sleep(1500);
	                		realBAT.device.updateBAT(realBAT, false);
	                		Tool.printDebugMsg("Del SI " + realBAT + ", deleting and polling...");
	                		if (MultiDelSI)
	                			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#", realBAT.getBATIdString()) + " (" + percent + "%)");
	                	} catch (Exception e1) {
	                		e1.printStackTrace();
	                		break;
	                	}
	                } while(realBAT.isCreatingOrDeleting());
	        
	        int rowCount = dummyDevice.mainFrame.getCurrentDevice().getDefaultTableModelBAT().getRowCount();
	        // Walks backwards so that removeRow does not shift the rows not yet checked; column 0
	        // is parsed as a decimal uid, and a row that fails to parse is skipped.
	        for (int i = rowCount - 1; i >= 0; i--) {
	            try {
	                if (vid == Long.valueOf((String) ((dummyDevice.mainFrame.getCurrentDevice().getDefaultTableModelBAT().getValueAt(i, 0))))) {
	                	dummyDevice.mainFrame.getCurrentDevice().getDefaultTableModelBAT().removeRow(i);
	                }
	            } catch(Exception e2) {
	            	
	            }
	        }
	        
	        try {
	        	if (percent != 0)
	        		if (MultiDelSI)
	        			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#", realBAT.getBATIdString())
	        					+ " (100%)");
	        } catch (Exception ex) {
	        	Tool.printDebugMsg("", ex);	
	        }
	        deleting = true;
	    }

	    public void endMultiDelMe() {
	        // Rebuilds the BAT table model and hides the freeze dialog.
	        dummyDevice.mainFrame.snapshotMaintainPane.initBATTableModel();

	        dummyDevice.mainFrame.m_freezeDlg.setVisible(false);
	    }

	
	
	@Override
	public String toString() {
		// Uppercase hex, e.g. uid 255 gives "BAT: FF".
		return "BAT: " + Long.toString(realBAT.getBATUid(), 16).toUpperCase();
	}

	/**
	 * 不会去轮询status，
	 * 因此不保证返回的task id可以正常通过Task#queryStatus()得到结果
	 */
	public long act(final int rollbackConfs) throws AgentException, EIException {
		System.out.println("Take a snapshot of source volume...");
		
		dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_TakeSnapshotSV"));

		// Passes the owning BAS's SAS uid and BAS uid, a fixed 0 and rollbackConfs, and returns
		// whatever long the device gives back.
		return dummyDevice.realDevice.setBASActive(getOwnBAS().realBAS.getSASUid(), getOwnBAS().realBAS.getBASUid(), 0, rollbackConfs);
	}

	public byte [] lock() throws AgentException, SnapshotException, IOException {
		
		DummyBAS dmbas = getOwnBAS();
		Agent agent = dummyDevice.realDevice.getAgent();
		SnapshotCmd cmd = new SnapshotCmd(agent);
		byte[] lockData;
		
		BAS bas = dmbas.realBAS;

		System.out.println("Flush source volume....");
		
		dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_FlushSV"));
		
		try {
			// Any exception here is swallowed and turns into a null result, which unlock treats as
			// a lock that never happened.
			lockData = cmd.lockHostLunByBAS(bas,  1);
		}
		catch (Exception e) {
			lockData = null;
		}
		
		return lockData;
	}
	
	public void unlock(byte[] lockData) throws AgentException, SnapshotException, IOException {
		
		Agent agent = dummyDevice.realDevice.getAgent();
		SnapshotCmd cmd = new SnapshotCmd(agent);
	
		System.out.println("Unlock volume ...");
		// An unlock failure is passed on, unless the lock had failed already (null lockData).
		try {
			cmd.unLockHostLunByBAS(getOwnBAS().realBAS, lockData);
		}
		catch (Exception e) {
			if (lockData != null) throw e;
		}

	}
	
	public int ownBASSetPurge() throws AgentException, EIException {
		
		int retPurgeId=0;
		
		DummyBAS dmbas = getOwnBAS();
		
		// Only at product level 2 and with no BAT operation running on the owning BAS; otherwise
		// the method returns 0.
		if(dummyDevice.getProductLevel() == 2 && dmbas.realBAS.isBATOpInProgress() == false){
			// A prune-only schedule replaces the BAS's backups list and is pushed to the device
			// only when the device reports no schedule at all, so an existing schedule is kept.
			if(dummyDevice.realDevice.getBackupSchedule(dmbas.realBAS).size() == 0){
				BackupSchedule bus = BackupSchedule.createEmpty();
				bus.setPruneOnly(4233600, 0);
				dmbas.realBAS.backups.clear();
				dmbas.realBAS.backups.add(bus);
				System.out.println("Set purge policy ...");
	
				dummyDevice.realDevice.setBackupSchedule(dmbas.realBAS);
			}
			
			// Reads the schedule back from the device and returns the uid of its first entry.
			retPurgeId = ((BackupSchedule) dummyDevice.realDevice.getBackupSchedule(dmbas.realBAS).get(0)).uid;
						
		}
		
		return  retPurgeId;
		
	}
	
	public DummyBAS getOwnBAS(){
		// Linear search matching on the BAS id string; the first match wins, and null is returned
		// when no BAS matches.
		for(DummyBAS dbas : (Collection<DummyBAS>) dummyDevice.BASs.values()){
			if(dbas.realBAS.getBASIdString().equals(this.realBAT.getBASIdString())) return dbas;
		}return null;
	}
	
	public int getCodeOfCanDoOp(String op){
		if(op.equalsIgnoreCase("delete")) {
			// Mapped is checked first, so a mapped BAT returns CODE_MAPPED even while a rollback
			// is in progress; any op other than delete or rollBack is allowed.
			if(this.realBAT.isMapped()) return CODE_MAPPED;
			if(getOwnBAS().rollBack()) return CODE_ROLLBACK_IN_PROGRESS;
		}else if (op.equalsIgnoreCase("rollBack")) {
			int ret = realBAT.getCodeOfCanDoOp(BAT.OP_ROLLBACK);
			if(ret != CODE_ALLOW) return ret;
		}
		return CODE_ALLOW;
	}
	
	public Vector getLunMap(){
		Vector ret= new Vector();
		
		Set<Map.Entry> hcs = (Set<Map.Entry>) dummyDevice.HCs.entrySet();
		for(Map.Entry hc : hcs){
			DummyChannel channel = (DummyChannel) hc.getValue();
			
			if(!channel.pscsiid.isEmpty()||!channel.sscsiid.isEmpty()){			
				
				// Primary and secondary ids share one index range: with 2 primary and 1 secondary,
				// i = 0 and 1 read the primary array and i = 2 reads the secondary array at index
				// 0.
				DummySCSIID[] pscsiid_array=new DummySCSIID[channel.pscsiid.size()];
				DummySCSIID[] sscsiid_array=new DummySCSIID[channel.sscsiid.size()];
				channel.pscsiid.values().toArray(pscsiid_array);
				channel.sscsiid.values().toArray(sscsiid_array);
				for(int i=0;i<channel.pscsiid.size()+channel.sscsiid.size();i++){
					
					DummySCSIID scsiidEntry = null;
					
					if(i<channel.pscsiid.size()){
						scsiidEntry=pscsiid_array[i];
					}
					else
						scsiidEntry=sscsiid_array[i-channel.pscsiid.size()];
					
					// lowlun to maxlun, both ends included.
					for (int k = DummySCSIID.lowlun; k <= DummySCSIID.maxlun; k++) {
						DummyLun lun=scsiidEntry.dummylun[k];
						if (lun.mapped == true && lun.extended == true) {						
							// d counts every filter on the LUN, matching or not, so it records the
							// filter's position in lun.Filters.
							int d=0;
							
							for(DummyFilter filter : (ArrayList<DummyFilter>) lun.Filters){
								
								if(filter.snapshotLVolId == realBAT.getBATUid()){
									
									// Each hit adds {physical channel number, SCSI id, LUN number,
									// filter index}.
									int[] ds=new int[4];
									ds[0] = channel.getChannelPhysicalNum();
									ds[1] = scsiidEntry.scsiid;
									ds[2] = lun.lunno;
									ds[3] = d;
									
									ret.add(ds);
								}
								 d++;
							 }
						}
					}
				}
			}
		}
		
		return ret;
	}
}
