package br.usp.talkagent.component;

/**
 * A component of the repository.
 */
public class Component
{
	private CompLink info;

	/**
	 * Only wraps the CompLink; everything the component tree shows comes from it.
	 */
	public Component(CompLink info)
	{
		this.info = info;
	}

	public CompLink getComponentInfo()
	{
		return info;
	}
}
