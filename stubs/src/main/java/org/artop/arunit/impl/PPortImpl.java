package org.artop.arunit.impl;

import org.artop.arunit.Interface;
import org.artop.arunit.PPort;
import org.artop.arunit.PPortItem;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of PPort. */
public class PPortImpl extends PortImpl implements PPort {
	private Interface providedInterface;
	private EList<PPortItem> items;

	public Interface getProvidedInterface() {
		return providedInterface;
	}

	/**
	 * Plain assignment; a generated EMF setter would also notify adapters of the change.
	 */
	public void setProvidedInterface(Interface value) {
		providedInterface = value;
	}

	public EList<PPortItem> getItems() {
		if (items == null) items = contained();
		return items;
	}
}
