/*
 * Describes the running Java virtual machine; its Vendor type matches a maker by comparing the
 * start of the java.vendor system property.
 */
package com.zerog.common.runtime;

/**
 * The Java virtual machine the program runs in.
 */
public class VM {

	/** A maker of Java virtual machines, known by the start of its java.vendor property. */
	public static class Vendor {
		/** The vendor whose machine shows a repaint only when it is painted at once. */
		public static final Vendor directPaintVendor = new Vendor("Microsoft");

		public final String name;

		public Vendor(String name) {
			this.name = name;
		}

		/** Whether this vendor made the running machine. */
		public boolean isCurrent() {
			// Compared with startsWith, so a vendor string that carries more text after the name
			// still matches.
			return System.getProperty("java.vendor", "").startsWith(name);
		}
	}
}
