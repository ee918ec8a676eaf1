package br.usp.talkagent.kb;

/**
 * The value side of an assertion: its type (default, number or string) and its value.
 */
public class Relation
{
	private String type;
	private Object value;

	public Relation(String type, Object value)
	{
		this.type = type;
		// The value is kept as given; nothing checks it against the type.
		this.value = value;
	}

	public String getType()
	{
		return type;
	}

	public Object getValue()
	{
		return value;
	}
}
