/*
 * Starts the Loader as its own JVM from ../dist/ide, reads its standard error until a line
 * starting "AMS - " and checks that it reports port 5040. The finally block stops the loader's
 * child processes and then the loader, so the framework it started does not outlive the test.
 */
package br.usp.talkagent.loader;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;

/**
 * Job 1: run from dist/ide, the Loader starts ../agents/dispatcher.jar and relays what it prints.
 */
public class LoaderTest
{
	@Test
	public void startsFramework() throws Exception
	{
		Process loader = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java", "-cp",
			new File("target/classes").getAbsolutePath(), "br.usp.talkagent.loader.Loader" }).directory(new File("../dist/ide")).start();
		try
		{
			BufferedReader err = new BufferedReader(new InputStreamReader(loader.getErrorStream()));
			String line;
			while ((line = err.readLine()) != null && !line.startsWith("AMS - "))
				;
			assertTrue(line, line.startsWith("AMS - listening on port 5040"));
		}
		finally
		{
			loader.descendants().forEach(p -> p.destroy());
			loader.destroy();
		}
	}
}
