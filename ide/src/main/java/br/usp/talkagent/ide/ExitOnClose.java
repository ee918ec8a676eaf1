/*
 * A window listener that ends the JVM with status 0 when a close is requested.
 */
package br.usp.talkagent.ide;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnClose extends WindowAdapter {
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}
}
