/*
 * Receives the panel itself, whose getDependencies supplies the new list.
 */
package com.zerog.ia.designer.gui;

/**
 * Told when the user adds or removes a jar in a DependenciesPanel.
 */
public interface DependenciesPanelListener {
	void dependenciesChanged(DependenciesPanel source);
}
