package de.torvatec.arunit.gmock.decorators.util;

import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.ReceiverPortItem;
import org.artop.arunit.RecordElement;
import org.eclipse.xtext.xbase.lib.Functions;

/**
 * Builds one entry per record element of a receiver port. The parent type is read from the port's
 * data element on every call.
 */
@SuppressWarnings("all")
class ReceiverPortStructFunction implements Functions.Function1<RecordElement, PortStructElements> {
  final TraceHelper helper;
  
  private final ReceiverPortItem port;
  
  ReceiverPortStructFunction(final TraceHelper helper, final ReceiverPortItem port) {
    super();
    this.helper = helper;
    this.port = port;
  }
  
  public PortStructElements apply(final RecordElement x) {
    DataElement _dataElement = this.port.getDataElement();
    DataType _type = _dataElement.getType();
    DataType _type_1 = x.getType();
    return new PortStructElements(this.port, _type, x, _type_1);
  }
}
