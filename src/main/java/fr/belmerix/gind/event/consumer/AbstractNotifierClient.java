/*
 * Client side of the notifier subscription protocol: it turns a producer URI, a topic and optional
 * message filters into a WS-Notification Subscribe request, posts it over SOAP to the producer,
 * and returns the subscription id read from the reply. Unsubscription follows the same path of
 * build, send, check for a SOAP fault and unmarshal. The convenience methods subscribeOn(String,
 * QName, ...) and unsubscribeOn build the JAXB request objects and delegate to the web-service
 * operations subscribeOn and unSubscribeOn, which share one SOAPSender and the address field.
 * Notify is not implemented here, so each concrete subclass must supply it.
 */
package fr.belmerix.gind.event.consumer;

import fr.belmerix.gind.commons.utils.xml.XMLPrettyPrinter;
import fr.belmerix.gind.event.helper.WSNHelper;
import fr.belmerix.gind.marshaller.SOAJAXBContext;
import fr.belmerix.gind.transport.protocols.soap.handler.SOAPHandler;
import fr.belmerix.gind.transport.protocols.soap.handler.SOAPSender;
import fr.belmerix.gind.transport.protocols.soap.handler.interceptor.SOAPInterceptor;
import fr.weltavo.emac.notifier.NotifierClient;
import fr.weltavo.emac.notifier.SubscribeOnFault;
import fr.weltavo.emac.notifier.UnSubscribeOnFault;

import gind.notifier.data.GJaxbAndmessageContaining;
import gind.notifier.data.GJaxbOrmessageContaining;
import gind.notifier.data.GJaxbSubscribeOn;
import gind.notifier.data.GJaxbSubscribeOnResponse;
import gind.notifier.data.GJaxbUnSubscribeOn;
import gind.notifier.data.GJaxbUnSubscribeOnResponse;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribeResponse;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbUnsubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbUnsubscribeResponse;

import java.util.logging.Logger;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;

/**
 * This component has the responsibility to register a client to the
 * notification service.
 *
 */
@WebService(serviceName = "NotifierClientService", portName = "NotifierClientEndpoint", targetNamespace = "http://www.emac.weltavo.fr/notifier", wsdlLocation = "classpath:wsdl/notifier.wsdl", endpointInterface = "fr.weltavo.emac.notifier.NotifierClient")
public abstract class AbstractNotifierClient implements NotifierClient {

	/**
	 * Logs the marshalled Subscribe request at fine level and each unsubscription at info level.
	 */
	private static final Logger LOG = Logger.getLogger(AbstractNotifierClient.class.getName());

	/**
	 * Passed to WSNHelper.createSubscription on every subscribe, and the subscribe operation fails
	 * while it is null; a value set later through setAddress applies only to subscriptions made
	 * after it.
	 */
	protected String address = null;

	/**
	 * One sender, built with no interceptors, posts both the subscribe and the unsubscribe
	 * requests of this instance.
	 */
	private SOAPSender soapSender = new SOAPSender(new SOAPInterceptor[0]);

	public AbstractNotifierClient(String address) {
		this.address = address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	// Client API //
	// ********************************************************************************************************************************************************************* //
	/**
	 * Subscribe with no message filter
	 * 
	 * @param producer
	 *            : defines the producer URI on which the client want to register.
	 * @param topic
	 *            : defines the topic of the messages expected by the client.
	 * @return the subscription id
	 */
	public String subscribeOn(String producer, QName topic) throws Exception {
		// Passing null for both filters leaves them unset on the request, so the subscription
		// carries no message filter.
		return subscribeOn(producer, topic, null, null);
	}

	/**
	 * Subscribe with message filters
	 * 
	 * @param producer
	 *            : defines the producer URI on which the client want to register.
	 * @param topic
	 *            : defines the topic of the messages expected by the client.
	 * @param andmessageContaining
	 *            : optional filter whose messages must all match.
	 * @param ormessageContaining
	 *            : optional filter of which at least one message must match.
	 * @return the subscription id
	 */
	public String subscribeOn(String producer, QName topic, GJaxbAndmessageContaining andmessageContaining, GJaxbOrmessageContaining ormessageContaining)
			throws Exception {
		// Create the subscription request
		GJaxbSubscribeOn request = new GJaxbSubscribeOn();
		// The notifier-level request is built here and then goes through the web-service
		// operation, so local calls and remote SOAP calls follow the same path; a null filter is
		// simply not set.
		request.setProducer(producer);
		request.setTopic(topic);
		if (andmessageContaining != null) {
			request.setAndmessageContaining(andmessageContaining);
		}
		if (ormessageContaining != null) {
			request.setOrmessageContaining(ormessageContaining);
		}

		// The request is marshalled and printed to standard output on every call, and a
		// marshalling failure escapes as the declared Exception before anything is sent.
		System.out.println("Subscription:\n" + XMLPrettyPrinter.print(SOAJAXBContext.getInstance().marshallAnyElement(request)));

		GJaxbSubscribeOnResponse res = subscribeOn(request);

		// The id is null when the producer's reply lacked a subscription reference or its address.
		return res.getSubscriptionId();
	}

	// JAXB WebService endpoint //
	// ********************************************************************************************************************************************************************* //
	@Override
	@WebResult(name = "SubscribeOnResponse", targetNamespace = "http://www.emac.weltavo.fr/notifier/data", partName = "parameters")
	@WebMethod(operationName = "SubscribeOn", action = "http://www.emac.weltavo.fr/notifier/SubscribeOn")
	public GJaxbSubscribeOnResponse subscribeOn(@WebParam(partName = "parameters", name = "SubscribeOn", targetNamespace = "http://www.emac.weltavo.fr/notifier/data") GJaxbSubscribeOn parameters)
			throws SubscribeOnFault {
		// Every exception inside the try, including the InitializationError fault thrown for a
		// null address, is caught below and rewrapped as a SubscribeOnFault with the message
		// "Technical Fault" and the original as its cause.
		GJaxbSubscribeOnResponse res = new GJaxbSubscribeOnResponse();
		try {
			// Create a new WSN subscription
			if (address == null) {
				throw new SubscribeOnFault("InitializationError: client address cannot be null!!!");
			}
			// The notifier filter types are converted to the WSN extension types, and absent
			// filters become null arguments.
			GJaxbSubscribe subscribe = WSNHelper.getInstance().createSubscription(address, parameters.getTopic(), convertAnd(parameters.getAndmessageContaining()),
					convertOr(parameters.getOrmessageContaining()));

			LOG.fine("Executing operation subscribeOn: " + XMLPrettyPrinter.print(SOAJAXBContext.getInstance().marshallAnyElement(subscribe)));

			// The producer URI from the request is the destination, and the Subscribe action is
			// sent as the SOAP action.
			Document soapResponse = soapSender.sendSoapRequest(SOAJAXBContext.getInstance().marshallAnyElement(subscribe), parameters.getProducer(),
					"http://www.emac.weltavo.fr/wsn/service/WsnProducer/Subscribe");
			// A SOAP fault reply becomes an exception holding the pretty-printed fault document,
			// which the catch below wraps.
			if (SOAPHandler.isSoapFault(soapResponse)) {
				throw new Exception("WS ERROR: \n" + XMLPrettyPrinter.print(soapResponse));
			}

			// Only the payload inside the SOAP envelope is unmarshalled into the WSN response
			// type.
			GJaxbSubscribeResponse subscribeResponse = SOAJAXBContext.getInstance().unmarshallDocument(SOAPHandler.extractPayload(soapResponse),
					GJaxbSubscribeResponse.class);

			// Extract the subscription id
			if (subscribeResponse.getSubscriptionReference() != null && subscribeResponse.getSubscriptionReference().getAddress() != null) {
				// The subscription id is the address value of the endpoint reference returned by
				// the producer; without one the response keeps no id.
				res.setSubscriptionId(subscribeResponse.getSubscriptionReference().getAddress().getValue());
			}

			// Return the result with the subscription id in parameter
			return res;

		} catch (Exception e) {
			throw new SubscribeOnFault("Technical Fault", e);
		}
	}

	/**
	 * Copies the message entries of the notifier filter into the WSN extension filter: an
	 * and-filter with two messages yields an extension filter holding those same two entries, and
	 * null yields null.
	 */
	private fr.belmerix.gind.wsn.b_2_extension.GJaxbAndmessageContaining convertAnd(GJaxbAndmessageContaining andmessageContaining) {
		if (andmessageContaining == null)
			return null;
		fr.belmerix.gind.wsn.b_2_extension.GJaxbAndmessageContaining res = new fr.belmerix.gind.wsn.b_2_extension.GJaxbAndmessageContaining();
		res.getMessage().addAll(andmessageContaining.getMessage());
		return res;
	}

	/**
	 * Same conversion as convertAnd, applied to the or-filter.
	 */
	private fr.belmerix.gind.wsn.b_2_extension.GJaxbOrmessageContaining convertOr(GJaxbOrmessageContaining ormessageContaining) {
		if (ormessageContaining == null)
			return null;
		fr.belmerix.gind.wsn.b_2_extension.GJaxbOrmessageContaining res = new fr.belmerix.gind.wsn.b_2_extension.GJaxbOrmessageContaining();
		res.getMessage().addAll(ormessageContaining.getMessage());
		return res;
	}

	// UNSUBSCRIBE
	// ********************************************************************************************************************************************************************* //
	public String unsubscribeOn(String producer, String subscriptionId) throws SubscribeOnFault {
		// Returns the id it was given once the unsubscription succeeds; an UnSubscribeOnFault is
		// printed and rethrown as a SubscribeOnFault with the same message and the original as its
		// cause.
		GJaxbUnSubscribeOn parameters = new GJaxbUnSubscribeOn();
		parameters.setProducer(producer);
		parameters.setSubscriptionId(subscriptionId);
		try {
			unSubscribeOn(parameters);
			return subscriptionId;
		} catch (UnSubscribeOnFault e) {
			e.printStackTrace();
			throw new SubscribeOnFault(e.getMessage(), e);
		}
	}

	/**
	 * Builds a WSN Unsubscribe for the subscription id and posts it to the producer URI. Nothing
	 * is set on the returned response, and any exception, a SOAP fault included, becomes an
	 * UnSubscribeOnFault with the message "Technical Fault".
	 */
	@Override
	@WebResult(name = "UnSubscribeOnResponse", targetNamespace = "http://www.emac.weltavo.fr/notifier/data", partName = "parameters")
	@WebMethod(operationName = "UnSubscribeOn", action = "http://www.emac.weltavo.fr/notifier/UnSubscribeOn")
	public GJaxbUnSubscribeOnResponse unSubscribeOn(@WebParam(partName = "parameters", name = "UnSubscribeOn", targetNamespace = "http://www.emac.weltavo.fr/notifier/data") GJaxbUnSubscribeOn parameters)
			throws UnSubscribeOnFault {
		LOG.info("Executing operation UnSubscribeOn");
		GJaxbUnSubscribeOnResponse res = new GJaxbUnSubscribeOnResponse();
		try {
			// Create a new Unsubscription
			GJaxbUnsubscribe unsubscribe = WSNHelper.getInstance().createUnSubscription(parameters.getSubscriptionId());

			Document soapResponse = soapSender.sendSoapRequest(SOAJAXBContext.getInstance().marshallAnyElement(unsubscribe), parameters.getProducer(),
					"http://www.emac.weltavo.fr/wsn/service/WsnProducer/Unsubscribe");

			// A fault reply is turned into an exception holding the pretty-printed document, as in
			// subscribeOn.
			if (SOAPHandler.isSoapFault(soapResponse)) {
				throw new Exception("Ws Error:\n" + XMLPrettyPrinter.print(soapResponse));
			}

			// The unmarshalled reply is discarded; an exception thrown while unmarshalling it is
			// wrapped by the catch below.
			SOAJAXBContext.getInstance().unmarshallDocument(SOAPHandler.extractPayload(soapResponse),
					GJaxbUnsubscribeResponse.class);

		} catch (Exception e) {
			e.printStackTrace();
			throw new UnSubscribeOnFault("Technical Fault", e);
		}
		return res;
	}
}
