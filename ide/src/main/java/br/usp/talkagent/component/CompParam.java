package br.usp.talkagent.component;

import java.util.Vector;

/**
 * A parameter of a component's method, named "<type> param<i>", and the concepts associated with it.
 */
public class CompParam
{
	private String name;
	private Vector concepts;

	public CompParam(String name, Vector concepts)
	{
		this.name = name;
		this.concepts = concepts;
	}

	public Vector getAssociatedConcepts()
	{
		return concepts;
	}

	/**
	 * The tree uses this text as the parameter's label, and that label is what gets sent as param.
	 */
	public String toString()
	{
		return name;
	}
}
