package br.usp.talkagent.basicagent;

/**
 * The base of a TalkAgent agent. An agent made with connect false, as the IDE is,
 * does not join the AMS at construction: it does so itself through an AmsClient.
 */
public class SharpServerAgent
{
	/**
	 * The IDE passes false and registers later, in ConnectAction, through AmsClient.register.
	 */
	public SharpServerAgent(boolean connect)
	{
	}
}
