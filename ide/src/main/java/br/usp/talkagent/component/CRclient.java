package br.usp.talkagent.component;

import br.usp.talkagent.basicagent.AmsClient;

import fipaos.ont.fipa.fipaman.AgentID;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

/**
 * The client of the server's component repository (CR): its requests go through the AMS link.
 * A method is named as the component tree shows it: "public <return type> <name>".
 */
public class CRclient
{
	protected AmsClient ams;
	protected AgentID agentid;

	public CRclient(AmsClient ams, AgentID agentid)
	{
		this.ams = ams;
		this.agentid = agentid;
	}

	/**
	 * Every repository request goes to service "cr" with this agent's name as sender.
	 */
	protected Object ask(String command, Object[] args)
	{
		return ams.request(agentid, "cr", command, args);
	}

	/** The components, as the server sends them: name, ancestor, methods (return type, name, concepts, parameters (name, concepts)). */
	public Vector getComponentList()
	{
		Vector components = new Vector();
		// A failed request answers null, and list.size() then throws a NullPointerException.
		Vector list = (Vector) ask("getComponentList", new Object[0]);
		for (int i = 0; i < list.size(); i++)
		{
			Vector c = (Vector) list.elementAt(i);
			Vector methods = new Vector();
			Vector sent = (Vector) c.elementAt(2);
			for (int j = 0; j < sent.size(); j++)
			{
				Vector m = (Vector) sent.elementAt(j);
				Vector params = new Vector();
				Vector ps = (Vector) m.elementAt(3);
				// Each parameter arrives as a pair (name, concepts). Concepts may be null, which
				// ComponentTree checks.
				for (int k = 0; k < ps.size(); k++)
					params.add(new CompParam((String) ((Vector) ps.elementAt(k)).elementAt(0), (Vector) ((Vector) ps.elementAt(k)).elementAt(1)));
				methods.add(new CompMethod((String) m.elementAt(0), (String) m.elementAt(1), (Vector) m.elementAt(2), params));
			}
			components.add(new Component(new CompLink((String) c.elementAt(0), (String) c.elementAt(1), methods)));
		}
		return components;
	}

	/** Sends the jar's bytes to the repository. */
	public void upload(String path)
	{
		try
		{
			File jar = new File(path);
			// The whole jar is read into memory and sent as one byte array with its file name. The
			// server's reply is only printed.
			System.err.println("IDE - Uploaded " + path + ": " + ask("upload", new Object[] { jar.getName(), Files.readAllBytes(jar.toPath()) }));
		}
		catch (IOException e)
		{
			System.err.println("IDE - Cannot read " + path + ": " + e);
		}
	}

	public void DeleteComponent(String component)
	{
		ask("DeleteComponent", new Object[] { component });
	}

	public void Associate(CElement cel)
	{
		ask("Associate", cel.toArray());
	}

	public void Dissociate(CElement cel)
	{
		ask("Dissociate", cel.toArray());
	}

	/** Runs the method on a new instance of the component; answers the result, or the error, as text. */
	public String runMethod(String component, String method, Vector params)
	{
		// The reply is cast to String, so any other answer throws ClassCastException.
		return (String) ask("runMethod", new Object[] { component, method, params });
	}
}
