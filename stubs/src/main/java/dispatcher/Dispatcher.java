package dispatcher;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the TalkAgent server (dist/agents/dispatcher.jar): the AMS, which
 * registers agents, with the knowledge base ("xkt") and the component repository
 * ("cr") behind it. A request is a serialized Vector (sender, service, command,
 * arguments); each answer is a JDK type. The log goes to standard output.
 * Usage: java -jar dispatcher.jar [port [ontology file]]
 */
public class Dispatcher extends Thread
{
	public static final int PORT = 5040;

	protected ServerSocket server;
	protected Hashtable agents = new Hashtable();
	protected KnowledgeBase kb;
	protected Repository cr;

	public Dispatcher(int port, File ontology) throws IOException
	{
		kb = new KnowledgeBase(ontology);
		cr = new Repository(kb);
		server = new ServerSocket(port);
		setDaemon(true);
		log("AMS - listening on port " + getPort());
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public static void log(String line)
	{
		System.out.println(line);
	}

	public void run()
	{
		try
		{
			while (true)
				new Session(server.accept()).start();
		}
		catch (IOException e)
		{
			log("AMS - stopped: " + e);
		}
	}

	/** One client's connection: reads requests and writes the answers, in turn. */
	class Session extends Thread
	{
		private Socket socket;

		Session(Socket socket)
		{
			this.socket = socket;
			setDaemon(true);
		}

		public void run()
		{
			try
			{
				ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
				out.flush();
				ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
				while (true)
				{
					out.writeObject(answer((Vector) in.readObject()));
					out.reset();
					out.flush();
				}
			}
			catch (EOFException e)
			{
			}
			catch (Exception e)
			{
				log("AMS - connection closed: " + e);
			}
		}
	}

	protected synchronized Object answer(Vector request)
	{
		String service = (String) request.elementAt(1);
		String command = (String) request.elementAt(2);
		Vector args = new Vector(request.subList(3, request.size()));
		log(service + " <- " + request.elementAt(0) + ": " + command + " " + args);
		if (service.equals("ams") && command.equals("register"))
		{
			agents.put(args.elementAt(0), args.elementAt(1));
			log("AMS - agent " + args.elementAt(0) + " registered at " + args.elementAt(1));
			return Boolean.TRUE;
		}
		if (service.equals("xkt"))
		{
			Object answer = kb.answer(command, args);
			if (command.equals("updateConcept") && answer == Boolean.TRUE)
				cr.replaceConcept((String) args.elementAt(0), (String) args.elementAt(1));
			if (command.equals("deleteConcept"))
				for (int i = 0; i < ((Vector) answer).size(); i++)
					cr.replaceConcept((String) ((Vector) answer).elementAt(i), null);
			return answer;
		}
		if (service.equals("cr"))
		{
			try
			{
				return cr.answer(command, args);
			}
			catch (Exception e)
			{
				log("CR - " + command + " failed: " + e);
				return "Error: " + e;
			}
		}
		return "Unknown request: " + service + " " + command;
	}

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		File jar = new File(Dispatcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File ontology = args.length > 1 ? new File(args[1]) : new File(jar.getParentFile(), "ontology.txt");
		try
		{
			new Dispatcher(port, ontology).run();
		}
		catch (IOException e)
		{
			log("AMS - cannot start: " + e);
			System.exit(1);
		}
	}
}
