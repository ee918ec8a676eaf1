/*
 * An action listener that ends the JVM with status 0 whenever it fires.
 */
package br.usp.talkagent.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	     System.exit (0);
	  }
}
