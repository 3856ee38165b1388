// Stand-in for a split mirror set of the RAID device: written from its callers in this project.
package autoraidclass.dataService;

import autoraidclass.Device;

public class SMS extends EIObject
{
	SAS sas;

	public SMS(Device device, SAS sas)
	{
		super(device);
		this.sas = sas;
	}

	public long getSASUid()
	{
		return sas.uid;
	}
}
