/*
 * Static helpers for SOAP 1.1 messages held as namespace-aware DOM documents. They parse and write
 * byte streams, wrap a payload document in Envelope and Body, and pull the first Body element back
 * out as a document of its own. extractPayload and isSoapFault share getPayload, which needs the
 * envelope to contain a Body.
 */
package fr.belmerix.gind.transport.protocols.soap.handler;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes SOAP 1.1 envelopes.
 */
public class SOAPHandler {

	public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	public static boolean isSoapFault(Document envelope) {
		Element payload = getPayload(envelope);
		// The message counts as a fault only when the first element in the Body is Fault in the
		// envelope namespace.
		return payload != null && SOAP_NS.equals(payload.getNamespaceURI()) && "Fault".equals(payload.getLocalName());
	}

	/**
	 * @return the element of the Body as a Document of its own
	 */
	public static Document extractPayload(Document envelope) throws Exception {
		Document payload = newDocumentBuilder().newDocument();
		// The deep import copies the element and its subtree, since a node cannot be appended to a
		// document other than its owner.
		payload.appendChild(payload.importNode(getPayload(envelope), true));
		return payload;
	}

	public static Document createEnvelope(Document payload) throws Exception {
		Document envelope = newDocumentBuilder().newDocument();
		// appendChild returns the node it appended, so this builds Envelope, then Body inside it,
		// then the copied payload root inside Body.
		envelope.appendChild(envelope.createElementNS(SOAP_NS, "soap:Envelope")).appendChild(envelope.createElementNS(SOAP_NS, "soap:Body"))
				.appendChild(envelope.importNode(payload.getDocumentElement(), true));
		return envelope;
	}

	public static Document parse(InputStream in) throws Exception {
		return newDocumentBuilder().parse(in);
	}

	public static void write(Document document, OutputStream out) throws Exception {
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
	}

	private static DocumentBuilder newDocumentBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getElementsByTagNameNS and getNamespaceURI would not match
		// the SOAP namespace.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}

	private static Element getPayload(Document envelope) {
		// Skips whitespace text and comments to reach the first element child; with no Body,
		// item(0) is null and this throws NullPointerException.
		Node node = envelope.getElementsByTagNameNS(SOAP_NS, "Body").item(0).getFirstChild();
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}
}
