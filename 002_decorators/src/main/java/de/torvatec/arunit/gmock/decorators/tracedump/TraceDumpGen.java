/*
 * Abstract base for generating a trace dump class for a component; it supplies the naming rules
 * and the selectors that pick which port items the dump covers. Its helpers are injected by Guice,
 * so an instance must come from an injector before any method runs. Most filter methods follow one
 * pipeline: take the port items from portItemsUtil.allExplSrPortItems, narrow them by return-type
 * kind through trcHelper, and optionally keep only those that returnValueIterTypeValid accepts.
 * Each remaining item is rendered with a caller-supplied function, repeated and null texts are
 * dropped, and the pieces are joined with no separator. Subclasses supply generate and the print
 * methods.
 */
package de.torvatec.arunit.gmock.decorators.tracedump;

import com.google.common.base.Objects;
import com.google.inject.Inject;

import de.torvatec.arunit.gmock.decorators.trace.TraceDecoratorGen;
import de.torvatec.arunit.gmock.decorators.util.PortStructElements;
import de.torvatec.arunit.gmock.decorators.util.TraceHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.artop.arunit.ComponentType;
import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.ImplicitReceiverPortItem;
import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.PortItem;
import org.artop.arunit.generator.rte.datatype.DatatypeExtension;
import org.artop.arunit.generator.util.GenerationHeader;
import org.artop.arunit.generator.util.PortItemsUtil;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

public abstract class TraceDumpGen {
    
    /**
     * Filled by Guice field injection. If the class is built with new, each of these fields stays
     * null, and any method below that uses one would throw NullPointerException.
     */
    @Inject
    @Extension
    protected GenerationHeader generationHeader;

    @Inject
    @Extension
    protected PortItemsUtil portItemsUtil;
    
    /**
     * dtExt decides whether a data element's type counts as complex, which is the rule for
     * implicit port items.
     */
    @Inject
    @Extension
    private DatatypeExtension dtExt;

    /**
     * implGenerator supplies the return type that the general port item check compares against
     * "void".
     */
    @Inject
    @Extension
    private GmockRteCreator implGenerator;
    
    /**
     * trcHelper does the return-type narrowing and builds the record element groups that the
     * filters consume.
     */
    @Inject
    @Extension
    protected TraceHelper trcHelper;
    
    
    /**
     * Suffix of the dump class name, appended by nameTraceDumpClass.
     */
    public static final String TRACE_DUMP = "CanoeTraceDump";
    
    public abstract CharSequence generate(final ComponentType c);
    
    protected abstract CharSequence printIteratorBuffer(final PortItem pi);
    protected abstract CharSequence printIteratorBuffer(final PortStructElements pi);
    protected abstract CharSequence printReturnValueIter(final PortItem pi);
    
    /**
     * General case: an item is accepted unless the return type that implGenerator gives for it
     * equals "void".
     */
    protected boolean _returnValueIterTypeValid(final PortItem pi)
    {
      final CharSequence retType = this.implGenerator.returnType(pi);
      boolean _equals = retType.equals("void");
      return (!_equals);
    }
    
    /**
     * Implicit items are judged by their data element type instead: an item is accepted only when
     * dtExt does not rate that type complex.
     */
    protected boolean _returnValueIterTypeValid(final ImplicitReceiverPortItem pi)
    {
      final DataElement de = pi.getDataElement();
      final DataType type = de.getType();
      boolean _complexType = this.dtExt.complexType(type);
      return (!_complexType);
    }
    
    /**
     * Same rule as the receiver overload; the dispatcher routes each implicit kind here before it
     * reaches the general case.
     */
    protected boolean _returnValueIterTypeValid(final ImplicitSenderPortItem pi)
    {
      final DataElement de = pi.getDataElement();
      final DataType type = de.getType();
      boolean _complexType = this.dtExt.complexType(type);
      return (!_complexType);
    }
    
    /**
     * Example: a component named "Ctrl" gives "Rte_Ctrl_" followed by TRACE_DUMP.
     */
    protected CharSequence nameTraceDumpClass(final ComponentType c) {
    	StringConcatenation _builder = new StringConcatenation();
    	_builder.append("Rte_");
    	String _name = c.getName();
    	_builder.append(_name, "");
    	_builder.append("_");
    	_builder.append(TraceDumpGen.TRACE_DUMP, "");
    	return _builder;
    }
    
    /**
     * Same pattern as the dump class, but with the TraceDecoratorGen.TRACEDECO suffix.
     */
    protected CharSequence nameTraceDecoClass(final ComponentType c) {
		// Example: a component named "Ctrl" gives "Rte_Ctrl_TraceDecorator".
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Rte_");
		String _name = c.getName();
		_builder.append(_name, "");
		_builder.append("_");
		_builder.append(TraceDecoratorGen.TRACEDECO, "");
		return _builder;
    }
    
    /**
     * Renders every standard-return item with function and joins the distinct non-null texts.
     * Unlike filterReturnType, it applies no returnValueIterTypeValid check, so items that check
     * would reject are rendered too.
     */
    protected CharSequence filterArgs(final ComponentType c, final Function1<? super PortItem, ? extends CharSequence> function) {
      List<PortItem> _allExplSrPortItems = this.portItemsUtil.allExplSrPortItems(c);
      Iterable<PortItem> _filterSRPortsStdRetrunType = this.trcHelper.filterSRPortsStdRetrunType(_allExplSrPortItems);
      final Function1<PortItem,String> _function = new Function1<PortItem,String>() {
        public String apply(final PortItem it) {
          // function must not return null, because toString is called on its result before
          // filterNull runs.
          CharSequence _apply = function.apply(it);
          return _apply.toString();
        }
      };
      Iterable<String> _map = IterableExtensions.<PortItem, String>map(_filterSRPortsStdRetrunType, _function);
      // toSet collapses identical texts, so two port items rendered the same way produce one
      // fragment. Example: texts "a", "b", "a" leave two pieces.
      Set<String> _set = IterableExtensions.<String>toSet(_map);
      Iterable<String> _filterNull = IterableExtensions.<String>filterNull(_set);
      // join with no separator places the pieces directly after one another, so any line breaks
      // must come from function. An empty selection gives an empty string.
      return IterableExtensions.join(_filterNull);
    }

    /**
     * Same pipeline as filterArgs, but over the array-return items picked by trcHelper.
     */
    protected CharSequence filterArrayArgs(final ComponentType c, final Function1<? super PortItem, ? extends CharSequence> function) {
      List<PortItem> _allExplSrPortItems = this.portItemsUtil.allExplSrPortItems(c);
      Iterable<PortItem> _filterSRPortsArrayRetrunType = this.trcHelper.filterSRPortsArrayRetrunType(_allExplSrPortItems);
      final Function1<PortItem,String> _function = new Function1<PortItem,String>() {
        public String apply(final PortItem it) {
          CharSequence _apply = function.apply(it);
          return _apply.toString();
        }
      };
      Iterable<String> _map = IterableExtensions.<PortItem, String>map(_filterSRPortsArrayRetrunType, _function);
      Set<String> _set = IterableExtensions.<String>toSet(_map);
      Iterable<String> _filterNull = IterableExtensions.<String>filterNull(_set);
      return IterableExtensions.join(_filterNull);
    }
    
    /**
     * Same pipeline over the record-return items; output for each record element comes from
     * filterRecordArgsWithSubelements instead.
     */
    protected CharSequence filterRecordArgs(final ComponentType c, final Function1<? super PortItem, ? extends CharSequence> function) {
      List<PortItem> _allExplSrPortItems = this.portItemsUtil.allExplSrPortItems(c);
      Iterable<PortItem> _filterSRPortsRecordRetrunType = this.trcHelper.filterSRPortsRecordRetrunType(_allExplSrPortItems);
      final Function1<PortItem,String> _function = new Function1<PortItem,String>() {
        public String apply(final PortItem it) {
          CharSequence _apply = function.apply(it);
          return _apply.toString();
        }
      };
      Iterable<String> _map = IterableExtensions.<PortItem, String>map(_filterSRPortsRecordRetrunType, _function);
      Set<String> _set = IterableExtensions.<String>toSet(_map);
      Iterable<String> _filterNull = IterableExtensions.<String>filterNull(_set);
      return IterableExtensions.join(_filterNull);
    }
    
    /**
     * Unlike the set-based filters, this walks trcHelper's record element groups in list order and
     * keeps duplicates. For a null entry it writes the marker line "//NULL ITERATOR" instead of
     * calling function. Example: groups [g1, null, g2] give function(g1), then the marker with a
     * line break, then function(g2).
     */
    protected CharSequence filterRecordArgsWithSubelements(final ComponentType c, final Function1<? super PortStructElements, ? extends CharSequence> function) {
      StringConcatenation _builder = new StringConcatenation();
      // An empty StringConcatenation yields "", which is the starting value for the accumulation.
      String _string = _builder.toString();
      String result = _string;
      List<PortStructElements> _filterRecordArgsCollection = this.trcHelper.filterRecordArgsCollection(c);
      for (final PortStructElements ps : _filterRecordArgsCollection) {
        boolean _equals = Objects.equal(ps, null);
        if (_equals) {
          StringConcatenation _builder_1 = new StringConcatenation();
          _builder_1.append("//NULL ITERATOR");
          _builder_1.newLine();
          // Adding the builder to a String calls its toString, so the marker and its line break
          // are appended as plain text.
          String _plus = (result + _builder_1);
          result = _plus;
        } else {
          CharSequence _apply = function.apply(ps);
          String _string_1 = _apply.toString();
          String _plus_1 = (result + _string_1);
          result = _plus_1;
        }
      }
      return result;
    }
    
    /**
     * Like filterArgs, but items that returnValueIterTypeValid rejects are dropped before
     * rendering, so function sees only accepted items.
     */
    protected CharSequence filterReturnType(final ComponentType c, final Function1<? super PortItem, ? extends CharSequence> function) {
      List<PortItem> _allExplSrPortItems = this.portItemsUtil.allExplSrPortItems(c);
      Iterable<PortItem> _filterSRPortsStdRetrunType = this.trcHelper.filterSRPortsStdRetrunType(_allExplSrPortItems);
      final Function1<PortItem,Boolean> _function = new Function1<PortItem,Boolean>() {
        public Boolean apply(final PortItem it) {
          // Goes through the dispatcher, so implicit items get the data-type rule and all other
          // items get the return-type rule.
          boolean _returnValueIterTypeValid = TraceDumpGen.this.returnValueIterTypeValid(it);
          return Boolean.valueOf(_returnValueIterTypeValid);
        }
      };
      Iterable<PortItem> _filter = IterableExtensions.<PortItem>filter(_filterSRPortsStdRetrunType, _function);
      final Function1<PortItem,String> _function_1 = new Function1<PortItem,String>() {
        public String apply(final PortItem it) {
          CharSequence _apply = function.apply(it);
          return _apply.toString();
        }
      };
      Iterable<String> _map = IterableExtensions.<PortItem, String>map(_filter, _function_1);
      Set<String> _set = IterableExtensions.<String>toSet(_map);
      Iterable<String> _filterNull = IterableExtensions.<String>filterNull(_set);
      return IterableExtensions.join(_filterNull);
    }
    
    /**
     * Array-return counterpart of filterReturnType, with the same validity filter applied before
     * rendering.
     */
    protected CharSequence filterArrayType(final ComponentType c, final Function1<? super PortItem, ? extends CharSequence> function) {
      List<PortItem> _allExplSrPortItems = this.portItemsUtil.allExplSrPortItems(c);
      Iterable<PortItem> _filterSRPortsArrayRetrunType = this.trcHelper.filterSRPortsArrayRetrunType(_allExplSrPortItems);
      final Function1<PortItem,Boolean> _function = new Function1<PortItem,Boolean>() {
        public Boolean apply(final PortItem it) {
          boolean _returnValueIterTypeValid = TraceDumpGen.this.returnValueIterTypeValid(it);
          return Boolean.valueOf(_returnValueIterTypeValid);
        }
      };
      Iterable<PortItem> _filter = IterableExtensions.<PortItem>filter(_filterSRPortsArrayRetrunType, _function);
      final Function1<PortItem,String> _function_1 = new Function1<PortItem,String>() {
        public String apply(final PortItem it) {
          CharSequence _apply = function.apply(it);
          return _apply.toString();
        }
      };
      Iterable<String> _map = IterableExtensions.<PortItem, String>map(_filter, _function_1);
      Set<String> _set = IterableExtensions.<String>toSet(_map);
      Iterable<String> _filterNull = IterableExtensions.<String>filterNull(_set);
      return IterableExtensions.join(_filterNull);
    }
    
    /**
     * Record-return items are rendered and joined as in filterRecordArgs; no
     * returnValueIterTypeValid filter is applied here.
     */
    protected CharSequence filterRecordType(final ComponentType c, final Function1<? super PortItem, ? extends CharSequence> function) {
      List<PortItem> _allExplSrPortItems = this.portItemsUtil.allExplSrPortItems(c);
      Iterable<PortItem> _filterSRPortsRecordRetrunType = this.trcHelper.filterSRPortsRecordRetrunType(_allExplSrPortItems);
      final Function1<PortItem,String> _function = new Function1<PortItem,String>() {
        public String apply(final PortItem it) {
          CharSequence _apply = function.apply(it);
          return _apply.toString();
        }
      };
      Iterable<String> _map = IterableExtensions.<PortItem, String>map(_filterSRPortsRecordRetrunType, _function);
      Set<String> _set = IterableExtensions.<String>toSet(_map);
      Iterable<String> _filterNull = IterableExtensions.<String>filterNull(_set);
      return IterableExtensions.join(_filterNull);
    }
    
    /**
     * Same walk as filterRecordArgsWithSubelements: list order, duplicates kept, and a "//NULL
     * ITERATOR" line for each null group.
     */
    protected CharSequence filterRecordTypeSubelements(final ComponentType c, final Function1<? super PortStructElements, ? extends CharSequence> function) {
      StringConcatenation _builder = new StringConcatenation();
      String _string = _builder.toString();
      String result = _string;
      List<PortStructElements> _filterRecordArgsCollection = this.trcHelper.filterRecordArgsCollection(c);
      for (final PortStructElements ps : _filterRecordArgsCollection) {
        boolean _equals = Objects.equal(ps, null);
        if (_equals) {
          StringConcatenation _builder_1 = new StringConcatenation();
          _builder_1.append("//NULL ITERATOR");
          _builder_1.newLine();
          String _plus = (result + _builder_1);
          result = _plus;
        } else {
          CharSequence _apply = function.apply(ps);
          String _string_1 = _apply.toString();
          String _plus_1 = (result + _string_1);
          result = _plus_1;
        }
      }
      return result;
    }

    /**
     * The general branch accepts any non-null item, so the implicit receiver and sender kinds must
     * be tested before it to get the data-type rule. A null item throws IllegalArgumentException.
     */
    protected boolean returnValueIterTypeValid(final PortItem pi) {
      if (pi instanceof ImplicitReceiverPortItem) {
        return _returnValueIterTypeValid((ImplicitReceiverPortItem)pi);
      } else if (pi instanceof ImplicitSenderPortItem) {
        return _returnValueIterTypeValid((ImplicitSenderPortItem)pi);
      } else if (pi != null) {
        return _returnValueIterTypeValid(pi);
      } else {
        throw new IllegalArgumentException("Unhandled parameter types: " +
          Arrays.<Object>asList(pi).toString());
      }
    }

    /**
     * Adapts an untyped Function1 into a PortItem-to-String mapper. Its result is cast to
     * CharSequence and turned into a String, so a result of any other type throws
     * ClassCastException.
     */
    @SuppressWarnings("all")
    static class PortItemStringFunction implements Function1<PortItem,String> {
        final TraceDumpGen generator;

        private final Function1 function;

        PortItemStringFunction(final TraceDumpGen gen,final Function1 function) {
            generator = gen;
            this.function = function;
        }

        public String apply(final PortItem it) {
            CharSequence _apply = (CharSequence) function.apply(it);
            return _apply.toString();
        }
    }

    /**
     * Same adapter as PortItemStringFunction, with the same cast rule.
     */
    @SuppressWarnings("all")
    static class PortItemStringFunction2 implements Function1<PortItem,String> {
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

    /**
     * Same adapter again, with the same cast rule.
     */
    @SuppressWarnings("all")
    static class PortItemStringFunction3 implements Function1<PortItem,String> {
        final TraceDumpGen generator;

        private final Function1 function;

        PortItemStringFunction3(final TraceDumpGen gen,final Function1 function) {
            generator = gen;
            this.function = function;
        }

        public String apply(final PortItem it) {
            CharSequence _apply = (CharSequence) function.apply(it);
            return _apply.toString();
        }
    }

    /**
     * Wraps returnValueIterTypeValid of the given generator as a Boolean-returning Function1, so
     * it can be passed where such a predicate is expected.
     */
    @SuppressWarnings("all")
    static class ReturnValueIterTypeValidFunction implements Function1<PortItem,Boolean> {
        final TraceDumpGen generator;

        ReturnValueIterTypeValidFunction(final TraceDumpGen gen) {
            generator = gen;
        }

        public Boolean apply(final PortItem it) {
            // Calls the dispatcher, so a null item throws IllegalArgumentException here as well.
            boolean _returnValueIterTypeValid = this.generator.returnValueIterTypeValid(it);
            return Boolean.valueOf(_returnValueIterTypeValid);
        }
    }
}
