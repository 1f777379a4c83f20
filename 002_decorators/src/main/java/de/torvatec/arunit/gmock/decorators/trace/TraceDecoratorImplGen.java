/*
 * Generates the C++ source of a trace decorator for one component type: a class
 * Rte_<component>_<TRACEDECO> that holds a pointer to another Rte_<component>_Interface and passes
 * every port call on to it. generate writes the banner, the includes and the constructor, whose
 * initializer list declares the trace buffers. It then writes traced method bodies for the ports
 * from allExplSrPortItems, followed by plain forwarding methods, per-instance-memory accessors and
 * inter-runnable-variable overrides. When tracing is on, a traced body appends (value, time) pairs
 * to per-port buffers and skips a value equal to the last one stored. Record-return ports are
 * added to processedPorts when their traced method is written, and the later forwarding passes
 * skip them, so that pass must run first.
 */
package de.torvatec.arunit.gmock.decorators.trace;

import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import de.torvatec.arunit.gmock.decorators.util.PortStructElements;
import de.torvatec.arunit.gmock.decorators.util.RunnableExtension;
import de.torvatec.arunit.gmock.decorators.util.TraceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.artop.arunit.ClientPortItem;
import org.artop.arunit.ComponentType;
import org.artop.arunit.DataElement;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.ExplicitReceiverPortItem;
import org.artop.arunit.ExplicitSenderPortItem;
import org.artop.arunit.ImplicitReceiverPortItem;
import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.PerInstanceMemory;
import org.artop.arunit.PortItem;
import org.artop.arunit.ReceiverPortItem;
import org.artop.arunit.SenderPortItem;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.generator.rte.datatype.DatatypeExtension;
import org.artop.arunit.generator.util.GenerationHeader;
import org.artop.arunit.generator.util.PortItemsUtil;
import org.artop.arunit.gmock.generator.util.ArgumentExtension;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Each public or protected dispatcher at the bottom of the class picks one of the
 * underscore-prefixed overloads by runtime type. The underscore methods hold the actual text
 * templates. The TraceDecoratorGen constants TRACEDECO, TRACING, TIME, COMPONENT, TRACE and RETURN
 * supply the class suffix, member names and buffer modes written into the output.
 */
public class TraceDecoratorImplGen extends TraceDecoratorGen {
  /**
   * Supplies the banner text placed at the very top of the generated file, keyed by the file name
   * built in generate.
   */
  @Inject
  @Extension
  protected GenerationHeader generationHeader;
  
  /**
   * Supplies the component's port lists. generate and removeSRPortsStdRetrunTyp query it again for
   * each section rather than keeping one list.
   */
  @Inject
  @Extension
  protected PortItemsUtil portItemsUtil;
  
  /**
   * Supplies most C++ names and types in the templates: API return types, signature names,
   * declared parameter lists, PIM accessor names and types, and the parameter count that switches
   * client ports to the container form.
   */
  @Inject
  @Extension
  private GmockRteCreator implGenerator;
  
  /**
   * Builds the argument text used when the wrapped component is called. Some templates also pass
   * that text through unVoid.
   */
  @Inject
  @Extension
  private ArgumentExtension argExt;
  
  /**
   * Writes the inter-runnable-variable overrides for one runnable under a given class name.
   */
  @Inject
  @Extension
  private RunnableExtension runnableExt;
  
  /**
   * isAutosar4 decides whether the #ifdef/#else split is written at all. Its array-base-type flag
   * is set and reset around the #ifdef section, so datatype text rendered inside that section can
   * differ from the #else copy.
   */
  @Inject
  @Extension
  private DatatypeExtension dtExt;
  
  /**
   * Splits sender-receiver ports into standard-return and record-return groups. It also lists the
   * record sub-elements that get their own trace buffers.
   */
  @Inject
  @Extension
  private TraceHelper trcHelper;
  
  /**
   * Holds the same text as the local variable name that the method-body templates below write out
   * literally.
   */
  protected final static String RETVAL = "returnVal";
  
  /**
   * Ports whose traced record method has already been written. It is filled by
   * traceDecoratorsMethodsWithSubelements and read by the forwarding passes. Nothing in this class
   * clears it, so its entries persist across generate calls on the same instance.
   */
  private List<PortItem> processedPorts = new ArrayList<PortItem>();
  
  /**
   * Builds the whole .cpp text in one StringConcatenation, appending sections in a fixed order.
   * Each port section maps ports to text, passes the texts through a set so that identical text
   * appears once, and joins them with no separator.
   */
  @Override
  public CharSequence generate(final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    // File name handed to the banner. For component Abc this becomes Rte_Abc_ + TRACEDECO + .cpp.
    String _plus = ("Rte_" + c.getName());
    String _plus_1 = (_plus + "_");
    String _plus_2 = (_plus_1 + TraceDecoratorGen.TRACEDECO);
    String _plus_3 = (_plus_2 + ".cpp");
    CharSequence _header = this.generationHeader.header(_plus_3);
    _builder.append(_header, "");
    // newLineIfNotEmpty ends the current line only when it has content; a whitespace-only line is
    // dropped instead. This is why empty sections leave no stray blank lines.
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.newLine();
    CharSequence _includes = this.includes(c.getName());
    _builder.append(_includes, "");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.newLine();
    // Writes the constructor head Rte_<c>_<TRACEDECO>::Rte_<c>_<TRACEDECO>(Rte_<c>_Interface*
    // component, unsigned channelId) and then opens its initializer list.
    _builder.append("Rte_");
    String _name = c.getName();
    _builder.append(_name, "");
    _builder.append("_");
    _builder.append(TraceDecoratorGen.TRACEDECO, "");
    _builder.append("::Rte_");
    String _name_1 = c.getName();
    _builder.append(_name_1, "");
    _builder.append("_");
    _builder.append(TraceDecoratorGen.TRACEDECO, "");
    _builder.append("(Rte_");
    String _name_2 = c.getName();
    _builder.append(_name_2, "");
    _builder.append("_Interface* component, unsigned channelId) :");
    _builder.newLineIfNotEmpty();
    // The initializer list lists the base interface first, then tracing off, both time members at
    // zero, the channel id and the wrapped component pointer. Every later entry begins with a
    // comma, so buffer entries from traceBuffers can be appended directly after these.
    _builder.append("\t");
    _builder.append("Rte_");
    String _name_3 = c.getName();
    _builder.append(_name_3, "\t");
    _builder.append("_Interface()");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append(",");
    _builder.append(TraceDecoratorGen.TRACING, "\t");
    _builder.append("(false)");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append(",_startTime(std::time_t(0))");
    _builder.newLine();
    _builder.append("\t");
    _builder.append(",");
    _builder.append(TraceDecoratorGen.TIME, "\t");
    _builder.append("(0)");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append(",_channelId(channelId)");
    _builder.newLine();
    _builder.append("\t");
    _builder.append(",");
    _builder.append(TraceDecoratorGen.COMPONENT, "\t");
    _builder.append("(component)");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    {
      // Declares a value-initialized TRACE and RETURN buffer member for each standard-return port.
      // traceBuffers produces lines such as ,_<name>_<mode>().
      List<PortItem> _allExplSrPortItems = this.portItemsUtil.allExplSrPortItems(c);
      final Iterable<PortItem> filteredSrStd = this.trcHelper.filterSRPortsStdRetrunType(_allExplSrPortItems);
      final Function1<PortItem, String> _function = (PortItem it) -> {
        CharSequence _traceBuffers = this.traceBuffers(it);
        return _traceBuffers.toString();
      };
      // map is lazy, and toSet forces it while keeping one copy of each identical text. Two ports
      // that share a signature name therefore declare their buffers only once.
      Iterable<String> _map = IterableExtensions.<PortItem, String>map(filteredSrStd, _function);
      Set<String> _set = IterableExtensions.<String>toSet(_map);
      String _join = IterableExtensions.join(_set);
      _builder.append(_join, "\t");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    {
      // Adds one TRACE buffer per record sub-element of the component. Each buffer is named from
      // the element's full name rather than from a port signature.
      List<PortStructElements> _filterRecordArgsCollection = this.trcHelper.filterRecordArgsCollection(c);
      final Function1<PortStructElements, String> _function_1 = (PortStructElements it) -> {
        CharSequence _traceBuffers = this.traceBuffers(it);
        return _traceBuffers.toString();
      };
      List<String> _map_1 = ListExtensions.<PortStructElements, String>map(_filterRecordArgsCollection, _function_1);
      Set<String> _set_1 = IterableExtensions.<String>toSet(_map_1);
      String _join_1 = IterableExtensions.join(_set_1);
      _builder.append(_join_1, "\t");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    {
      // Record-return ports get only a RETURN buffer here. Their field values go to the
      // sub-element buffers added just above.
      List<PortItem> _allExplSrPortItems_1 = this.portItemsUtil.allExplSrPortItems(c);
      final Iterable<PortItem> filteredSrRecord = this.trcHelper.filterSRPortsRecordRetrunType(_allExplSrPortItems_1);
      final Function1<PortItem, String> _function_2 = (PortItem it) -> {
        CharSequence _traceBuffersReturnOnly = this.traceBuffersReturnOnly(it);
        return _traceBuffersReturnOnly.toString();
      };
      Iterable<String> _map_2 = IterableExtensions.<PortItem, String>map(filteredSrRecord, _function_2);
      Set<String> _set_2 = IterableExtensions.<String>toSet(_map_2);
      String _join_2 = IterableExtensions.join(_set_2);
      _builder.append(_join_2, "\t");
    }
    _builder.newLineIfNotEmpty();
    // The constructor body is empty; all setup happens in the initializer list.
    _builder.append("{");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    {
      // Full traced definitions for standard-return ports. Each wraps a call to the component and
      // pushes the argument and the result into the buffers declared above.
      List<PortItem> _allExplSrPortItems_2 = this.portItemsUtil.allExplSrPortItems(c);
      final Iterable<PortItem> filteredSrStd_1 = this.trcHelper.filterSRPortsStdRetrunType(_allExplSrPortItems_2);
      final Function1<PortItem, String> _function_3 = (PortItem it) -> {
        String _name_4 = c.getName();
        CharSequence _traceDecoratorsMethods = this.traceDecoratorsMethods(it, _name_4);
        return _traceDecoratorsMethods.toString();
      };
      Iterable<String> _map_3 = IterableExtensions.<PortItem, String>map(filteredSrStd_1, _function_3);
      Set<String> _set_3 = IterableExtensions.<String>toSet(_map_3);
      String _join_3 = IterableExtensions.join(_set_3);
      _builder.append(_join_3, "");
    }
    _builder.newLineIfNotEmpty();
    {
      // Traced definitions for record-return ports. Each render adds its port to processedPorts,
      // and this happens while toSet drains the lazy map. This block must therefore stay before
      // every block that filters on processedPorts.
      List<PortItem> _allExplSrPortItems_3 = this.portItemsUtil.allExplSrPortItems(c);
      final Iterable<PortItem> filteredSrRecord_1 = this.trcHelper.filterSRPortsRecordRetrunType(_allExplSrPortItems_3);
      final Function1<PortItem, String> _function_4 = (PortItem it) -> {
        String _name_4 = c.getName();
        CharSequence _traceDecoratorsMethodsWithSubelements = this.traceDecoratorsMethodsWithSubelements(it, _name_4);
        return _traceDecoratorsMethodsWithSubelements.toString();
      };
      Iterable<String> _map_4 = IterableExtensions.<PortItem, String>map(filteredSrRecord_1, _function_4);
      Set<String> _set_4 = IterableExtensions.<String>toSet(_map_4);
      String _join_4 = IterableExtensions.join(_set_4);
      _builder.append(_join_4, "");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("// end of trace decorators");
    _builder.newLine();
    // Only models that are not AUTOSAR 4 get the preprocessor split. For AUTOSAR 4, the
    // forwarding, PIM and IRV sections below are written once, with no guards.
    final boolean _isAutosar4 = this.dtExt.isAutosar4();
    final boolean _notAutosar4 = (!_isAutosar4);
    if (_notAutosar4) {
      _builder.append("#ifdef RTE_PTR2ARRAYBASETYPE_PASSING");
      _builder.newLine();
      // The flag must stay on while the next three sections render and be reset afterwards. The
      // #else copy reuses the same templates and has to see the flag off.
      this.dtExt.setArrayBaseTypePassing(true);
      _builder.newLineIfNotEmpty();
      {
        // Forwarding candidates are all ports, minus standard-return ports (which already have
        // traced definitions), minus server ports.
        List<PortItem> _allPortItems = this.portItemsUtil.allPortItems(c);
        final List<PortItem> removedSrStd = this.removeSRPortsStdRetrunTyp(_allPortItems, c);
        final Function1<PortItem, Boolean> _function_5 = (PortItem it) -> {
          return Boolean.valueOf((!(it instanceof ServerPortItem)));
        };
        Iterable<PortItem> _filter = IterableExtensions.<PortItem>filter(removedSrStd, _function_5);
        // As in the #else branch: a record port's traced method is its only definition.
        Iterable<PortItem> _filter_0 = IterableExtensions.<PortItem>filter(_filter, (PortItem it) -> !this.processedPorts.contains(it));
        final Function1<PortItem, String> _function_6 = (PortItem it) -> {
          String _name_4 = c.getName();
          CharSequence _forwardingMethods = this.forwardingMethods(it, _name_4);
          return _forwardingMethods.toString();
        };
        Iterable<String> _map_5 = IterableExtensions.<PortItem, String>map(_filter_0, _function_6);
        Set<String> _set_5 = IterableExtensions.<String>toSet(_map_5);
        String _join_5 = IterableExtensions.join(_set_5);
        _builder.append(_join_5, "");
      }
      _builder.newLineIfNotEmpty();
      {
        // Per-instance-memory accessors are neither filtered nor passed through a set, so each
        // memory yields one accessor.
        EList<PerInstanceMemory> _perInstanceMemories = c.getPerInstanceMemories();
        final Function1<PerInstanceMemory, CharSequence> _function_7 = (PerInstanceMemory it) -> {
          String _name_4 = c.getName();
          return this.forwardingMethodsPim(it, _name_4);
        };
        List<CharSequence> _map_5 = ListExtensions.<PerInstanceMemory, CharSequence>map(_perInstanceMemories, _function_7);
        String _join_5 = IterableExtensions.join(_map_5);
        _builder.append(_join_5, "");
      }
      _builder.newLineIfNotEmpty();
      {
        // Each runnable returns several override texts; Iterables.concat flattens them before
        // joining. As with PIMs, there is no deduplication.
        EList<org.artop.arunit.Runnable> _runnables = c.getRunnables();
        final Function1<org.artop.arunit.Runnable, Iterable<CharSequence>> _function_8 = (org.artop.arunit.Runnable it) -> {
          String _name_4 = c.getName();
          String _plus_4 = ("Rte_" + _name_4);
          String _plus_5 = (_plus_4 + "_");
          String _plus_6 = (_plus_5 + TraceDecoratorGen.TRACEDECO);
          return this.runnableExt.overrideVirtualMethodsIrv(it, _plus_6);
        };
        List<Iterable<CharSequence>> _map_6 = ListExtensions.<org.artop.arunit.Runnable, Iterable<CharSequence>>map(_runnables, _function_8);
        Iterable<CharSequence> _concat = Iterables.<CharSequence>concat(_map_6);
        String _join_6 = IterableExtensions.join(_concat);
        _builder.append(_join_6, "");
      }
      _builder.newLineIfNotEmpty();
      this.dtExt.setArrayBaseTypePassing(false);
      _builder.newLineIfNotEmpty();
      // From here the text serves two roles: the #else branch for non-AUTOSAR-4 models, or the
      // only copy for AUTOSAR 4.
      _builder.append("#else // RTE_PTR2ARRAYBASETYPE_PASSING");
      _builder.newLine();
    }
    _builder.append("// forwarding methods");
    _builder.newLine();
    // Writes the candidate list's string form after a // marker. In the generated C++ it is only a
    // line comment.
    _builder.append("\t");
    _builder.append("//\t");
    {
      List<PortItem> _allPortItems_1 = this.portItemsUtil.allPortItems(c);
      final List<PortItem> removedSrStd_1 = this.removeSRPortsStdRetrunTyp(_allPortItems_1, c);
      final Function1<PortItem, Boolean> _function_9 = (PortItem it) -> {
        return Boolean.valueOf((!(it instanceof ServerPortItem)));
      };
      Iterable<PortItem> _filter_1 = IterableExtensions.<PortItem>filter(removedSrStd_1, _function_9);
      _builder.append(_filter_1, "\t");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("// forwarding methods2\t\t");
    _builder.newLine();
    {
      // Same candidates as in the #ifdef branch, but rendered with the array-base-type flag off.
      // Ports already in processedPorts are skipped because their traced method is their
      // definition.
      List<PortItem> _allPortItems_2 = this.portItemsUtil.allPortItems(c);
      final List<PortItem> removedSrStd_2 = this.removeSRPortsStdRetrunTyp(_allPortItems_2, c);
      final Function1<PortItem, Boolean> _function_10 = (PortItem it) -> {
        return Boolean.valueOf((!(it instanceof ServerPortItem)));
      };
      Iterable<PortItem> _filter_2 = IterableExtensions.<PortItem>filter(removedSrStd_2, _function_10);
      final Function1<PortItem, Boolean> _function_11 = (PortItem it) -> {
        boolean _contains = this.processedPorts.contains(it);
        return Boolean.valueOf((!_contains));
      };
      Iterable<PortItem> _filter_3 = IterableExtensions.<PortItem>filter(_filter_2, _function_11);
      final Function1<PortItem, String> _function_12 = (PortItem it) -> {
        String _name_4 = c.getName();
        CharSequence _forwardingMethods = this.forwardingMethods(it, _name_4);
        return _forwardingMethods.toString();
      };
      Iterable<String> _map_7 = IterableExtensions.<PortItem, String>map(_filter_3, _function_12);
      Set<String> _set_6 = IterableExtensions.<String>toSet(_map_7);
      String _join_7 = IterableExtensions.join(_set_6);
      _builder.append(_join_7, "");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("// forwarding PIM methods");
    _builder.newLine();
    {
      EList<PerInstanceMemory> _perInstanceMemories_1 = c.getPerInstanceMemories();
      final Function1<PerInstanceMemory, CharSequence> _function_13 = (PerInstanceMemory it) -> {
        String _name_4 = c.getName();
        return this.forwardingMethodsPim(it, _name_4);
      };
      List<CharSequence> _map_8 = ListExtensions.<PerInstanceMemory, CharSequence>map(_perInstanceMemories_1, _function_13);
      String _join_8 = IterableExtensions.join(_map_8);
      _builder.append(_join_8, "");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("// virtual methods irv");
    _builder.newLine();
    {
      EList<org.artop.arunit.Runnable> _runnables_1 = c.getRunnables();
      final Function1<org.artop.arunit.Runnable, Iterable<CharSequence>> _function_14 = (org.artop.arunit.Runnable it) -> {
        String _name_4 = c.getName();
        String _plus_4 = ("Rte_" + _name_4);
        String _plus_5 = (_plus_4 + "_");
        String _plus_6 = (_plus_5 + TraceDecoratorGen.TRACEDECO);
        return this.runnableExt.overrideVirtualMethodsIrv(it, _plus_6);
      };
      List<Iterable<CharSequence>> _map_9 = ListExtensions.<org.artop.arunit.Runnable, Iterable<CharSequence>>map(_runnables_1, _function_14);
      Iterable<CharSequence> _concat_1 = Iterables.<CharSequence>concat(_map_9);
      String _join_9 = IterableExtensions.join(_concat_1);
      _builder.append(_join_9, "");
    }
    _builder.newLineIfNotEmpty();
    // Closes the #ifdef opened above. It tests the same AUTOSAR-4 condition, so the guards are
    // written together or not at all.
    final boolean _isAutosar4_1 = this.dtExt.isAutosar4();
    final boolean _notAutosar4_1 = (!_isAutosar4_1);
    if (_notAutosar4_1) {
      _builder.append("#endif // RTE_PTR2ARRAYBASETYPE_PASSING");
      _builder.newLine();
    }
    _builder.append("// the end");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * General forwarding template: the decorator signature, then a body that returns
   * <COMPONENT>-><signature name>(<arguments>) unchanged. forwardingMethods reaches it for any
   * non-null port that is not a client port.
   */
  protected CharSequence _forwardingMethods(final PortItem pi, final String compName) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _signatureTraceMethods = this.signatureTraceMethods(pi, compName);
    _builder.append(_signatureTraceMethods, "");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("return ");
    _builder.append(TraceDecoratorGen.COMPONENT, "\t");
    _builder.append("->");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "\t");
    _builder.append("(");
    String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
    CharSequence _unVoid = this.argExt.unVoid(_argumentsImpl);
    _builder.append(_unVoid, "\t");
    _builder.append(");");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Client-port forwarding: when implGenerator counts more than 10 parameters, the call passes the
   * single name container instead of the argument list. For example, 11 parameters give return
   * <COMPONENT>-><name>(container); while 3 parameters give the full unVoid argument text.
   */
  protected CharSequence _forwardingMethods(final ClientPortItem pi, final String compName) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _signatureTraceMethods = this.signatureTraceMethods(pi, compName);
    _builder.append(_signatureTraceMethods, "");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    {
      int _calculateParameterNumber = this.implGenerator.calculateParameterNumber(pi);
      boolean _greaterThan = (_calculateParameterNumber > 10);
      if (_greaterThan) {
        _builder.append("\t");
        _builder.append("return ");
        _builder.append(TraceDecoratorGen.COMPONENT, "\t");
        _builder.append("->");
        CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
        _builder.append(_signaturetName, "\t");
        _builder.append("(");
        _builder.append("container", "\t");
        _builder.append(");");
        _builder.newLineIfNotEmpty();
      } else {
        _builder.append("\t");
        _builder.append("return ");
        _builder.append(TraceDecoratorGen.COMPONENT, "\t");
        _builder.append("->");
        CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
        _builder.append(_signaturetName_1, "\t");
        _builder.append("(");
        String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
        CharSequence _unVoid = this.argExt.unVoid(_argumentsImpl);
        _builder.append(_unVoid, "\t");
        _builder.append(");");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Writes <returnType> Rte_<c>_<TRACEDECO>::<accessor> (void) with a body returning
   * <COMPONENT>-><accessor>(). No tracing is involved.
   */
  public CharSequence forwardingMethodsPim(final PerInstanceMemory pim, final String compName) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _returnType = this.implGenerator.returnType(pim);
    _builder.append(_returnType, "");
    _builder.append(" ");
    CharSequence _cvQualifier = this.cvQualifier(compName);
    _builder.append(_cvQualifier, "");
    CharSequence _rtePimImpl = this.implGenerator.rtePimImpl(pim);
    _builder.append(_rtePimImpl, "");
    _builder.append(" (void)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("return ");
    _builder.append(TraceDecoratorGen.COMPONENT, "\t");
    _builder.append("->");
    CharSequence _rtePimImpl_1 = this.implGenerator.rtePimImpl(pim);
    _builder.append(_rtePimImpl_1, "\t");
    _builder.append("();");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Wraps traceDecoratorsMethodBody in the decorator signature and braces. The body is appended
   * after a tab with tab indentation, so each of its lines is indented once.
   */
  public CharSequence traceDecoratorsMethods(final PortItem pi, final String compName) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _signatureTraceMethods = this.signatureTraceMethods(pi, compName);
    _builder.append(_signatureTraceMethods, "");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    CharSequence _traceDecoratorsMethodBody = this.traceDecoratorsMethodBody(pi);
    _builder.append(_traceDecoratorsMethodBody, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("} ");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Same shape as traceDecoratorsMethods but uses the sub-element body. It also adds pi to
   * processedPorts before rendering, which is how the later forwarding passes learn to skip it.
   */
  public CharSequence traceDecoratorsMethodsWithSubelements(final PortItem pi, final String compName) {
    CharSequence result = null;
    this.processedPorts.add(pi);
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _signatureTraceMethods = this.signatureTraceMethods(pi, compName);
    _builder.append(_signatureTraceMethods, "");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    CharSequence _traceDecoratorsMethodBodyWithSubelements = this.traceDecoratorsMethodBodyWithSubelements(pi);
    _builder.append(_traceDecoratorsMethodBodyWithSubelements, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("} ");
    _builder.newLine();
    result = _builder;
    return result;
  }
  
  /**
   * Generated body: store the wrapped call's result in returnVal, and only when the tracing member
   * is true push the processed argument to the TRACE buffer and the result to the RETURN buffer.
   * returnVal is returned whether tracing is on or off.
   */
  public CharSequence traceDecoratorsMethodBody(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _apiReturnType = this.implGenerator.apiReturnType(pi);
    _builder.append(_apiReturnType, "");
    _builder.append(" ");
    _builder.append("returnVal", "");
    _builder.append(" = ");
    _builder.append(TraceDecoratorGen.COMPONENT, "");
    _builder.append("->");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("(");
    String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
    CharSequence _unVoid = this.argExt.unVoid(_argumentsImpl);
    _builder.append(_unVoid, "");
    _builder.append(");");
    _builder.newLineIfNotEmpty();
    _builder.append("if(");
    _builder.append(TraceDecoratorGen.TRACING, "");
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    // argumentProcess yields the value to record. For example, it gives *data for a receiver whose
    // argument text is data, or a blank line when the argument text is exactly void.
    CharSequence _argumentProcess = this.argumentProcess(pi);
    String _string = _argumentProcess.toString();
    CharSequence _pushTrace = this.pushTrace(pi, TraceDecoratorGen.TRACE, _string);
    _builder.append(_pushTrace, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    // "returnVal" must match the local declared in the generated call above, and RETURN is the
    // mode used in traceBuffers.
    CharSequence _pushTrace_1 = this.pushTrace(pi, TraceDecoratorGen.RETURN, "returnVal");
    _builder.append(_pushTrace_1, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    _builder.append("return ");
    _builder.append("returnVal", "");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Picks the sub-element list and the data element name from the port's direction, testing
   * receivers before senders. Any other port yields only a C comment holding the port's string
   * form, in place of a body.
   */
  public CharSequence traceDecoratorsMethodBodyWithSubelements(final PortItem pi) {
    CharSequence result = null;
    List<PortStructElements> subelems = null;
    String paramName = null;
    if ((pi instanceof ReceiverPortItem)) {
      List<PortStructElements> _filterRecordArgsCollection = this.trcHelper.filterRecordArgsCollection(((ReceiverPortItem)pi));
      subelems = _filterRecordArgsCollection;
      DataElement _dataElement = ((ReceiverPortItem)pi).getDataElement();
      String _name = _dataElement.getName();
      paramName = _name;
    } else {
      if ((pi instanceof SenderPortItem)) {
        List<PortStructElements> _filterRecordArgsCollection_1 = this.trcHelper.filterRecordArgsCollection(((SenderPortItem)pi));
        subelems = _filterRecordArgsCollection_1;
        DataElement _dataElement_1 = ((SenderPortItem)pi).getDataElement();
        String _name_1 = _dataElement_1.getName();
        paramName = _name_1;
      } else {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("/* traceDecoratorsMethodBodyWithSubelements: unclassified port ");
        _builder.append(pi, "");
        _builder.append("*/");
        return _builder.toString();
      }
    }
    // Opens with the same call-and-store line as the plain body: returnVal takes the wrapped
    // component's result.
    StringConcatenation _builder_1 = new StringConcatenation();
    CharSequence _apiReturnType = this.implGenerator.apiReturnType(pi);
    _builder_1.append(_apiReturnType, "");
    _builder_1.append(" ");
    _builder_1.append("returnVal", "");
    _builder_1.append(" = ");
    _builder_1.append(TraceDecoratorGen.COMPONENT, "");
    _builder_1.append("->");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder_1.append(_signaturetName, "");
    _builder_1.append("(");
    String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
    _builder_1.append(_argumentsImpl, "");
    _builder_1.append(");");
    _builder_1.newLineIfNotEmpty();
    _builder_1.append("if(");
    _builder_1.append(TraceDecoratorGen.TRACING, "");
    _builder_1.append(")");
    _builder_1.newLineIfNotEmpty();
    _builder_1.append("{");
    _builder_1.newLine();
    {
      // For each sub-element, pushes (paramName->field, _currentTime) onto _<sig>_<field>_Trace
      // when that buffer is empty or its last value differs. It then writes a // TRACING: line
      // with the element, port and parameter name. For example, field values 3, 3, 4 store entries
      // for 3 and 4 only.
      for(final PortStructElements si : subelems) {
        _builder_1.append("\t");
        _builder_1.append("if(_");
        CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
        _builder_1.append(_signaturetName_1, "\t");
        _builder_1.append("_");
        String _name_2 = si.subelement.getName();
        _builder_1.append(_name_2, "\t");
        _builder_1.append("_Trace.empty() || _");
        CharSequence _signaturetName_2 = this.implGenerator.getSignaturetName(pi);
        _builder_1.append(_signaturetName_2, "\t");
        _builder_1.append("_");
        String _name_3 = si.subelement.getName();
        _builder_1.append(_name_3, "\t");
        _builder_1.append("_Trace.back().first != ");
        _builder_1.append(paramName, "\t");
        _builder_1.append("->");
        String _name_4 = si.subelement.getName();
        _builder_1.append(_name_4, "\t");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append(")");
        _builder_1.newLine();
        _builder_1.append("\t");
        _builder_1.append("_");
        CharSequence _signaturetName_3 = this.implGenerator.getSignaturetName(pi);
        _builder_1.append(_signaturetName_3, "\t");
        _builder_1.append("_");
        String _name_5 = si.subelement.getName();
        _builder_1.append(_name_5, "\t");
        _builder_1.append("_Trace.push_back(std::make_pair(");
        _builder_1.append(paramName, "\t");
        _builder_1.append("->");
        String _name_6 = si.subelement.getName();
        _builder_1.append(_name_6, "\t");
        _builder_1.newLineIfNotEmpty();
        _builder_1.append("\t");
        _builder_1.append(", _currentTime));");
        _builder_1.newLine();
        _builder_1.append("\t");
        _builder_1.newLine();
        _builder_1.append("\t");
        _builder_1.append("// TRACING:");
        _builder_1.append(si, "\t");
        _builder_1.append(":");
        _builder_1.append(pi, "\t");
        _builder_1.append(":");
        _builder_1.append(paramName, "\t");
        _builder_1.newLineIfNotEmpty();
      }
    }
    // The whole returned record goes to _<sig>_ReturnValue under the same repeated-value check,
    // inside the same tracing guard.
    _builder_1.append("\t");
    _builder_1.append("if(_");
    CharSequence _signaturetName_4 = this.implGenerator.getSignaturetName(pi);
    _builder_1.append(_signaturetName_4, "\t");
    _builder_1.append("_ReturnValue.empty() || _");
    CharSequence _signaturetName_5 = this.implGenerator.getSignaturetName(pi);
    _builder_1.append(_signaturetName_5, "\t");
    _builder_1.append("_ReturnValue.back().first != ");
    _builder_1.append("returnVal", "\t");
    _builder_1.newLineIfNotEmpty();
    _builder_1.append(")");
    _builder_1.newLine();
    _builder_1.append("\t");
    _builder_1.append("_");
    CharSequence _signaturetName_6 = this.implGenerator.getSignaturetName(pi);
    _builder_1.append(_signaturetName_6, "\t");
    _builder_1.append("_ReturnValue.push_back(std::make_pair(");
    _builder_1.append("returnVal", "\t");
    _builder_1.newLineIfNotEmpty();
    _builder_1.append("\t");
    _builder_1.append(", _currentTime));");
    _builder_1.newLine();
    _builder_1.newLine();
    _builder_1.append("}");
    _builder_1.newLine();
    _builder_1.append("return ");
    _builder_1.append("returnVal", "");
    _builder_1.append(";");
    _builder_1.newLineIfNotEmpty();
    result = _builder_1;
    return result;
  }
  
  /**
   * Client-port body: for more than 10 parameters the call passes container alone, otherwise the
   * plain argument text. Under tracing, the TRACE push always records the name container and the
   * RETURN push records returnVal, both in an indented block.
   */
  protected CharSequence _traceDecoratorsMethodBody(final ClientPortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    {
      int _calculateParameterNumber = this.implGenerator.calculateParameterNumber(pi);
      boolean _greaterThan = (_calculateParameterNumber > 10);
      if (_greaterThan) {
        CharSequence _apiReturnType = this.implGenerator.apiReturnType(pi);
        _builder.append(_apiReturnType, "");
        _builder.append(" ");
        _builder.append("returnVal", "");
        _builder.append(" = ");
        _builder.append(TraceDecoratorGen.COMPONENT, "");
        _builder.append("->");
        CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
        _builder.append(_signaturetName, "");
        _builder.append("(");
        _builder.append("container", "");
        _builder.append(");");
        _builder.newLineIfNotEmpty();
      } else {
        CharSequence _apiReturnType_1 = this.implGenerator.apiReturnType(pi);
        _builder.append(_apiReturnType_1, "");
        _builder.append(" ");
        _builder.append("returnVal", "");
        _builder.append(" = ");
        _builder.append(TraceDecoratorGen.COMPONENT, "");
        _builder.append("->");
        CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
        _builder.append(_signaturetName_1, "");
        _builder.append("(");
        String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
        _builder.append(_argumentsImpl, "");
        _builder.append(");");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("if(");
    _builder.append(TraceDecoratorGen.TRACING, "");
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    CharSequence _pushTrace = this.pushTrace(pi, TraceDecoratorGen.TRACE, "container");
    _builder.append(_pushTrace, "\t\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t\t");
    CharSequence _pushTrace_1 = this.pushTrace(pi, TraceDecoratorGen.RETURN, "returnVal");
    _builder.append(_pushTrace_1, "\t\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("return ");
    _builder.append("returnVal", "");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Returns a blank line when getArgumentsImpl gives exactly void. Otherwise the result depends on
   * the port kind through argumentProcessPrint.
   */
  protected CharSequence argumentProcess(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    {
      String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
      boolean _equals = _argumentsImpl.equals("void");
      if (_equals) {
        _builder.newLine();
      } else {
        CharSequence _argumentProcessPrint = this.argumentProcessPrint(pi);
        _builder.append(_argumentProcessPrint, "");
        _builder.newLineIfNotEmpty();
      }
    }
    return _builder;
  }
  
  /**
   * Receiver variants, explicit, queued and implicit alike, prefix * to the argument text, so the
   * generated trace stores the pointed-to value. For example, argument text buf becomes *buf.
   */
  protected CharSequence _argumentProcessPrint(final ExplicitReceiverPortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("*");
    String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
    _builder.append(_argumentsImpl, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Sender variants record the argument text exactly as it is passed to the component, with no
   * dereference.
   */
  protected CharSequence _argumentProcessPrint(final ExplicitSenderPortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
    _builder.append(_argumentsImpl, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  protected CharSequence _argumentProcessPrint(final ExplicitQueuedReceiverPortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("*");
    String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
    _builder.append(_argumentsImpl, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  protected CharSequence _argumentProcessPrint(final ExplicitQueuedSenderPortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
    _builder.append(_argumentsImpl, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  protected CharSequence _argumentProcessPrint(final ImplicitSenderPortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
    _builder.append(_argumentsImpl, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  protected CharSequence _argumentProcessPrint(final ImplicitReceiverPortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("*");
    String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
    _builder.append(_argumentsImpl, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Decorator method head: <apiReturnType> Rte_<comp>_<TRACEDECO>::<signature name>(<declared
   * parameters>). The traced and forwarding templates all share it, so their heads are built the
   * same way.
   */
  protected CharSequence signatureTraceMethods(final PortItem pi, final String compName) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _apiReturnType = this.implGenerator.apiReturnType(pi);
    _builder.append(_apiReturnType, "");
    _builder.append(" Rte_");
    _builder.append(compName, "");
    _builder.append("_");
    _builder.append(TraceDecoratorGen.TRACEDECO, "");
    _builder.append("::");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("(");
    CharSequence _arguments = this.implGenerator.arguments(pi);
    _builder.append(_arguments, "");
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits a guarded push: the pair (pairVal, TIME member) is appended only when the buffer is
   * empty or its last first differs from pairVal. For example, values 5, 5, 7 over three calls
   * store (5,t1) and (7,t3).
   */
  protected CharSequence _pushTrace(final PortItem pi, final String mode, final String pairVal) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("if(");
    CharSequence _bufferMode = this.bufferMode(pi, mode);
    _builder.append(_bufferMode, "");
    _builder.append(".empty() || ");
    CharSequence _bufferMode_1 = this.bufferMode(pi, mode);
    _builder.append(_bufferMode_1, "");
    _builder.append(".back().first != ");
    _builder.append(pairVal, "");
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    CharSequence _bufferMode_2 = this.bufferMode(pi, mode);
    _builder.append(_bufferMode_2, "\t");
    _builder.append(".push_back(std::make_pair(");
    _builder.append(pairVal, "\t");
    _builder.append(", ");
    _builder.append(TraceDecoratorGen.TIME, "\t");
    _builder.append("));");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Same guarded push for a record sub-element, whose buffer name comes from its full name instead
   * of a signature name.
   */
  protected CharSequence _pushTrace(final PortStructElements si, final String mode, final String pairVal) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("if(");
    CharSequence _bufferMode = this.bufferMode(si, mode);
    _builder.append(_bufferMode, "");
    _builder.append(".empty() || ");
    CharSequence _bufferMode_1 = this.bufferMode(si, mode);
    _builder.append(_bufferMode_1, "");
    _builder.append(".back().first != ");
    _builder.append(pairVal, "");
    _builder.append(")");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    CharSequence _bufferMode_2 = this.bufferMode(si, mode);
    _builder.append(_bufferMode_2, "\t");
    _builder.append(".push_back(std::make_pair(");
    _builder.append(pairVal, "\t");
    _builder.append(", ");
    _builder.append(TraceDecoratorGen.TIME, "\t");
    _builder.append("));");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Declares both buffers for a plain port, TRACE first and then RETURN, as initializer-list
   * entries.
   */
  protected CharSequence _traceBuffers(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _printBuffer = this.printBuffer(pi, TraceDecoratorGen.TRACE);
    _builder.append(_printBuffer, "");
    _builder.newLineIfNotEmpty();
    CharSequence _printBuffer_1 = this.printBuffer(pi, TraceDecoratorGen.RETURN);
    _builder.append(_printBuffer_1, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Declares only the RETURN buffer. generate uses it for record-return ports, whose field values
   * go to sub-element buffers instead.
   */
  public CharSequence traceBuffersReturnOnly(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _printBuffer = this.printBuffer(pi, TraceDecoratorGen.RETURN);
    _builder.append(_printBuffer, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * A sub-element gets only a TRACE buffer; its value is part of the record returned through the
   * port's RETURN buffer.
   */
  protected CharSequence _traceBuffers(final PortStructElements si) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _printBuffer = this.printBuffer(si, TraceDecoratorGen.TRACE);
    _builder.append(_printBuffer, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits the initializer-list entry ,<buffer>(), which value-initializes the buffer member. The
   * leading comma relies on the constructor entries written before it in generate.
   */
  protected CharSequence _printBuffer(final PortItem pi, final String mode) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(",");
    CharSequence _bufferMode = this.bufferMode(pi, mode);
    _builder.append(_bufferMode, "");
    _builder.append("()");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  protected CharSequence _printBuffer(final PortStructElements si, final String mode) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(",");
    CharSequence _bufferMode = this.bufferMode(si, mode);
    _builder.append(_bufferMode, "");
    _builder.append("()");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Buffer member name _<signature name>_<mode>; for example, signature name Foo with mode M gives
   * _Foo_M. The declaration, the guard and the push all derive the name here, so they stay
   * consistent.
   */
  protected CharSequence _bufferMode(final PortItem pi, final String mode) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("_");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_");
    _builder.append(mode, "");
    return _builder;
  }
  
  /**
   * Sub-element buffer name _<full name>_<mode>, where the full name is computed with
   * implGenerator's help.
   */
  protected CharSequence _bufferMode(final PortStructElements si, final String mode) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("_");
    String _fullName = si.getFullName(this.implGenerator);
    _builder.append(_fullName, "");
    _builder.append("_");
    _builder.append(mode, "");
    return _builder;
  }
  
  /**
   * Removes, in place, every entry of piList that equals a standard-return port of c, and returns
   * that same list object. The caller's list is changed, not copied.
   */
  protected List<PortItem> removeSRPortsStdRetrunTyp(final List<PortItem> piList, final ComponentType c) {
    List<PortItem> _allExplSrPortItems = this.portItemsUtil.allExplSrPortItems(c);
    final Iterable<PortItem> filteredSrStd = this.trcHelper.filterSRPortsStdRetrunType(_allExplSrPortItems);
    List<PortItem> _list = IterableExtensions.<PortItem>toList(filteredSrStd);
    piList.removeAll(_list);
    return piList;
  }
  
  /**
   * Standard headers first, then the decorator's own header Rte_<c>_<TRACEDECO>.h.
   */
  @Override
  public CharSequence includes(final String compName) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#include <algorithm>");
    _builder.newLine();
    _builder.append("#include <iostream>");
    _builder.newLine();
    _builder.append("#include <cstdio>");
    _builder.newLine();
    _builder.append("#include <limits>");
    _builder.newLine();
    _builder.newLine();
    _builder.append("#include \"Rte_");
    _builder.append(compName, "");
    _builder.append("_");
    _builder.append(TraceDecoratorGen.TRACEDECO, "");
    _builder.append(".h\"");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Class scope prefix Rte_<c>_<TRACEDECO>:: placed in front of PIM accessor names.
   */
  protected CharSequence cvQualifier(final String compName) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Rte_");
    _builder.append(compName, "");
    _builder.append("_");
    _builder.append(TraceDecoratorGen.TRACEDECO, "");
    _builder.append("::");
    return _builder;
  }
  
  /**
   * Tests ClientPortItem first so client ports get the container-aware template. Any other
   * non-null port takes the general template, and null throws IllegalArgumentException.
   */
  public CharSequence forwardingMethods(final PortItem pi, final String compName) {
    if (pi instanceof ClientPortItem) {
      return _forwardingMethods((ClientPortItem)pi, compName);
    } else if (pi != null) {
      return _forwardingMethods(pi, compName);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi, compName).toString());
    }
  }
  
  public CharSequence traceDecoratorsMethodBody(final ClientPortItem pi) {
    return _traceDecoratorsMethodBody(pi);
  }
  
  /**
   * Checks the six port types in the listed order and uses the first that matches. A port matching
   * none of them, null included, throws IllegalArgumentException.
   */
  protected CharSequence argumentProcessPrint(final PortItem pi) {
    if (pi instanceof ExplicitQueuedReceiverPortItem) {
      return _argumentProcessPrint((ExplicitQueuedReceiverPortItem)pi);
    } else if (pi instanceof ExplicitQueuedSenderPortItem) {
      return _argumentProcessPrint((ExplicitQueuedSenderPortItem)pi);
    } else if (pi instanceof ExplicitReceiverPortItem) {
      return _argumentProcessPrint((ExplicitReceiverPortItem)pi);
    } else if (pi instanceof ExplicitSenderPortItem) {
      return _argumentProcessPrint((ExplicitSenderPortItem)pi);
    } else if (pi instanceof ImplicitReceiverPortItem) {
      return _argumentProcessPrint((ImplicitReceiverPortItem)pi);
    } else if (pi instanceof ImplicitSenderPortItem) {
      return _argumentProcessPrint((ImplicitSenderPortItem)pi);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi).toString());
    }
  }
  
  /**
   * Selects the template by runtime type: PortItem or PortStructElements. Anything else, null
   * included, throws IllegalArgumentException listing the arguments.
   */
  protected CharSequence pushTrace(final Object pi, final String mode, final String pairVal) {
    if (pi instanceof PortItem) {
      return _pushTrace((PortItem)pi, mode, pairVal);
    } else if (pi instanceof PortStructElements) {
      return _pushTrace((PortStructElements)pi, mode, pairVal);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi, mode, pairVal).toString());
    }
  }
  
  /**
   * Same two-way dispatch as pushTrace. For a PortItem it declares two buffers; for a
   * PortStructElements it declares one.
   */
  public CharSequence traceBuffers(final Object pi) {
    if (pi instanceof PortItem) {
      return _traceBuffers((PortItem)pi);
    } else if (pi instanceof PortStructElements) {
      return _traceBuffers((PortStructElements)pi);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi).toString());
    }
  }
  
  /**
   * Same two-way dispatch. Both templates differ only in how bufferMode names the member.
   */
  protected CharSequence printBuffer(final Object pi, final String mode) {
    if (pi instanceof PortItem) {
      return _printBuffer((PortItem)pi, mode);
    } else if (pi instanceof PortStructElements) {
      return _printBuffer((PortStructElements)pi, mode);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi, mode).toString());
    }
  }
  
  /**
   * Same two-way dispatch. This is the single place that decides buffer member names for ports and
   * for sub-elements.
   */
  protected CharSequence bufferMode(final Object pi, final String mode) {
    if (pi instanceof PortItem) {
      return _bufferMode((PortItem)pi, mode);
    } else if (pi instanceof PortStructElements) {
      return _bufferMode((PortStructElements)pi, mode);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi, mode).toString());
    }
  }
}
