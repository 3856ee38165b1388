package veltevan;

import autoraidclass.dataService.SMS;

/**
 * Wraps a split mirror set of the device.
 */
public class DummySMS
{
	public SMS realSMS;
	public boolean deleting = false;

	public DummySMS(SMS realSMS)
	{
		this.realSMS = realSMS;
	}
}
