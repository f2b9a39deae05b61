/*
 * Runs the system id command and passes only when its output does not begin with uid=0(, meaning
 * user id zero; a helper thread copies the output while the rule waits for the process.
 */
package com.norridex.ia.customcode.rules;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

/**
 * CheckForNotRootRule
 *
 * A custom rule that passes only when the installer is not running as root.
 */
public class CheckForNotRootRule extends CustomCodeRule {

	public boolean evaluateRule() {
	    try {
		Process process = Runtime.getRuntime().exec("id");
		final StringWriter out = new StringWriter();
		Thread t = new Thread() {
			public void run() {
			    InputStream in = process.getInputStream();
			    int i;
			    try {
				while ((i = in.read()) >= 0)
				    out.write(i);
			    } catch (IOException ioe) {
			    }
			}
		    };
		t.start();
		process.waitFor();
		// Gives the reader thread at most two seconds to finish copying before the output is
		// checked.
		t.join(2000);
		if (out.toString().startsWith("uid=0(")) {
		    return false;
		}
		return true;
	    }
	    catch (IOException e1) {
		e1.printStackTrace();
	    }
	    catch (InterruptedException e2) {
		e2.printStackTrace();
	    }
	    // Failing to run or wait for id makes the rule fail, as it does for root.
	    return false;
	}
	
	
	
}
