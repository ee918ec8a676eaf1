package dispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * The server stand-in's knowledge base: concepts with their parent, assertions and
 * component links, loaded from a plain-text ontology file and kept in memory.
 * A concept goes over the wire as a Vector: name, assertions (each a Vector: type,
 * relation type, value) and component links (each a Vector: component, method, param).
 */
class KnowledgeBase
{
	static final String ROOT = "ontologies";

	protected Vector concepts = new Vector();

	class Concept
	{
		String name, parent;
		Vector assertions = new Vector();
		Vector links = new Vector();

		Vector data()
		{
			Vector v = new Vector();
			v.add(name);
			v.add(assertions);
			v.add(links);
			return v;
		}
	}

	/**
	 * Reads lines "concept NAME PARENT" (PARENT "ontologies" for a top category) and
	 * "assertion CONCEPT is|atrib|relat default|number|string VALUE"; '#' starts a comment.
	 */
	KnowledgeBase(File ontology) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(ontology));
		String line;
		while ((line = in.readLine()) != null)
		{
			String[] word = line.trim().split("\\s+", 5);
			if (word[0].equals("concept"))
				insert(word[1], word[2]);
			else if (word[0].equals("assertion"))
			{
				Vector assertion = new Vector();
				for (int i = 2; i < 5; i++)
					assertion.add(word[i]);
				find(word[1]).assertions.add(assertion);
			}
		}
		in.close();
		Dispatcher.log("XKT - " + concepts.size() + " concepts loaded from " + ontology);
	}

	Concept find(String name)
	{
		for (int i = 0; i < concepts.size(); i++)
			if (((Concept) concepts.elementAt(i)).name.equals(name))
				return (Concept) concepts.elementAt(i);
		return null;
	}

	Vector children(String parent)
	{
		Vector v = new Vector();
		for (int i = 0; i < concepts.size(); i++)
			if (((Concept) concepts.elementAt(i)).parent.equals(parent))
				v.add(concepts.elementAt(i));
		return v;
	}

	boolean insert(String name, String parent)
	{
		if (find(name) != null || (!parent.equals(ROOT) && find(parent) == null))
			return false;
		Concept c = new Concept();
		c.name = name;
		c.parent = parent;
		concepts.add(c);
		return true;
	}

	/** Removes the concept and all below it; answers their names. */
	void delete(Concept c, Vector deleted)
	{
		Vector below = children(c.name);
		for (int i = 0; i < below.size(); i++)
			delete((Concept) below.elementAt(i), deleted);
		concepts.remove(c);
		deleted.add(c.name);
	}

	/** Removes the links to a component from every concept. */
	void removeComponent(String component)
	{
		for (int i = 0; i < concepts.size(); i++)
		{
			Vector links = ((Concept) concepts.elementAt(i)).links;
			for (int j = links.size() - 1; j >= 0; j--)
				if (((Vector) links.elementAt(j)).elementAt(0).equals(component))
					links.remove(j);
		}
	}

	static Vector data(Vector concepts)
	{
		Vector v = new Vector();
		for (int i = 0; i < concepts.size(); i++)
			v.add(((Concept) concepts.elementAt(i)).data());
		return v;
	}

	Object answer(String command, Vector args)
	{
		if (command.equals("getIndex"))
			return data(children(ROOT));
		String name = (String) args.elementAt(0);
		Concept c = find(name);
		if (command.equals("getNumberOfChildren"))
			return String.valueOf(children(name).size());
		if (command.equals("getChildrenVector"))
			return name.equals(ROOT) ? new Vector() : data(children(name));
		if (command.equals("getConcept"))
			return c == null ? null : c.data();
		if (command.equals("getPath"))
		{
			Vector path = new Vector();
			for (Concept p = c; p != null; p = find(p.parent))
				path.add(0, p.name);
			if (c != null)
				path.add(0, ROOT);
			return path;
		}
		if (command.equals("insertconcept"))
			return Boolean.valueOf(insert(name, (String) args.elementAt(1)));
		if (command.equals("updateConcept"))
		{
			String now = (String) args.elementAt(1);
			if (c == null || find(now) != null)
				return Boolean.FALSE;
			Vector below = children(name);
			for (int i = 0; i < below.size(); i++)
				((Concept) below.elementAt(i)).parent = now;
			c.name = now;
			return Boolean.TRUE;
		}
		if (command.equals("deleteConcept"))
		{
			Vector deleted = new Vector();
			if (c != null)
				delete(c, deleted);
			return deleted;
		}
		// a component link: component, method, param, concept
		c = find((String) args.elementAt(3));
		Vector link = new Vector(args.subList(0, 3));
		if (c == null)
			return Boolean.FALSE;
		if (command.equals("AssociateConceptToComponent") && !c.links.contains(link))
			c.links.add(link);
		if (command.equals("DissociateComponent"))
			c.links.remove(link);
		return Boolean.TRUE;
	}
}
