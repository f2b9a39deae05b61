/*
 * An empty action card showing only the titled frame, with no fields; setObject is overridden with
 * an empty body, so the object is never stored and setup never runs.
 */
package com.zerog.ia.designer.customizers;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ANone extends ActionDashboard {
	public ANone() {
		super("No Action");
	}	

	/** An empty card under the given title. */
	public ANone(String title) {
		super(title);
	}
	
	public void setObject(Object bean){
	}
	public void setup(){
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Holds a single listener: each add replaces the previous one.
		this.propertyChangeListener = listener;
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.propertyChangeListener = null;
	}
	public void propertyChange(PropertyChangeEvent pce) {
	}

}
