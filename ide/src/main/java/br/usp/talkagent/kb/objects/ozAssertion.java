package br.usp.talkagent.kb.objects;

import br.usp.talkagent.kb.Relation;

/**
 * An assertion of a concept: its type (is, atrib or relat) and its value.
 */
public class ozAssertion
{
	private String type;
	/**
	 * This Relation has a type of its own, apart from the assertion's type.
	 */
	private Relation value;

	public ozAssertion(String type, Relation value)
	{
		this.type = type;
		this.value = value;
	}

	public String getType()
	{
		return type;
	}

	public Relation getvalue()
	{
		return value;
	}
}
