package org.artop.arunit.impl;

import org.artop.arunit.DataType;
import org.artop.arunit.RecordElement;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of RecordElement. */
public class RecordElementImpl extends ARUnitObjectImpl implements RecordElement {
	private DataType type;
	private EList<RecordElement> ownedRecordElements;

	public DataType getType() {
		return type;
	}

	/**
	 * Only assigns; generated EMF setters also send a change notification to adapters.
	 */
	public void setType(DataType value) {
		type = value;
	}

	public EList<RecordElement> getOwnedRecordElements() {
		if (ownedRecordElements == null) ownedRecordElements = contained();
		return ownedRecordElements;
	}
}
