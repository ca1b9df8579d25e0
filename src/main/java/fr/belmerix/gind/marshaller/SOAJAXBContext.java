/*
 * Holds one lazily built JAXBContext for two generated packages and uses it to turn model objects
 * into DOM documents and back again.
 */
package fr.belmerix.gind.marshaller;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;

/**
 * Marshals the generated JAXB model to and from DOM documents.
 */
public class SOAJAXBContext {

	private static SOAJAXBContext instance;

	private final JAXBContext context;

	private SOAJAXBContext() throws JAXBException {
		// The colon-separated list names packages to bind; a path that cannot be bound fails here
		// with JAXBException.
		context = JAXBContext.newInstance("gind.notifier.data:gind.org.oasis_open.docs.wsn.b_2");
	}

	public static synchronized SOAJAXBContext getInstance() throws JAXBException {
		if (instance == null) {
			instance = new SOAJAXBContext();
		}
		return instance;
	}

	public Document marshallAnyElement(Object element) throws JAXBException {
		DOMResult result = new DOMResult();
		// A new marshaller is made on each call, because JAXB marshallers are not thread-safe
		// while the context is.
		context.createMarshaller().marshal(element, result);
		return (Document) result.getNode();
	}

	public <T> T unmarshallDocument(Document document, Class<T> type) throws JAXBException {
		return context.createUnmarshaller().unmarshal(document, type).getValue();
	}
}
