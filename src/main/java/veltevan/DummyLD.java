package veltevan;

import autoraidclass.dataService.LD;

/**
 * Wraps a logical drive of the device; DummyLV wraps a logical volume the same way.
 */
public class DummyLD
{
	DummyDevice dummyDevice;
	public LD realLD;

	public DummyLD(DummyDevice dd, LD realLD)
	{
		this.dummyDevice = dd;
		this.realLD = realLD;
	}

	public int getId()
	{
		return realLD.getId();
	}

	public boolean isFatalFail()
	{
		return realLD.isFatalFail();
	}

	public String toString()
	{
		return realLD.getIdString();
	}
}
