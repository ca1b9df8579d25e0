/*
 * Checked exception mapped to the SubscribeOnFault WSDL fault. It carries a message, an optional
 * cause and an optional JAXB fault detail, which getFaultInfo returns.
 */
package fr.weltavo.emac.notifier;

import gind.notifier.data.GJaxbSubscribeOnFault;

import javax.xml.ws.WebFault;

@WebFault(name = "SubscribeOnFault", targetNamespace = "http://www.emac.weltavo.fr/notifier/data")
public class SubscribeOnFault extends Exception {
	/**
	 * Stays null when a constructor without a fault detail is used, as in AbstractNotifierClient.
	 */
	private GJaxbSubscribeOnFault subscribeOnFault;

	public SubscribeOnFault() {
		super();
	}

	public SubscribeOnFault(String message) {
		super(message);
	}

	public SubscribeOnFault(String message, Throwable cause) {
		super(message, cause);
	}

	public SubscribeOnFault(String message, GJaxbSubscribeOnFault subscribeOnFault) {
		super(message);
		this.subscribeOnFault = subscribeOnFault;
	}

	public SubscribeOnFault(String message, GJaxbSubscribeOnFault subscribeOnFault, Throwable cause) {
		super(message, cause);
		this.subscribeOnFault = subscribeOnFault;
	}

	public GJaxbSubscribeOnFault getFaultInfo() {
		return this.subscribeOnFault;
	}
}
