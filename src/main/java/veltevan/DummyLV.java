package veltevan;

import autoraidclass.dataService.LV;

/**
 * Wraps a logical volume of the device.
 */
public class DummyLV extends DummyLD
{
	public DummyLV(DummyDevice dd, LV realLV)
	{
		super(dd, realLV);
	}
}
