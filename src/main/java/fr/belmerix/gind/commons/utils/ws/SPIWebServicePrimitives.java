package fr.belmerix.gind.commons.utils.ws;

import java.util.Map;

import javax.xml.ws.Endpoint;

/**
 * A component that publishes web services when it is initialised.
 */
public abstract class SPIWebServicePrimitives {

	/**
	 * Each subclass decides which keys of the context it reads.
	 */
	public abstract void onInit(Map<String, Object> context);

	/**
	 * Publishes the implementation as a SOAP endpoint at
	 * &lt;base address&gt;/&lt;serviceName&gt;, the base address being the
	 * system property gind.ws.address.
	 */
	protected void registerWSImplementation(String serviceName, Object implementation) {
		// Without the gind.ws.address property the base address is the default above. The service
		// name is appended after one slash, so the base should end without a slash.
		Endpoint.publish(System.getProperty("gind.ws.address", "http://localhost:9090/services") + "/" + serviceName, implementation);
	}
}
