/*
 * Builds WS-Notification Subscribe and Unsubscribe request objects from plain values, through one
 * shared instance that holds no state. The subscribe request nests the consumer address inside an
 * endpoint reference, and nests the topic and both message filters inside its filter.
 */
package fr.belmerix.gind.event.helper;

import fr.belmerix.gind.wsn.b_2_extension.GJaxbAndmessageContaining;
import fr.belmerix.gind.wsn.b_2_extension.GJaxbOrmessageContaining;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbTopicExpressionType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbUnsubscribe;
import gind.org.w3._2005._08.addressing.GJaxbAttributedURIType;
import gind.org.w3._2005._08.addressing.GJaxbEndpointReferenceType;

import javax.xml.namespace.QName;

/**
 * Builds WS-Notification requests.
 */
public class WSNHelper {

	/**
	 * Created eagerly at class load; the helper has no fields, so threads can share it without
	 * locking.
	 */
	private static final WSNHelper INSTANCE = new WSNHelper();

	public static WSNHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Either filter may be null and is stored as given; the producer stub in this document treats
	 * a null filter as matching every message.
	 */
	public GJaxbSubscribe createSubscription(String consumerAddress, QName topic, GJaxbAndmessageContaining andmessageContaining,
			GJaxbOrmessageContaining ormessageContaining) {
		GJaxbSubscribe subscribe = new GJaxbSubscribe();
		subscribe.setConsumerReference(new GJaxbEndpointReferenceType());
		subscribe.getConsumerReference().setAddress(new GJaxbAttributedURIType());
		subscribe.getConsumerReference().getAddress().setValue(consumerAddress);
		subscribe.setFilter(new GJaxbSubscribe.GJaxbFilter());
		subscribe.getFilter().setTopicExpression(new GJaxbTopicExpressionType());
		// The Simple dialect names a single root topic by its QName, with no path or wildcard.
		subscribe.getFilter().getTopicExpression().setDialect("http://docs.oasis-open.org/wsn/t-1/TopicExpression/Simple");
		subscribe.getFilter().getTopicExpression().setValue(topic);
		subscribe.getFilter().setAndmessageContaining(andmessageContaining);
		subscribe.getFilter().setOrmessageContaining(ormessageContaining);
		return subscribe;
	}

	public GJaxbUnsubscribe createUnSubscription(String subscriptionId) {
		GJaxbUnsubscribe unsubscribe = new GJaxbUnsubscribe();
		unsubscribe.setSubscriptionId(subscriptionId);
		return unsubscribe;
	}
}
