package br.usp.talkagent.kb;

import br.usp.talkagent.basicagent.AmsClient;
import br.usp.talkagent.component.CElement;
import br.usp.talkagent.kb.objects.ozAssertion;
import br.usp.talkagent.kb.objects.ozConcept;
import br.usp.talkagent.kb.objects.ozConceptImpl;

import fipaos.ont.fipa.fipaman.AgentID;

import java.util.Vector;

/**
 * The client of the server's knowledge base (XKT): its requests go through the AMS link.
 * "ontologies" names the root of the tree, not a concept.
 */
public class XktClient
{
	protected AmsClient ams;
	protected AgentID agentid;

	public XktClient(AmsClient ams, AgentID agentid)
	{
		this.ams = ams;
		this.agentid = agentid;
	}

	/**
	 * Every request goes to the xkt service, and the command string is sent as written, so it must
	 * keep its exact spelling.
	 */
	protected Object ask(String command, Object[] args)
	{
		return ams.request(agentid, "xkt", command, args);
	}

	/** A concept as the server sends it: name, assertions (type, relation type, value), component links. */
	protected static ozConceptImpl toConcept(Vector data)
	{
		// Any other shape throws ClassCastException or ArrayIndexOutOfBoundsException; no entry is
		// skipped.
		Vector assertions = new Vector();
		Vector sent = (Vector) data.elementAt(1);
		for (int i = 0; i < sent.size(); i++)
		{
			Vector a = (Vector) sent.elementAt(i);
			assertions.add(new ozAssertion((String) a.elementAt(0), new Relation((String) a.elementAt(1), a.elementAt(2))));
		}
		Vector links = new Vector();
		// Element 2 holds the links; a null param, as a link to a method has, stays null in the
		// CElement.
		sent = (Vector) data.elementAt(2);
		for (int i = 0; i < sent.size(); i++)
		{
			Vector l = (Vector) sent.elementAt(i);
			CElement cel = new CElement();
			cel.setComponent((String) l.elementAt(0));
			cel.setMethod((String) l.elementAt(1));
			cel.setParam((String) l.elementAt(2));
			links.add(cel);
		}
		return new ozConceptImpl((String) data.elementAt(0), assertions, links);
	}

	protected static Vector toConcepts(Vector data)
	{
		Vector concepts = new Vector();
		for (int i = 0; i < data.size(); i++)
			concepts.add(toConcept((Vector) data.elementAt(i)));
		return concepts;
	}

	/** The top categories. */
	public Vector getIndex()
	{
		return toConcepts((Vector) ask("getIndex", new Object[0]));
	}

	public String getNumberOfChildren(String concept)
	{
		// The count comes back as text, not as a number.
		return (String) ask("getNumberOfChildren", new Object[] { concept });
	}

	public Vector getChildrenVector(String concept)
	{
		return toConcepts((Vector) ask("getChildrenVector", new Object[] { concept }));
	}

	/** The concept, or null when there is none of that name. */
	public ozConcept getConcept(String concept)
	{
		Vector data = (Vector) ask("getConcept", new Object[] { concept });
		return data == null ? null : toConcept(data);
	}

	/** "ontologies" and the concepts down to this one; empty when there is none of that name. */
	public Vector getPath(String concept)
	{
		return (Vector) ask("getPath", new Object[] { concept });
	}

	public boolean insertconcept(String concept, String parent)
	{
		// Only Boolean.TRUE counts, here and in updateConcept; null, FALSE or any other answer
		// gives false.
		return Boolean.TRUE.equals(ask("insertconcept", new Object[] { concept, parent }));
	}

	public boolean updateConcept(String concept, String newName)
	{
		return Boolean.TRUE.equals(ask("updateConcept", new Object[] { concept, newName }));
	}

	/** Deletes the concept and those below it. */
	public void deleteConcept(String concept)
	{
		ask("deleteConcept", new Object[] { concept });
	}

	public void AssociateConceptToComponent(CElement cel)
	{
		ask("AssociateConceptToComponent", cel.toArray());
	}

	public void DissociateComponent(CElement cel)
	{
		ask("DissociateComponent", cel.toArray());
	}
}
