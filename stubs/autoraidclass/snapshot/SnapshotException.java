// Stand-in for the snapshot command's error: written from its callers in this project.
package autoraidclass.snapshot;

public class SnapshotException extends Exception
{
	public SnapshotException(String msg)
	{
		super(msg);
	}
}
