package br.usp.talkagent.kb.objects;

import java.util.Vector;

/**
 * A concept of the knowledge base, with its assertions (ozAssertion) and its
 * links to components (CElement).
 */
public interface ozConcept
{
	/**
	 * The concept's name; XktClient requests name concepts by it.
	 */
	public String getID();

	public int getNumberOfAssertions();

	public Vector getAssertions();

	public Vector getComponetLinks();
}
