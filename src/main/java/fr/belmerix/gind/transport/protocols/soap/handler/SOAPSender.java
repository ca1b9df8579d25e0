package fr.belmerix.gind.transport.protocols.soap.handler;

import fr.belmerix.gind.transport.protocols.soap.handler.interceptor.SOAPInterceptor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.w3c.dom.Document;

/**
 * Sends SOAP 1.1 requests over HTTP.
 */
public class SOAPSender {

	/**
	 * @param interceptors
	 *            : none is called, SOAPInterceptor declares no hook
	 */
	public SOAPSender(SOAPInterceptor[] interceptors) {
	}

	/**
	 * @return the response envelope, a SOAP fault included, or null when the
	 *         response has no body (one-way operation)
	 */
	public Document sendSoapRequest(Document payload, String address, String soapAction) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		// SOAP 1.1 sends the action in quotes.
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		try (OutputStream out = connection.getOutputStream()) {
			SOAPHandler.write(SOAPHandler.createEnvelope(payload), out);
		}
		// getInputStream throws for status 400 or above, so a fault sent with 500 is read from the
		// error stream.
		try (InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
			byte[] response = in.readAllBytes();
			// An empty body gives null instead of a parse error.
			return response.length == 0 ? null : SOAPHandler.parse(new ByteArrayInputStream(response));
		}
	}
}
