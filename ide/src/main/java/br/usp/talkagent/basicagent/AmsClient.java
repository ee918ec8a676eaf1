package br.usp.talkagent.basicagent;

import fipaos.ont.fipa.fipaman.AgentID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

/**
 * An agent's link to the AMS of a TalkAgent server: one connection, over which the
 * agent registers and its clients (XktClient, CRclient) send their requests.
 * A request is a Vector: sender, service, command, arguments; only JDK types go over it.
 */
public class AmsClient
{
	protected Socket socket;
	protected ObjectOutputStream out;
	protected ObjectInputStream in;

	public AmsClient(String host, int port)
	{
		try
		{
			socket = new Socket(host, port);
			out = new ObjectOutputStream(socket.getOutputStream());
			// The header is flushed before the input stream is made, because the ObjectInputStream
			// constructor blocks until it reads the server's header. Without the flush, both ends
			// could wait on each other.
			out.flush();
			in = new ObjectInputStream(socket.getInputStream());
		}
		catch (IOException e)
		{
			System.err.println("IDE - No TalkAgent server at " + host + ":" + port + ": " + e);
		}
	}

	public boolean isConnected()
	{
		// in is set only when the socket and both streams were made, so a failed connect leaves
		// this false.
		return in != null;
	}

	public void register(AgentID agentid)
	{
		request(agentid, "ams", "register", new Object[] { agentid.getName(), agentid.getAddresses() });
	}

	/**
	 * Synchronized so that each write and its matching read stay paired on the one shared
	 * connection.
	 */
	public synchronized Object request(AgentID sender, String service, String command, Object[] args)
	{
		Vector message = new Vector();
		message.add(sender.getName());
		message.add(service);
		message.add(command);
		message.addAll(Arrays.asList(args));
		try
		{
			out.writeObject(message);
			// Reset so that objects written in an earlier request are sent in full again, not as
			// back-references to their first state.
			out.reset();
			out.flush();
			return in.readObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure to write, read or deserialize answers null.
			return null;
		}
	}
}
