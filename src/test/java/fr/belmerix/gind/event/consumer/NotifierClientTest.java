/*
 * Integration tests that publish a notification consumer endpoint and drive it against a fresh
 * local WS-Notification producer in each test. They check delivery, message filters,
 * unsubscription, the remote SubscribeOn and UnSubscribeOn operations, and configuration errors.
 * The inner client queues what it receives, so a test can wait up to ten seconds for each message.
 */
package fr.belmerix.gind.event.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.belmerix.gind.commons.utils.lang.UncheckedException;
import fr.weltavo.emac.notifier.NotifierClient;
import fr.weltavo.emac.notifier.NotifierClientService;
import fr.weltavo.emac.notifier.SubscribeOnFault;

import gind.notifier.data.GJaxbAndmessageContaining;
import gind.notifier.data.GJaxbOrmessageContaining;
import gind.notifier.data.GJaxbSubscribeOn;
import gind.notifier.data.GJaxbUnSubscribeOn;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;

import org.junit.After;
import org.junit.Test;

import producer.WsnProducerStub;

public class NotifierClientTest {

	private static final QName TOPIC = new QName("http://www.emac.weltavo.fr/topics", "Temperature");

	/**
	 * The counter is static so it survives JUnit creating a new instance per test; each
	 * publishClient call then gets a new path, client1, client2 and so on.
	 */
	private static int services = 0;

	/**
	 * Port 0 lets the system pick a free port; each test gets its own producer, which is stopped
	 * after the test.
	 */
	private final WsnProducerStub producer;

	private final Map<String, Object> context = new HashMap<>();

	/**
	 * Its address stays null until publishClient sets it, and configurationAndAddressErrors relies
	 * on that.
	 */
	private final Client client = new Client(null);

	static class Client extends AbstractNotifierClient {

		final LinkedBlockingQueue<GJaxbNotify.GJaxbNotificationMessage> received = new LinkedBlockingQueue<>();

		Client(String address) {
			super(address);
		}

		@Override
		public void notify(GJaxbNotify notify) {
			received.addAll(notify.getNotificationMessage());
		}

		Object next() throws InterruptedException {
			// poll returns null after ten seconds with nothing received; the next line then throws
			// NullPointerException, which fails the test.
			GJaxbNotify.GJaxbNotificationMessage message = received.poll(10, TimeUnit.SECONDS);
			assertEquals(TOPIC, message.getTopic().getValue());
			return message.getMessage().getContent().get(0);
		}
	}

	public NotifierClientTest() throws Exception {
		producer = new WsnProducerStub(0);
	}

	@After
	public void stopProducer() {
		producer.stop();
	}

	private void publishClient() {
		String serviceName = "client" + ++services;
		// The consumer address repeats registerWSImplementation's default base followed by the
		// service name.
		client.setAddress("http://localhost:9090/services/" + serviceName);
		context.put("serviceName", serviceName);
		context.put("notifierClient", client);
		new NotificationConsumerWebService().onInit(context);
	}

	@Test
	public void subscribeAndReceive() throws Exception {
		publishClient();
		assertNotNull(client.subscribeOn(producer.getAddress(), TOPIC));
		// This Pressure message matches no subscription, so the empty queue after next() shows
		// that only the Temperature message arrived.
		producer.publish(new QName("http://www.emac.weltavo.fr/topics", "Pressure"), "1013 hPa");
		producer.publish(TOPIC, "21 C");
		assertEquals("21 C", client.next());
		assertTrue(client.received.isEmpty());
	}

	@Test
	public void filters() throws Exception {
		publishClient();
		GJaxbAndmessageContaining and = new GJaxbAndmessageContaining();
		and.getMessage().addAll(List.of("boiler", "alarm"));
		GJaxbOrmessageContaining or = new GJaxbOrmessageContaining();
		or.getMessage().addAll(List.of("high", "low"));
		client.subscribeOn(producer.getAddress(), TOPIC, and, or);
		// Both boiler and alarm are required, plus high or low. The first message lacks high and
		// low and the second lacks alarm, so only the third passes.
		producer.publish(TOPIC, "boiler alarm: normal");
		producer.publish(TOPIC, "boiler: high");
		producer.publish(TOPIC, "boiler alarm: low");
		assertEquals("boiler alarm: low", client.next());
		assertTrue(client.received.isEmpty());
	}

	@Test
	public void unsubscribe() throws Exception {
		publishClient();
		String id = client.subscribeOn(producer.getAddress(), TOPIC);
		assertEquals(id, client.unsubscribeOn(producer.getAddress(), id));
		assertEquals(0, producer.publish(TOPIC, "21 C"));
		// Once the id is gone, the producer answers with a fault, which this call is expected to
		// surface as SubscribeOnFault.
		assertThrows(SubscribeOnFault.class, () -> client.unsubscribeOn(producer.getAddress(), id));
	}

	@Test
	public void remoteSubscribeAndUnsubscribe() throws Exception {
		publishClient();
		// Calls the client's own published endpoint through a JAX-WS proxy, which the endpoint
		// address property points at the client address.
		NotifierClient remote = new NotifierClientService().getNotifierClientEndpoint();
		((BindingProvider) remote).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, client.getAddress());
		GJaxbSubscribeOn subscribeOn = new GJaxbSubscribeOn();
		subscribeOn.setProducer(producer.getAddress());
		subscribeOn.setTopic(TOPIC);
		GJaxbUnSubscribeOn unSubscribeOn = new GJaxbUnSubscribeOn();
		unSubscribeOn.setProducer(producer.getAddress());
		unSubscribeOn.setSubscriptionId(remote.subscribeOn(subscribeOn).getSubscriptionId());
		producer.publish(TOPIC, "21 C");
		assertEquals("21 C", client.next());
		remote.unSubscribeOn(unSubscribeOn);
		assertEquals(0, producer.publish(TOPIC, "22 C"));
		// Unsubscribing the same id a second time is expected to fail at the proxy with a
		// WebServiceException.
		assertThrows(WebServiceException.class, () -> remote.unSubscribeOn(unSubscribeOn));
	}

	@Test
	public void configurationAndAddressErrors() {
		context.put("notifierClient", client);
		// Here serviceName is missing, and in the next call notifierClient is missing; each is
		// expected to throw UncheckedException.
		assertThrows(UncheckedException.class, () -> new NotificationConsumerWebService().onInit(context));
		context.clear();
		context.put("serviceName", "unused");
		assertThrows(UncheckedException.class, () -> new NotificationConsumerWebService().onInit(context));
		// publishClient never ran in this test, so the client address is still null and
		// subscribing is expected to fail.
		assertThrows(SubscribeOnFault.class, () -> client.subscribeOn(producer.getAddress(), TOPIC));
	}
}
