/*
 * A JAXB type wrapping one Errors element of messages. The field starts null, so getErrors returns
 * null and no Errors element is written until a MessagesType is set.
 */
package com.mirebex.ia.docker.log.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Errors of the build that belong to no configuration, such as a failed general step.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherErrorsType", propOrder = { "errors" })
public class OtherErrorsType {

	@XmlElement(name = "Errors")
	protected MessagesType errors;

	public MessagesType getErrors() {
		return errors;
	}

	public void setErrors(MessagesType value) {
		this.errors = value;
	}
}
