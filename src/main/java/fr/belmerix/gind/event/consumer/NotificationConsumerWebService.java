package fr.belmerix.gind.event.consumer;

import fr.belmerix.gind.commons.utils.lang.UncheckedException;
import fr.belmerix.gind.commons.utils.ws.SPIWebServicePrimitives;

import java.util.Map;

/**
 * Registers the notifier client given in the context as the web service
 * implementation that receives the notification messages, under the given
 * service name.
 *
 */

public class NotificationConsumerWebService extends SPIWebServicePrimitives {

	@Override
	public void onInit(Map<String, Object> context) {
		// Both keys are required; a missing one fails init before anything is registered.
		if (context.get("serviceName") == null) {
			throw new UncheckedException("Configuration Error: serviceName cannot be null!!!");
		}
		if (context.get("notifierClient") == null) {
			throw new UncheckedException("Configuration Error: notifierClient cannot be null!!!");
		}

		// The value must be a String, otherwise the cast throws ClassCastException.
		String serviceName = (String) context.get("serviceName");

		registerWSImplementation(serviceName, context.get("notifierClient"));
	}

}
