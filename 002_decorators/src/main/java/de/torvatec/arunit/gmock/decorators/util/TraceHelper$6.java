package de.torvatec.arunit.gmock.decorators.util;

import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.RecordType;
import org.eclipse.xtext.xbase.lib.Functions;

/**
 * True only for a RecordType. A null type gives false, because instanceof rejects null.
 */
@SuppressWarnings("all")
class RecordTypePredicate implements Functions.Function1<DataElement, Boolean> {
  final TraceHelper helper;
  
  RecordTypePredicate(final TraceHelper helper) {
    this.helper = helper;
  }
  
  public Boolean apply(final DataElement y) {
    DataType _type = y.getType();
    return Boolean.valueOf((_type instanceof RecordType));
  }
}
