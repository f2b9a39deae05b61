/*
 * Receives a StartEvent when a piece begins and an EndEvent when it finishes.
 */
package com.zerog.ia.installer.events;

import java.util.EventListener;

/**
 * Hears the start and the end of a piece.
 */
public interface BeforeAfterListener extends EventListener {
	void start(StartEvent event);

	void end(EndEvent event);
}
