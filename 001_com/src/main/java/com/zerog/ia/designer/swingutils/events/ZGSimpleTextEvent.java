/*
 * Plain event object that carries nothing beyond the source it was created with.
 */
package com.zerog.ia.designer.swingutils.events;

import java.util.EventObject;

public class ZGSimpleTextEvent extends EventObject {

	public ZGSimpleTextEvent(Object source) {
		super(source);
	}
}
