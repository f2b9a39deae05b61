/*
 * Items of this type get cancel checks, timing and progress from the engine.
 */
package com.mirebex.ia.workflow.interfaces;

/**
 * A single step of a workflow.
 */
public interface ExecutableStep extends ExecutableItem {

	boolean doesThisStepOfferProgressPercentage();
}
