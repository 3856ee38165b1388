// Stand-in for the device's error, carrying the device's status code: written from its callers
// in this project.
package autoraidclass;

public class EIException extends Exception
{
	public final static int STATUS_REFUSED = 2;
	public final static int STATUS_NOT_FOUND = 3;
	public int status;

	public EIException(int status, String msg)
	{
		super(msg);
		this.status = status;
	}
}
