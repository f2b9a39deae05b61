/*
 * A JAXB type for one configuration's result, marshalled from its fields in the order Status,
 * FatalErrors, Errors, Warnings, Infos. Each message level is a separate MessagesType that stays
 * null, and so is left out of the XML, until its setter is called.
 */
package com.mirebex.ia.docker.log.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The outcome of one configuration with its messages by level.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuildStatusType", propOrder = { "status", "fatalErrors", "errors", "warnings", "infos" })
public class BuildStatusType {

	// Has a setter but no getter; FIELD access lets JAXB read the field directly.
	@XmlElement(name = "Status")
	protected String status;
	// The levels are independent objects, so filling Errors leaves FatalErrors null and absent
	// from the output.
	@XmlElement(name = "FatalErrors")
	protected MessagesType fatalErrors;
	@XmlElement(name = "Errors")
	protected MessagesType errors;
	@XmlElement(name = "Warnings")
	protected MessagesType warnings;
	@XmlElement(name = "Infos")
	protected MessagesType infos;

	public void setStatus(String value) {
		this.status = value;
	}

	public MessagesType getFatalErrors() {
		return fatalErrors;
	}

	public void setFatalErrors(MessagesType value) {
		this.fatalErrors = value;
	}

	public MessagesType getErrors() {
		return errors;
	}

	public void setErrors(MessagesType value) {
		this.errors = value;
	}

	public MessagesType getWarnings() {
		return warnings;
	}

	public void setWarnings(MessagesType value) {
		this.warnings = value;
	}

	public MessagesType getInfos() {
		return infos;
	}

	public void setInfos(MessagesType value) {
		this.infos = value;
	}
}
