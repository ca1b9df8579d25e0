/*
 * Empty JAXB registry for this package; it declares no factory methods.
 */
package gind.org.oasis_open.docs.wsn.t_1;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
}
