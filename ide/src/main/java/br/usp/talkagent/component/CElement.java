package br.usp.talkagent.component;

/**
 * A component element: a method or a parameter of a component, and the concept
 * it is associated with.
 */
public class CElement
{
	private String type;
	private String component;
	private String method;
	private String param;
	private String concept;
	private int numberofparam;

	public void setType(String type)
	{
		this.type = type;
	}

	public String getComponent()
	{
		return component;
	}

	public void setComponent(String component)
	{
		this.component = component;
	}

	public String getMethod()
	{
		return method;
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public String getParam()
	{
		return param;
	}

	public void setParam(String param)
	{
		this.param = param;
	}

	public String getConcept()
	{
		return concept;
	}

	public void setConcept(String concept)
	{
		this.concept = concept;
	}

	/**
	 * IDEform computes this from the component tree: a method node's children less one, or a param
	 * node's siblings less one.
	 */
	public void setNumberofparam(int numberofparam)
	{
		this.numberofparam = numberofparam;
	}

	/** As the server takes it: component, method, param, concept, number of params. */
	public Object[] toArray()
	{
		// The count is boxed because the request Vector holds objects; param stays null for a
		// method element.
		return new Object[] { component, method, param, concept, Integer.valueOf(numberofparam) };
	}
}
