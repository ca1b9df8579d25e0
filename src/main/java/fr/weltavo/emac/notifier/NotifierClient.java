/*
 * SOAP contract of the notifier client, with two request-response operations for subscribing and
 * unsubscribing and a one-way Notify for delivering notifications. Bare parameter style means each
 * message body is the single JAXB element named in its WebParam, with no wrapper element.
 * XmlSeeAlso lists the ObjectFactory classes of the four data packages, so their types are known
 * to the JAXB binding.
 */
package fr.weltavo.emac.notifier;

import gind.notifier.data.GJaxbSubscribeOn;
import gind.notifier.data.GJaxbSubscribeOnResponse;
import gind.notifier.data.GJaxbUnSubscribeOn;
import gind.notifier.data.GJaxbUnSubscribeOnResponse;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;
import gind.org.oasis_open.docs.wsn.b_2.ObjectFactory;

import javax.jws.Oneway;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://www.emac.weltavo.fr/notifier", name = "NotifierClient")
@XmlSeeAlso({ ObjectFactory.class, gind.org.oasis_open.docs.wsn.t_1.ObjectFactory.class, gind.org.oasis_open.docs.wsrf.bf_2.ObjectFactory.class, gind.notifier.data.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface NotifierClient {

	// One-way, so the sender gets no response or fault back for a notification.
	@WebMethod(operationName = "Notify", action = "http://www.emac.weltavo.fr/notifier/Notify")
	@Oneway
	void notify(@WebParam(partName = "Notify", name = "Notify", targetNamespace = "http://docs.oasis-open.org/wsn/b-2") GJaxbNotify notify);

	// Failures reach the caller as UnSubscribeOnFault, the declared WSDL fault.
	@WebResult(name = "UnSubscribeOnResponse", targetNamespace = "http://www.emac.weltavo.fr/notifier/data", partName = "parameters")
	@WebMethod(operationName = "UnSubscribeOn", action = "http://www.emac.weltavo.fr/notifier/UnSubscribeOn")
	public GJaxbUnSubscribeOnResponse unSubscribeOn(
			@WebParam(partName = "parameters", name = "UnSubscribeOn", targetNamespace = "http://www.emac.weltavo.fr/notifier/data") GJaxbUnSubscribeOn parameters)
			throws UnSubscribeOnFault;

	// Failures reach the caller as SubscribeOnFault, the declared WSDL fault.
	@WebResult(name = "SubscribeOnResponse", targetNamespace = "http://www.emac.weltavo.fr/notifier/data", partName = "parameters")
	@WebMethod(operationName = "SubscribeOn", action = "http://www.emac.weltavo.fr/notifier/SubscribeOn")
	public GJaxbSubscribeOnResponse subscribeOn(
			@WebParam(partName = "parameters", name = "SubscribeOn", targetNamespace = "http://www.emac.weltavo.fr/notifier/data") GJaxbSubscribeOn parameters)
			throws SubscribeOnFault;

}
