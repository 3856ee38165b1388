package veltevan;

import autoraidclass.AgentException;
import autoraidclass.Device;
import autoraidclass.EIException;
import autoraidclass.dataService.BAS;
import autoraidclass.dataService.BAT;
import autoraidclass.dataService.HostLun;
import autoraidclass.dataService.LD;
import autoraidclass.dataService.LV;
import autoraidclass.dataService.SAS;
import autoraidclass.dataService.SASMediaExtent;
import autoraidclass.dataService.SMS;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.table.DefaultTableModel;

import tool.Tool;

/**
 * Wraps the device for the UI: one wrapper for each LD, LV, media extent, SAS, BAS, BAT and SMS the
 * device holds, the host channels built from its host LUN map, and the table and list models the
 * panes show.
 */
public class DummyDevice
{
	public MainFrame mainFrame;
	public Device realDevice;
	// SAS uid (Long) to DummySAS; the others are keyed by the hex uid, LDs and LVs by id string
	public HashMap SASs = new HashMap();
	public HashMap BASs = new HashMap();
	public HashMap BATs = new HashMap();
	public HashMap SASMEs = new HashMap();
	public HashMap SMSs = new HashMap();
	public HashMap LDs = new HashMap();
	public HashMap LVs = new HashMap();
	// channel number (Integer) to DummyChannel
	public HashMap HCs = new HashMap();

	public DefaultTableModel tabmodSAS;
	public DefaultTableModel tabmodVLvs;
	public DefaultTableModel tabmodMediaExtent;
	DefaultTableModel tabmodBAT;
	public DefaultListModel lstmodVLv = new DefaultListModel();

	public DummyDevice(MainFrame mainFrame, Device realDevice)
		throws AgentException, EIException, Exception
	{
		this.mainFrame = mainFrame;
		this.realDevice = realDevice;
		tabmodSAS = new DefaultTableModel(mainFrame.getProperty("tableSAS_columns").split(","), 0);
		tabmodVLvs = new DefaultTableModel(mainFrame.getProperty("tableVLv_columns").split(","), 0);
		tabmodMediaExtent = new DefaultTableModel(mainFrame.getProperty("tableMediaExtent_columns").split(","), 0);
		tabmodBAT = new DefaultTableModel(mainFrame.getProperty("tableBAT_columns").split(","), 0);
		for (int i = 0; i < realDevice.lds.size(); i++)
		{
			LD ld = (LD)realDevice.lds.get(i);
			LDs.put(ld.getIdString(), new DummyLD(this, ld));
		}
		for (int i = 0; i < realDevice.lvs.size(); i++)
		{
			LV lv = (LV)realDevice.lvs.get(i);
			LVs.put(lv.getIdString(), new DummyLV(this, lv));
		}
		initDummySAS_ME();
		for (int i = 0; i < realDevice.sass.size(); i++)
		{
			new DummySAS(this, (SAS)realDevice.sass.get(i));
		}
		for (int i = 0; i < realDevice.bass.size(); i++)
		{
			BAS bas = (BAS)realDevice.bass.get(i);
			BASs.put(Long.toHexString(bas.getBASUid()), new DummyBAS(this, bas));
		}
		for (int i = 0; i < realDevice.bats.size(); i++)
		{
			new DummyBAT(this, (BAT)realDevice.bats.get(i), false);
		}
		for (int i = 0; i < realDevice.smss.size(); i++)
		{
			SMS sms = (SMS)realDevice.smss.get(i);
			SMSs.put(Long.toHexString(sms.getUid()), new DummySMS(sms));
		}
		initHCs();
	}

	/**
	 * Wraps every media extent the device holds again and refills tabmodMediaExtent, whose column 1
	 * holds the SAS uid as a Long.
	 */
	public void initDummySAS_ME() throws AgentException, EIException
	{
		SASMEs.clear();
		tabmodMediaExtent.setRowCount(0);
		for (int i = 0; i < realDevice.extents.size(); i++)
		{
			SASMediaExtent me = (SASMediaExtent)realDevice.extents.get(i);
			DummySASMediaExtent dsme = new DummySASMediaExtent(this, me);
			Vector row = new Vector();
			row.addElement(Long.toHexString(me.getMediaExtentUid()));
			row.addElement(Long.valueOf(me.getSASUid()));
			row.addElement(me.getLdLvIdString());
			row.addElement(String.valueOf(me.getMediaExtentIndexInSAS()));
			row.addElement(Tool.getSizeUnitString(me.getMediaExtentSize()));
			row.addElement(dsme.getStatusString() + dsme.getMountStateString());
			tabmodMediaExtent.addRow(row);
		}
	}

	/**
	 * Builds the host channels from the device's host LUN map: each mapped LUN holds a filter for
	 * the BAT it shows.
	 */
	public void initHCs()
	{
		HCs.clear();
		for (int i = 0; i < realDevice.hostLuns.size(); i++)
		{
			HostLun hl = (HostLun)realDevice.hostLuns.get(i);
			DummyChannel channel = (DummyChannel)HCs.get(Integer.valueOf(hl.channel));
			if (channel == null)
			{
				channel = new DummyChannel(hl.channel);
				HCs.put(Integer.valueOf(hl.channel), channel);
			}
			DummySCSIID scsiid = (DummySCSIID)channel.pscsiid.get(Integer.valueOf(hl.scsiId));
			if (scsiid == null)
			{
				scsiid = new DummySCSIID(hl.scsiId);
				channel.pscsiid.put(Integer.valueOf(hl.scsiId), scsiid);
			}
			DummyLun lun = scsiid.dummylun[hl.lun];
			lun.mapped = true;
			lun.extended = true;
			lun.Filters.add(new DummyFilter(hl.bat.getBATUid()));
		}
	}

	/**
	 * Column 0 holds the BAT uid as a decimal string; SnapshotMaintainPane.initBATTableModel fills it.
	 */
	public DefaultTableModel getDefaultTableModelBAT()
	{
		return tabmodBAT;
	}

	public int getProductLevel()
	{
		return realDevice.getProductLevel();
	}

	/**
	 * The DummyLD, or else the DummyLV, with this id string; null when there is none.
	 */
	public DummyLD getLd(String idString)
	{
		Object ld = LDs.get(idString);
		return (DummyLD)(ld != null ? ld : LVs.get(idString));
	}
}
