// Stand-in for the agent's snapshot command, which flushes and locks the host LUNs of a BAS while
// a snapshot is taken: written from its callers in this project, kept in the in-memory device.
package autoraidclass.snapshot;

import autoraidclass.Agent;
import autoraidclass.dataService.BAS;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class SnapshotCmd
{
	Agent agent;

	public SnapshotCmd(Agent agent)
	{
		this.agent = agent;
	}

	/**
	 * Locks the BAS's host LUNs; the returned lock data is what unlocks them.
	 */
	public byte[] lockHostLunByBAS(BAS bas, int mode) throws SnapshotException
	{
		Long key = Long.valueOf(bas.getBASUid());
		if (agent.device.locks.containsKey(key))
			throw new SnapshotException(bas.getBASIdString() + " is locked already");
		byte[] lockData = ByteBuffer.allocate(12).putLong(agent.device.newUid()).putInt(mode).array();
		agent.device.locks.put(key, lockData);
		return lockData;
	}

	public void unLockHostLunByBAS(BAS bas, byte[] lockData) throws SnapshotException
	{
		Long key = Long.valueOf(bas.getBASUid());
		if (!Arrays.equals((byte[])agent.device.locks.get(key), lockData))
			throw new SnapshotException(bas.getBASIdString() + " is not locked with this data");
		agent.device.locks.remove(key);
	}
}
