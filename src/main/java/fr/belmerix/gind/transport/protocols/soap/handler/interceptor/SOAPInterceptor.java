package fr.belmerix.gind.transport.protocols.soap.handler.interceptor;

/**
 * Hook on the SOAP messages that a SOAPSender sends.
 */
public interface SOAPInterceptor {
}
