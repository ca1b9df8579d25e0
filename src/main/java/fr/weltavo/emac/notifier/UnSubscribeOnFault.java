/*
 * Checked exception mapped to the UnSubscribeOnFault WSDL fault. It carries a message, an optional
 * cause and an optional JAXB fault detail, which getFaultInfo returns.
 */
package fr.weltavo.emac.notifier;

import gind.notifier.data.GJaxbUnSubscribeOnFault;

import javax.xml.ws.WebFault;

@WebFault(name = "UnSubscribeOnFault", targetNamespace = "http://www.emac.weltavo.fr/notifier/data")
public class UnSubscribeOnFault extends Exception {

	/**
	 * Stays null when a constructor without a fault detail is used, as in AbstractNotifierClient.
	 */
	private GJaxbUnSubscribeOnFault unSubscribeOnFault;

	public UnSubscribeOnFault() {
		super();
	}

	public UnSubscribeOnFault(String message) {
		super(message);
	}

	public UnSubscribeOnFault(String message, Throwable cause) {
		super(message, cause);
	}

	public UnSubscribeOnFault(String message, GJaxbUnSubscribeOnFault unSubscribeOnFault) {
		super(message);
		this.unSubscribeOnFault = unSubscribeOnFault;
	}

	public UnSubscribeOnFault(String message, GJaxbUnSubscribeOnFault unSubscribeOnFault, Throwable cause) {
		super(message, cause);
		this.unSubscribeOnFault = unSubscribeOnFault;
	}

	public GJaxbUnSubscribeOnFault getFaultInfo() {
		return this.unSubscribeOnFault;
	}
}
