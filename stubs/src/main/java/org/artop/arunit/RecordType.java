package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the RecordType element. */
public interface RecordType extends ComplexType {
	EList<RecordElement> getElements();
}
