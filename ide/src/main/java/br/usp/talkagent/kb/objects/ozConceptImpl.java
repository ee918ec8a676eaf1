/*
 * Holds one knowledge-base concept as XktClient.toConcept builds it from a server answer: its
 * name, its ozAssertion Vector and its CElement links, handed back as the same Vectors it was
 * given.
 */
package br.usp.talkagent.kb.objects;

import java.util.Vector;

public class ozConceptImpl implements ozConcept
{
	private String id;
	private Vector assertions;
	private Vector links;

	public ozConceptImpl(String id, Vector assertions, Vector links)
	{
		this.id = id;
		this.assertions = assertions;
		this.links = links;
	}

	public String getID()
	{
		return id;
	}

	public int getNumberOfAssertions()
	{
		return assertions.size();
	}

	public Vector getAssertions()
	{
		return assertions;
	}

	public Vector getComponetLinks()
	{
		return links;
	}
}
