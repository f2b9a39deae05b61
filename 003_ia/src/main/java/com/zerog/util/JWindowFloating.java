/*
 * Undecorated Swing window tied to an owner frame; its always-on-top flag is fixed at
 * construction.
 */
package com.zerog.util;

import java.awt.Frame;

import javax.swing.JWindow;

/**
 * Borderless window shown over its owner frame; alwaysOnTop keeps it above every other window.
 */
public class JWindowFloating extends JWindow {

	public JWindowFloating(Frame owner, boolean alwaysOnTop) {
		super(owner);
		setAlwaysOnTop(alwaysOnTop);
	}
}
