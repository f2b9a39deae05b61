/*
 * Runs the class scan off the calling thread, records when it has finished, and then hides the
 * given progress dialog so that anyone blocked on it can go on.
 */
package com.zerog.ia.designer.util;

import com.zerog.util.ZGDialog;

public class IrradiationThread extends Thread {
	ClassRadiologist radiologist;
	ZGDialog messageWindow;
	boolean findMain;
	boolean irradiationComplete = false;

	public IrradiationThread(ClassRadiologist radiologist, ZGDialog messageWindow, boolean findMain) {
		this.radiologist = radiologist;
		this.messageWindow = messageWindow;
		this.findMain = findMain;
	}

	public void run() {
		irradiationComplete = false;
		Thread.yield();
		radiologist.scanClasses(findMain);
		irradiationComplete = true;

//Make sure messageWindow is showing before trying to hide.
		try {
			Thread.sleep(100);
		} catch (InterruptedException ie) {
		}

		// The hide is repeated every 100 ms until isVisible reports false.
		while (messageWindow.isVisible()) {
			messageWindow.setVisible(false);
			if (!messageWindow.isVisible()) {
				break;
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
				}
			}
		}
	}

	public boolean isIrradiationComplete() {
		return irradiationComplete;
	}
}
