package de.torvatec.arunit.gmock.decorators.util;

import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.RecordElement;
import org.artop.arunit.RecordType;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.Functions;

/**
 * Maps a data element to the elements of its type. The type must be a RecordType, otherwise the
 * cast throws ClassCastException.
 */
@SuppressWarnings("all")
class DataElementRecordElementsAlt implements Functions.Function1<DataElement, EList<RecordElement>> {
  final TraceHelper helper;
  
  DataElementRecordElementsAlt(final TraceHelper helper) {
    this.helper = helper;
  }
  
  public EList<RecordElement> apply(final DataElement x) {
    DataType _type = x.getType();
    return ((RecordType) _type).getElements();
  }
}
