/*
 * Two callbacks: one carries the new release string, the other only asks for a check and passes
 * nothing.
 */
package com.zerog.ia.designer.iseries;

/**
 * Hears from an i5OSTargetReleaseUI when its target release changes and when the release typed
 * into its 'Other' field should be checked.
 */
public interface i5OSTargetReleaseListener {
	void targetReleaseChanged(String targetRelease);

	void validateTargetRelease();
}
