package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the RecordElement element. */
public interface RecordElement extends ARUnitObject {
	String getName();
	void setName(String value);
	DataType getType();
	void setType(DataType value);
	EList<RecordElement> getOwnedRecordElements();
}
