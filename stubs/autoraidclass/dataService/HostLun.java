// Stand-in for one entry of the RAID device's host LUN map: written from its callers in this
// project.
package autoraidclass.dataService;

public class HostLun
{
	public int channel;
	public int scsiId;
	public int lun;
	public BAT bat;

	public HostLun(int channel, int scsiId, int lun, BAT bat)
	{
		this.channel = channel;
		this.scsiId = scsiId;
		this.lun = lun;
		this.bat = bat;
	}
}
