package br.usp.talkagent.component;

import java.util.Vector;

/**
 * A public method of a component, with its parameters and the concepts associated with it.
 */
public class CompMethod
{
	private String returntype;
	private String name;
	private Vector concepts;
	private Vector params;

	/**
	 * params must hold CompParam objects, as getParameter casts to that. concepts may be null;
	 * callers check for it.
	 */
	public CompMethod(String returntype, String name, Vector concepts, Vector params)
	{
		this.returntype = returntype;
		this.name = name;
		this.concepts = concepts;
		this.params = params;
	}

	public String getReturntype()
	{
		return returntype;
	}

	public String getName()
	{
		return name;
	}

	public Vector getAssociatedConcepts()
	{
		return concepts;
	}

	public int getParametersNumber()
	{
		return params.size();
	}

	public CompParam getParameter(int i)
	{
		return (CompParam) params.elementAt(i);
	}
}
