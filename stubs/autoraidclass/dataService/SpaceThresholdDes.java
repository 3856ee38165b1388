// Stand-in for the RAID device's space threshold descriptor: written from its callers in this
// project.
package autoraidclass.dataService;

import java.util.ArrayList;

public class SpaceThresholdDes
{
	int maxEntries;
	public ArrayList entries = new ArrayList();

	public SpaceThresholdDes(int maxEntries)
	{
		this.maxEntries = maxEntries;
	}

	public void createNew(int level, int enable, int policy, int type)
	{
		if (entries.size() >= maxEntries)
			throw new IllegalStateException("at most " + maxEntries + " thresholds");
		entries.add(new int[] { level, enable, policy, type });
	}

	public void modifyCurrent(int index, int level, int enable, int policy, int type)
	{
		entries.set(index, new int[] { level, enable, policy, type });
	}

	public SpaceThresholdDes copy()
	{
		SpaceThresholdDes ret = new SpaceThresholdDes(maxEntries);
		ret.entries.addAll(entries);
		return ret;
	}
}
