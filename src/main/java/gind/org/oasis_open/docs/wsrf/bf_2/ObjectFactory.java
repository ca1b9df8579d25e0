/*
 * Empty JAXB registry for this package, with no factory methods declared.
 */
package gind.org.oasis_open.docs.wsrf.bf_2;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
}
