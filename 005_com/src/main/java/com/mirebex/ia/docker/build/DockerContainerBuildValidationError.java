/*
 * Holds one validation problem. The type code, its message and the configuration name are fixed at
 * construction. The message, cause and correction step start as an empty string, null and null.
 */
package com.mirebex.ia.docker.build;

/**
 * A problem found in a container build configuration before it is built: its error type, the
 * type's message and the configuration's name, with a message, cause and correction step where
 * one is known.
 */
public class DockerContainerBuildValidationError {

	private final short errorType;
	private final String errorTypeMessage;
	private final String dockerConfigName;
	/**
	 * Defaults to an empty string rather than null, so a caller can print it without a null check.
	 */
	private String message = "";
	/**
	 * This and the correction step stay null when nothing is known, so a caller must test for null
	 * before showing either.
	 */
	private String cause = null;
	private String workaroundOrCorrectionStep = null;

	public DockerContainerBuildValidationError(short errorType, String errorTypeMessage, String dockerConfigName) {
		this.errorType = errorType;
		this.errorTypeMessage = errorTypeMessage;
		this.dockerConfigName = dockerConfigName;
	}

	public short getErrorType() {
		return errorType;
	}

	public String getErrorTypeMessage() {
		return errorTypeMessage;
	}

	public String getDockerConfigName() {
		return dockerConfigName;
	}

	public String getMessage() {
		return message;
	}

	public String getCause() {
		return cause;
	}

	public String getWorkaroundOrCorrectionStep() {
		return workaroundOrCorrectionStep;
	}
}
