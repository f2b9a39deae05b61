/*
 * Implemented by a customizer that can render its panel on request.
 */
package com.zerog.ia.designer.customizers;

/**
 * Shows a preview of the panel that a customizer edits.
 */
public interface PanelPreviewSupport {
	void previewPanel();
}
