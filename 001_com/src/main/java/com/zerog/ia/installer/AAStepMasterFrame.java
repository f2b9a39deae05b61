/*
 * Uses the same window as AAFrame, titled with the product name passed to its constructor.
 */
package com.zerog.ia.installer;

/**
 * The wizard window of the pre- and post-install steps, titled with the product's name.
 */
public class AAStepMasterFrame extends AAFrame {
	public AAStepMasterFrame(String productName) {
		super(productName);
	}
}
