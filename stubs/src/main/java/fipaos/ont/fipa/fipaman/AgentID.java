package fipaos.ont.fipa.fipaman;

import java.util.List;

/**
 * Stand-in for FIPA-OS's AgentID (not served by any registry here): an agent's
 * name and its transport addresses, with only the members the IDE calls.
 */
public class AgentID
{
	private String name;
	private List addresses;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List getAddresses()
	{
		return addresses;
	}

	public void setAddresses(List addresses)
	{
		this.addresses = addresses;
	}
}
