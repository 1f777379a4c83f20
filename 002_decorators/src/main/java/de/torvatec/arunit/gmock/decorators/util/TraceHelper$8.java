package de.torvatec.arunit.gmock.decorators.util;

import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.PortItem;
import org.artop.arunit.RecordElement;
import org.eclipse.xtext.xbase.lib.Functions;

/**
 * Unlike the receiver variant, the parent type comes from a data element passed in, so any port
 * kind can be paired. Both types are read on each call.
 */
@SuppressWarnings("all")
class DefinedPortStructFunction implements Functions.Function1<RecordElement, PortStructElements> {
  final TraceHelper helper;
  
  private final DataElement definedDataElement;
  
  private final PortItem port;
  
  DefinedPortStructFunction(final TraceHelper helper, final DataElement definedDataElement, final PortItem port) {
    super();
    this.helper = helper;
    this.definedDataElement = definedDataElement;
    this.port = port;
  }
  
  public PortStructElements apply(final RecordElement x) {
    DataType _type = this.definedDataElement.getType();
    DataType _type_1 = x.getType();
    return new PortStructElements(this.port, _type, x, _type_1);
  }
}
