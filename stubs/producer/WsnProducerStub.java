/*
 * Stand-in for a WS-Notification producer, a server that can't be had here: it serves Subscribe and
 * Unsubscribe over SOAP 1.1 on a localhost port, holds the subscriptions, and sends a Notify to each
 * subscriber whose topic and message filters match a published message.
 */
package producer;

import fr.belmerix.gind.marshaller.SOAJAXBContext;
import fr.belmerix.gind.transport.protocols.soap.handler.SOAPHandler;
import fr.belmerix.gind.transport.protocols.soap.handler.SOAPSender;
import fr.belmerix.gind.transport.protocols.soap.handler.interceptor.SOAPInterceptor;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribeResponse;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbTopicExpressionType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbUnsubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbUnsubscribeResponse;
import gind.org.w3._2005._08.addressing.GJaxbAttributedURIType;
import gind.org.w3._2005._08.addressing.GJaxbEndpointReferenceType;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;

public class WsnProducerStub {

	private static final String FAULT = "<soap:Envelope xmlns:soap=\"" + SOAPHandler.SOAP_NS
			+ "\"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>Cannot serve the request</faultstring></soap:Fault></soap:Body></soap:Envelope>";

	private final Map<String, GJaxbSubscribe> subscriptions = new ConcurrentHashMap<>();

	private final SOAPSender soapSender = new SOAPSender(new SOAPInterceptor[0]);

	private final HttpServer server;

	public WsnProducerStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public String getAddress() {
		return "http://localhost:" + server.getAddress().getPort() + "/producer";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Sends the message on the topic to every subscriber whose filters pass.
	 * 
	 * @return how many subscribers it was sent to
	 */
	public int publish(QName topic, String message) throws Exception {
		GJaxbNotify.GJaxbNotificationMessage notificationMessage = new GJaxbNotify.GJaxbNotificationMessage();
		notificationMessage.setTopic(new GJaxbTopicExpressionType());
		notificationMessage.getTopic().setValue(topic);
		notificationMessage.setMessage(new GJaxbNotify.GJaxbNotificationMessage.GJaxbMessage());
		notificationMessage.getMessage().getContent().add(message);
		GJaxbNotify notify = new GJaxbNotify();
		notify.getNotificationMessage().add(notificationMessage);
		Document payload = SOAJAXBContext.getInstance().marshallAnyElement(notify);

		int sent = 0;
		for (GJaxbSubscribe subscription : subscriptions.values()) {
			GJaxbSubscribe.GJaxbFilter filter = subscription.getFilter();
			if (topic.equals(filter.getTopicExpression().getValue())
					&& (filter.getAndmessageContaining() == null || filter.getAndmessageContaining().getMessage().stream().allMatch(message::contains))
					&& (filter.getOrmessageContaining() == null || filter.getOrmessageContaining().getMessage().isEmpty()
							|| filter.getOrmessageContaining().getMessage().stream().anyMatch(message::contains))) {
				soapSender.sendSoapRequest(payload, subscription.getConsumerReference().getAddress().getValue(), "http://www.emac.weltavo.fr/notifier/Notify");
				sent++;
			}
		}
		return sent;
	}

	private void serve(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		try {
			Document payload = SOAPHandler.extractPayload(SOAPHandler.parse(exchange.getRequestBody()));
			SOAPHandler.write(SOAPHandler.createEnvelope(SOAJAXBContext.getInstance().marshallAnyElement(answer(payload))), answer);
			exchange.sendResponseHeaders(200, answer.size());
		} catch (Exception e) {
			answer.reset();
			answer.writeBytes(FAULT.getBytes());
			exchange.sendResponseHeaders(500, answer.size());
		}
		answer.writeTo(exchange.getResponseBody());
		exchange.close();
	}

	private Object answer(Document payload) throws Exception {
		if ("Subscribe".equals(payload.getDocumentElement().getLocalName())) {
			String id = UUID.randomUUID().toString();
			subscriptions.put(id, SOAJAXBContext.getInstance().unmarshallDocument(payload, GJaxbSubscribe.class));
			GJaxbSubscribeResponse response = new GJaxbSubscribeResponse();
			response.setSubscriptionReference(new GJaxbEndpointReferenceType());
			response.getSubscriptionReference().setAddress(new GJaxbAttributedURIType());
			// This stub returns a bare random UUID as the subscription reference address, whereas
			// WS-BaseNotification returns an endpoint reference that addresses a subscription
			// manager.
			response.getSubscriptionReference().getAddress().setValue(id);
			return response;
		}
		if (!"Unsubscribe".equals(payload.getDocumentElement().getLocalName())
				|| subscriptions.remove(SOAJAXBContext.getInstance().unmarshallDocument(payload, GJaxbUnsubscribe.class).getSubscriptionId()) == null) {
			throw new IllegalArgumentException("No such subscription or operation");
		}
		return new GJaxbUnsubscribeResponse();
	}
}
