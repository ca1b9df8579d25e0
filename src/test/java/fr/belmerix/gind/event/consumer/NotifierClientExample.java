/*
 * Runs a demonstration against a local WS-Notification producer on a free port. It publishes this
 * client as a consumer web service named example and subscribes it to two topics, one of them with
 * a message filter. It then publishes several messages and prints how many subscribers each
 * reached. Finally it unsubscribes both and shows that a later message reaches none.
 */
package fr.belmerix.gind.event.consumer;

import gind.notifier.data.GJaxbAndmessageContaining;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.cxf.BusFactory;

import producer.WsnProducerStub;

/**
 * Subscribes a published client to the producer stand-in on two topics and
 * prints the notifications that arrive.
 */
public class NotifierClientExample extends AbstractNotifierClient {

	public NotifierClientExample(String address) {
		super(address);
	}

	@Override
	public void notify(GJaxbNotify notify) {
		for (GJaxbNotify.GJaxbNotificationMessage message : notify.getNotificationMessage()) {
			// getContent() is a list, so a message prints as, for example, Received on Boiler:
			// [alarm: pressure high].
			System.out.println("Received on " + message.getTopic().getValue().getLocalPart() + ": " + message.getMessage().getContent());
		}
	}

	public static void main(String[] args) throws Exception {
		WsnProducerStub producer = new WsnProducerStub(0);
		NotifierClientExample client = new NotifierClientExample("http://localhost:9090/services/example");
		Map<String, Object> context = new HashMap<>();
		context.put("serviceName", "example");
		context.put("notifierClient", client);
		new NotificationConsumerWebService().onInit(context);

		QName weather = new QName("http://www.emac.weltavo.fr/topics", "Weather");
		QName boiler = new QName("http://www.emac.weltavo.fr/topics", "Boiler");
		GJaxbAndmessageContaining and = new GJaxbAndmessageContaining();
		and.getMessage().add("alarm");
		and.getMessage().add("high");
		String weatherId = client.subscribeOn(producer.getAddress(), weather);
		// The and-filter needs both alarm and high in the message; passing null leaves the
		// or-filter unset.
		String boilerId = client.subscribeOn(producer.getAddress(), boiler, and, null);

		// With that filter the printed counts are 1, 0 and 0: the second message lacks alarm and
		// the third lacks high.
		for (String message : new String[] { "alarm: pressure high", "pressure high", "alarm: test" }) {
			System.out.println("Published on Boiler: " + message + ", sent to " + producer.publish(boiler, message));
		}
		System.out.println("Published on Weather, sent to " + producer.publish(weather, "sunny"));
		client.unsubscribeOn(producer.getAddress(), weatherId);
		client.unsubscribeOn(producer.getAddress(), boilerId);
		System.out.println("Unsubscribed; published on Weather, sent to " + producer.publish(weather, "rain"));

		producer.stop();
		BusFactory.getDefaultBus().shutdown(true);
	}
}
