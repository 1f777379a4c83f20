package org.artop.arunit.impl;

import org.artop.arunit.RecordElement;
import org.artop.arunit.RecordType;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of RecordType. */
public class RecordTypeImpl extends ComplexTypeImpl implements RecordType {
	private EList<RecordElement> elements;

	public EList<RecordElement> getElements() {
		if (elements == null) elements = contained();
		return elements;
	}
}
