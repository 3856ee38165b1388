// Stand-in for a logical volume of the RAID device: written from its callers in this project.
package autoraidclass.dataService;

import autoraidclass.Device;

public class LV extends LD
{
	public LV(Device device, int id, long size)
	{
		super(device, id, "LV", size, false);
	}
}
