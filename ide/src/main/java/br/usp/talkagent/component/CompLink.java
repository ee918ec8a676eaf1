package br.usp.talkagent.component;

import java.util.Vector;

/**
 * What the repository tells of a component: its name, its ancestor and its methods.
 */
public class CompLink
{
	private String name;
	private String ancestor;
	private Vector methods;

	/**
	 * methods must hold CompMethod objects, as getMethod casts to that. The Vector is kept as
	 * given.
	 */
	public CompLink(String name, String ancestor, Vector methods)
	{
		this.name = name;
		this.ancestor = ancestor;
		this.methods = methods;
	}

	public String getName()
	{
		return name;
	}

	public String getAncestor()
	{
		return ancestor;
	}

	public int getNumeberofMethods()
	{
		return methods.size();
	}

	public CompMethod getMethod(int i)
	{
		return (CompMethod) methods.elementAt(i);
	}
}
