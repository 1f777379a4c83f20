package de.torvatec.arunit.gmock.decorators.util;

import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.RecordElement;
import org.artop.arunit.RecordType;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.Functions;

/**
 * Returns the record elements of the data element's type. A type that is not a RecordType makes
 * the cast throw ClassCastException.
 */
@SuppressWarnings("all")
class DataElementRecordElements implements Functions.Function1<DataElement, EList<RecordElement>> {
  final TraceHelper helper;
  
  DataElementRecordElements(final TraceHelper helper) {
    this.helper = helper;
  }
  
  public EList<RecordElement> apply(final DataElement x) {
    DataType _type = x.getType();
    return ((RecordType) _type).getElements();
  }
}
