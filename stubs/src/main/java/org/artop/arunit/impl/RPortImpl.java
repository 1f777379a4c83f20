package org.artop.arunit.impl;

import org.artop.arunit.Interface;
import org.artop.arunit.RPort;
import org.artop.arunit.RPortItem;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of RPort. */
public class RPortImpl extends PortImpl implements RPort {
	private Interface requiredInterface;
	private EList<RPortItem> items;

	public Interface getRequiredInterface() {
		return requiredInterface;
	}

	/**
	 * Plain assignment; a generated EMF setter would also notify adapters of the change.
	 */
	public void setRequiredInterface(Interface value) {
		requiredInterface = value;
	}

	public EList<RPortItem> getItems() {
		if (items == null) items = contained();
		return items;
	}
}
