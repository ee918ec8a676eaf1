/*
 * Starts a jar found relative to the directory that the external pwd command reports, copying that
 * process's standard output line by line to standard error. Because exec blocks until the child's
 * output ends, main reaches its endless loop only afterwards.
 */
package br.usp.talkagent.loader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The main class of the talk agent framework
 *
 */
public class Loader {
	public static void main( String[] Argv ) {
		System.err.println( "Starting talk agent framework ");

		String cdir = getCurrDir();
		System.err.println("Current dir:" + getCurrDir());

		/*
		 *  Starts the AMS agent
		 */
		String agent = "java -jar " + cdir + "/../agents/dispatcher.jar";
		System.err.println( "Starting AMS agent" );
		exec( agent );
		while (true);
	}
	/**
	 * Launch failures are printed, not thrown, so callers cannot tell whether the program ran.
	 */
	public static void exec( String program ) {
		System.err.println("Execute: " + program);

		Process ls_proc = null;
		DataInputStream ls_in = null;
		try {
			ls_proc = Runtime.getRuntime().exec( program );
			ls_in = new
			DataInputStream( ls_proc.getInputStream() );

			try {
				String ls_str;

				while ((ls_str = ls_in.readLine()) != null) {
					System.err.println( ls_str );
			  	}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e1) {
		          System.err.println( e1 );
		}
	}
	
	public static String getCurrDir() {
		String str = "";
		Process ls_proc = null;

		try {
			ls_proc = Runtime.getRuntime().exec( "pwd" );
			DataInputStream ls_in = new DataInputStream( ls_proc.getInputStream() );

			try {
				// Only the first line is read; str becomes null if pwd prints nothing.
				str = ls_in.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e1) {
		          System.err.println( e1 );
		}

		return str;
	}

}
