/*
 * JAX-WS client factory for the notifier service: it binds the notifier WSDL on the classpath to
 * the NotifierClientService service name and hands out proxies for the NotifierClientEndpoint port
 * typed as NotifierClient. Constructors without a URL fall back to WSDL_LOCATION, and those
 * without a QName fall back to SERVICE.
 */
package fr.weltavo.emac.notifier;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "NotifierClientService", wsdlLocation = "classpath:wsdl/notifier.wsdl", targetNamespace = "http://www.emac.weltavo.fr/notifier")
public class NotifierClientService extends Service {

	public final static URL WSDL_LOCATION;

	public final static QName SERVICE = new QName("http://www.emac.weltavo.fr/notifier", "NotifierClientService");
	public final static QName NotifierClientEndpoint = new QName("http://www.emac.weltavo.fr/notifier", "NotifierClientEndpoint");
	static {
		// The WSDL is looked up through the class loader once, at class initialization; when the
		// resource is absent only an INFO message is logged and WSDL_LOCATION stays null, which
		// the constructors without a URL then pass to Service.
		URL url = NotifierClientService.class.getClassLoader().getResource("wsdl/notifier.wsdl");
		if (url == null) {
			Logger.getLogger(NotifierClientService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}",
					"classpath:wsdl/notifier.wsdl");
		}
		WSDL_LOCATION = url;
	}

	public NotifierClientService(URL wsdlLocation) {
		super(wsdlLocation, SERVICE);
	}

	public NotifierClientService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public NotifierClientService() {
		super(WSDL_LOCATION, SERVICE);
	}

	public NotifierClientService(WebServiceFeature... features) {
		super(WSDL_LOCATION, SERVICE, features);
	}

	public NotifierClientService(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, SERVICE, features);
	}

	public NotifierClientService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 *
	 * @return returns NotifierClient
	 */
	@WebEndpoint(name = "NotifierClientEndpoint")
	public NotifierClient getNotifierClientEndpoint() {
		// Each call asks Service for a fresh proxy bound to the NotifierClientEndpoint port.
		return super.getPort(NotifierClientEndpoint, NotifierClient.class);
	}

	/**
	 *
	 * @param features
	 *            A list of {@link javax.xml.ws.WebServiceFeature} to configure
	 *            on the proxy. Supported features not in the <code>features
	 *            </code>
	 *            parameter will have their default values.
	 * @return returns NotifierClient
	 */
	@WebEndpoint(name = "NotifierClientEndpoint")
	public NotifierClient getNotifierClientEndpoint(WebServiceFeature... features) {
		// Features not passed here keep their default values on the proxy.
		return super.getPort(NotifierClientEndpoint, NotifierClient.class, features);
	}

}
