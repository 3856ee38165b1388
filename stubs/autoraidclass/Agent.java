// Stand-in for the RAID device's management agent, kept in memory: written from its callers in
// this project; a real agent is not on any machine.
package autoraidclass;

public class Agent
{
	public Device device;

	public Agent(Device device)
	{
		this.device = device;
	}
}
