package de.torvatec.arunit.gmock.decorators.tracedump;

import org.artop.arunit.PortItem;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Same adapter as PortItemStringFunction. The wrapped function must return a non-null CharSequence
 * for every port item.
 */
@SuppressWarnings("all")
class PortItemStringFunction2 implements Function1<PortItem,String> {
  final TraceDumpGen generator;
  
  private final Function1 function;
  
  PortItemStringFunction2(final TraceDumpGen gen,final Function1 function) {
    generator = gen;
    this.function = function;
  }
  
  public String apply(final PortItem it) {
    CharSequence _apply = (CharSequence) function.apply(it);
    return _apply.toString();
  }
}
