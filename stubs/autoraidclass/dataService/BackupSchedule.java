// Stand-in for a snapshot set's backup schedule on the RAID device: written from its callers in
// this project.
package autoraidclass.dataService;

public class BackupSchedule
{
	public int uid;
	public int pruneAgeSeconds;
	public int keepCount;

	public static BackupSchedule createEmpty()
	{
		return new BackupSchedule();
	}

	/** The schedule takes no snapshots; it only prunes images older than the given age. */
	public void setPruneOnly(int pruneAgeSeconds, int keepCount)
	{
		this.pruneAgeSeconds = pruneAgeSeconds;
		this.keepCount = keepCount;
	}
}
