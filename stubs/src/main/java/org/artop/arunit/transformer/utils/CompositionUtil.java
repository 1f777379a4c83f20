package org.artop.arunit.transformer.utils;

import org.artop.arunit.ComponentType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.Connector;
import org.artop.arunit.DelegationConnector;
import org.artop.arunit.Port;

/* Stand-in for the outside ARUnit framework: model transformations of compositions. */
public class CompositionUtil {
	/**
	 * A connector that ends on the outer port of a nested composition gets that composition's
	 * delegation of the port as its inner delegation.
	 */
	public void bindDelegationsToConnections(CompositionComponentType composition) {
		for (Connector connector : composition.getConnectors()) {
			for (Port port : new Port[] { connector.getProvider(), connector.getRequester() }) {
				ComponentType owner = port == null ? null : port.getComponent();
				if (owner instanceof CompositionComponentType) {
					for (DelegationConnector delegation : ((CompositionComponentType) owner).getDelegations()) {
						if (delegation.getOuter() == port) {
							connector.setInnerDelegation(delegation);
						}
					}
				}
			}
		}
	}
}
