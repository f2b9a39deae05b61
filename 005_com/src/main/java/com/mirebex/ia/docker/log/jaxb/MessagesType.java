/*
 * A JAXB list of text messages, each marshalled as its own repeated Message element in list order.
 */
package com.mirebex.ia.docker.log.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessagesType", propOrder = { "message" })
public class MessagesType {

	@XmlElement(name = "Message")
	protected List<String> message;

	// Creates the list on first call, so it is never null. Adding "disk full" to it writes one
	// Message element holding that text.
	public List<String> getMessage() {
		if (message == null) {
			message = new ArrayList<String>();
		}
		return message;
	}
}
