package de.torvatec.arunit.gmock.decorators.tracedump;

import org.artop.arunit.PortItem;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Predicate form of returnValueIterTypeValid for use in filters. A null item throws
 * IllegalArgumentException.
 */
@SuppressWarnings("all")
class ReturnValueIterTypeValidFunction implements Function1<PortItem,Boolean> {
  final TraceDumpGen generator;
  
  ReturnValueIterTypeValidFunction(final TraceDumpGen gen) {
    generator = gen;
  }
  
  public Boolean apply(final PortItem it) {
    boolean _returnValueIterTypeValid = this.generator.returnValueIterTypeValid(it);
    return Boolean.valueOf(_returnValueIterTypeValid);
  }
}
