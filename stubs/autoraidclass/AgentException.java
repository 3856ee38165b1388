// Stand-in for the management agent's error: written from its callers in this project.
package autoraidclass;

public class AgentException extends Exception
{
	public AgentException(String msg)
	{
		super(msg);
	}
}
