/*
 * Builds the text of a C++ header that declares a tracing decorator class for one AUTOSAR
 * component, derived from the component's Rte_<name>_Interface class. generate writes everything
 * top to bottom into a single StringConcatenation: the file header, include guard, includes, class
 * head, tracing API, trace accessors, overriding virtual declarations, protected state and the
 * per-signal trace buffers. The helper methods return text fragments, and the dispatchers near the
 * end pick an overload by whether the item is a PortItem or a PortStructElements. The accessor
 * section and the buffer section apply the same trcHelper filters, so every accessor has a buffer
 * member of the name it returns from. generate also sets and clears a flag on the injected dtExt
 * while it emits the array-passing variant.
 */
package de.torvatec.arunit.gmock.decorators.trace;

import com.google.inject.Inject;

import de.torvatec.arunit.gmock.decorators.util.PortStructElements;
import de.torvatec.arunit.gmock.decorators.util.RunnableExtension;
import de.torvatec.arunit.gmock.decorators.util.TraceHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.artop.arunit.ComponentType;
import org.artop.arunit.PerInstanceMemory;
import org.artop.arunit.PortItem;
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
import org.eclipse.xtext.xbase.lib.StringExtensions;

@SuppressWarnings("all")
public class TraceDecoratorHeaderGen extends TraceDecoratorGen {
  @Inject
  @Extension
  private GenerationHeader generationHeader;
  
  @Inject
  @Extension
  private PortItemsUtil portItemsUtil;
  
  @Inject
  @Extension
  private GmockRteCreator implGenerator;
  
  @Inject
  @Extension
  private ArgumentExtension argExt;
  
  @Inject
  @Extension
  private RunnableExtension runnableExt;
  
  @Inject
  @Extension
  private DatatypeExtension dtExt;
  
  @Inject
  @Extension
  private TraceHelper trcHelper;
  
  /**
   * Used twice: as the std::vector member called in an accessor body, and, with its first letter
   * upper-cased, as the accessor name suffix.
   */
  public final static String BEGIN = "begin";
  
  public final static String END = "end";
  
  /**
   * Appended after "::" to the buffer type to form the accessor return type; accessors are const,
   * and begin()/end() on a const vector yield const_iterator.
   */
  public final static String ITERATOR = "const_iterator";
  
  /**
   * Returns the whole header for component c; the result depends on the component's ports, struct
   * elements, per-instance memories, runnables and the AUTOSAR flag in dtExt.
   */
  public CharSequence generate(final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = c.getName();
    String _plus = ("Rte_" + _name);
    String _plus_1 = (_plus + "_");
    String _plus_2 = (_plus_1 + TraceDecoratorGen.TRACEDECO);
    String _plus_3 = (_plus_2 + ".h");
    // The file name handed to the header generator is Rte_<component>_<TRACEDECO>.h, the same base
    // name the include guard uses in upper case.
    CharSequence _header = this.generationHeader.header(_plus_3);
    _builder.append(_header, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // Guard macro example: a component named Door gives RTE_DOOR_ followed by TRACEDECO in upper
    // case and _H_; the closing #endif at the end repeats the same name.
    _builder.append("#ifndef RTE_");
    String _name_1 = c.getName();
    String _upperCase = _name_1.toUpperCase();
    _builder.append(_upperCase, "");
    _builder.append("_");
    String _upperCase_1 = TraceDecoratorGen.TRACEDECO.toUpperCase();
    _builder.append(_upperCase_1, "");
    _builder.append("_H_");
    _builder.newLineIfNotEmpty();
    _builder.append("#define RTE_");
    String _name_2 = c.getName();
    String _upperCase_2 = _name_2.toUpperCase();
    _builder.append(_upperCase_2, "");
    _builder.append("_");
    String _upperCase_3 = TraceDecoratorGen.TRACEDECO.toUpperCase();
    _builder.append(_upperCase_3, "");
    _builder.append("_H_");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    String _name_3 = c.getName();
    CharSequence _includes = this.includes(_name_3);
    _builder.append(_includes, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The doc comment text is copied verbatim into the generated header, one StringConcatenation
    // line per comment line.
    _builder.append("/** Creates traces of the simple RTE sender/reciever, but no record and arrays.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*");
    _builder.newLine();
    _builder.append("* To be used as a decorator over the Mock. I.e. set an instance of this class as mock,");
    _builder.newLine();
    _builder.append("* and this class will delegate all mocked calls while tracing the values. Only for Read and Writes");
    _builder.newLine();
    _builder.append("*");
    _builder.newLine();
    _builder.append("*/");
    _builder.newLine();
    _builder.newLine();
    // The decorator derives from the same interface it wraps, so an instance can be set wherever
    // the mock interface is expected.
    _builder.append("class Rte_");
    String _name_4 = c.getName();
    _builder.append(_name_4, "");
    _builder.append("_");
    _builder.append(TraceDecoratorGen.TRACEDECO, "");
    _builder.append(": public Rte_");
    String _name_5 = c.getName();
    _builder.append(_name_5, "");
    _builder.append("_Interface");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("public:");
    _builder.newLine();
    _builder.append("\t");
    // The constructor is only declared here, with channelId defaulting to 1; the header declares
    // no body for it.
    _builder.append("explicit Rte_");
    String _name_6 = c.getName();
    _builder.append(_name_6, "\t");
    _builder.append("_");
    _builder.append(TraceDecoratorGen.TRACEDECO, "\t");
    _builder.append("(Rte_");
    String _name_7 = c.getName();
    _builder.append(_name_7, "\t");
    _builder.append("_Interface* component, unsigned channelId = 1);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.newLine();
    _builder.append("\t");
    // Passing a tab as indentation makes StringConcatenation indent every following line of the
    // multi-line fragment, not only the first.
    CharSequence _tracingAPI = this.tracingAPI();
    _builder.append(_tracingAPI, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.newLine();
    _builder.append("\t");
    {
      // Each port item that passes the standard-return-type filter yields four accessors (begin
      // and end for its trace buffer and its return buffer). toSet drops identical texts, so two
      // port items producing the same accessors emit them once, which avoids redeclaring a member
      // function in C++.
      List<PortItem> _allExplSrPortItems = this.portItemsUtil.allExplSrPortItems(c);
      Iterable<PortItem> _filterSRPortsStdRetrunType = this.trcHelper.filterSRPortsStdRetrunType(_allExplSrPortItems);
      final Function1<PortItem, String> _function = new Function1<PortItem, String>() {
        public String apply(final PortItem it) {
          CharSequence _traceFunctions = TraceDecoratorHeaderGen.this.traceFunctions(it);
          return _traceFunctions.toString();
        }
      };
      Iterable<String> _map = IterableExtensions.<PortItem, String>map(_filterSRPortsStdRetrunType, _function);
      Set<String> _set = IterableExtensions.<String>toSet(_map);
      String _join = IterableExtensions.join(_set);
      _builder.append(_join, "\t");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    {
      // Record elements get only the two trace-buffer accessors; PortStructElements has no return
      // buffer in this generator.
      List<PortStructElements> _filterRecordArgsCollection = this.trcHelper.filterRecordArgsCollection(c);
      final Function1<PortStructElements, String> _function_1 = new Function1<PortStructElements, String>() {
        public String apply(final PortStructElements it) {
          CharSequence _traceFunctions = TraceDecoratorHeaderGen.this.traceFunctions(it);
          return _traceFunctions.toString();
        }
      };
      List<String> _map_1 = ListExtensions.<PortStructElements, String>map(_filterRecordArgsCollection, _function_1);
      Set<String> _set_1 = IterableExtensions.<String>toSet(_map_1);
      String _join_1 = IterableExtensions.join(_set_1);
      _builder.append(_join_1, "\t");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    {
      // Port items with record return types get only return-buffer accessors, matched by
      // printPrivateMethodSignatureReturnOnly in the protected section.
      List<PortItem> _allExplSrPortItems_1 = this.portItemsUtil.allExplSrPortItems(c);
      Iterable<PortItem> _filterSRPortsRecordRetrunType = this.trcHelper.filterSRPortsRecordRetrunType(_allExplSrPortItems_1);
      final Function1<PortItem, String> _function_2 = new Function1<PortItem, String>() {
        public String apply(final PortItem it) {
          CharSequence _traceFunctionsReturnOnly = TraceDecoratorHeaderGen.this.traceFunctionsReturnOnly(it);
          return _traceFunctionsReturnOnly.toString();
        }
      };
      Iterable<String> _map_2 = IterableExtensions.<PortItem, String>map(_filterSRPortsRecordRetrunType, _function_2);
      Set<String> _set_2 = IterableExtensions.<String>toSet(_map_2);
      String _join_2 = IterableExtensions.join(_set_2);
      _builder.append(_join_2, "\t");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("/////////////////////////////////////////");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("// Overwritten mock functions. Delegates and writes buffer values.");
    _builder.newLine();
    {
      // Before AUTOSAR 4 the overrides are emitted twice: once with array base type passing, once without
      boolean _isAutosar4 = this.dtExt.isAutosar4();
      // With AUTOSAR 4 this whole block is skipped and only the unconditional overrides below are
      // emitted, with no preprocessor branch.
      boolean _not = (!_isAutosar4);
      if (_not) {
        _builder.append("\t");
        _builder.append("#ifdef RTE_PTR2ARRAYBASETYPE_PASSING");
        _builder.newLine();
        _builder.append("\t");
        // Everything generated between here and the reset below is produced while the flag is
        // true; the matching false comes after the runnables.
        this.dtExt.setArrayBaseTypePassing(true);
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        // Per-instance memory overrides are joined without a set, so unlike the port items their
        // declarations are not de-duplicated.
        EList<PerInstanceMemory> _perInstanceMemories = c.getPerInstanceMemories();
        final Function1<PerInstanceMemory, CharSequence> _function_3 = new Function1<PerInstanceMemory, CharSequence>() {
          public CharSequence apply(final PerInstanceMemory it) {
            CharSequence _overrideVirtualMethod = TraceDecoratorHeaderGen.this.overrideVirtualMethod(it);
            return _overrideVirtualMethod;
          }
        };
        List<CharSequence> _map_3 = ListExtensions.<PerInstanceMemory, CharSequence>map(_perInstanceMemories, _function_3);
        String _join_3 = IterableExtensions.join(_map_3);
        _builder.append(_join_3, "\t");
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        {
          List<PortItem> _allPortItems = this.portItemsUtil.allPortItems(c);
          final Function1<PortItem, Boolean> _function_4 = new Function1<PortItem, Boolean>() {
            public Boolean apply(final PortItem it) {
              // Server ports are excluded from the overrides; only the remaining port items get a
              // virtual redeclaration.
              return Boolean.valueOf((!(it instanceof ServerPortItem)));
            }
          };
          Iterable<PortItem> _filter = IterableExtensions.<PortItem>filter(_allPortItems, _function_4);
          final Function1<PortItem, String> _function_5 = new Function1<PortItem, String>() {
            public String apply(final PortItem it) {
              CharSequence _overrideVirtualMethod = TraceDecoratorHeaderGen.this.overrideVirtualMethod(it);
              return _overrideVirtualMethod.toString();
            }
          };
          Iterable<String> _map_4 = IterableExtensions.<PortItem, String>map(_filter, _function_5);
          Set<String> _set_3 = IterableExtensions.<String>toSet(_map_4);
          String _join_4 = IterableExtensions.join(_set_3);
          _builder.append(_join_4, "\t");
        }
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        // Runnable-related overrides come from runnableExt rather than from overrideVirtualMethod
        // in this class.
        EList<org.artop.arunit.Runnable> _runnables = c.getRunnables();
        final Function1<org.artop.arunit.Runnable, CharSequence> _function_6 = new Function1<org.artop.arunit.Runnable, CharSequence>() {
          public CharSequence apply(final org.artop.arunit.Runnable it) {
            CharSequence _overrideVirtualMethodsIrv = TraceDecoratorHeaderGen.this.runnableExt.overrideVirtualMethodsIrv(it);
            return _overrideVirtualMethodsIrv;
          }
        };
        List<CharSequence> _map_5 = ListExtensions.<org.artop.arunit.Runnable, CharSequence>map(_runnables, _function_6);
        String _join_5 = IterableExtensions.join(_map_5);
        _builder.append(_join_5, "\t");
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        // Clearing the flag before the #else makes the second copy below generate with array base
        // type passing off.
        this.dtExt.setArrayBaseTypePassing(false);
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        // Ends the array-passing variant; the copy that follows becomes the #else branch before
        // AUTOSAR 4.
        _builder.append("#else // RTE_PTR2ARRAYBASETYPE_PASSING");
        _builder.newLine();
      }
    }
    // This copy is always emitted: in AUTOSAR 4 it is the only set of overrides, otherwise it is
    // the #else branch of RTE_PTR2ARRAYBASETYPE_PASSING.
    _builder.append("\t");
    EList<PerInstanceMemory> _perInstanceMemories_1 = c.getPerInstanceMemories();
    final Function1<PerInstanceMemory, CharSequence> _function_7 = new Function1<PerInstanceMemory, CharSequence>() {
      public CharSequence apply(final PerInstanceMemory it) {
        CharSequence _overrideVirtualMethod = TraceDecoratorHeaderGen.this.overrideVirtualMethod(it);
        return _overrideVirtualMethod;
      }
    };
    List<CharSequence> _map_6 = ListExtensions.<PerInstanceMemory, CharSequence>map(_perInstanceMemories_1, _function_7);
    String _join_6 = IterableExtensions.join(_map_6);
    _builder.append(_join_6, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    {
      List<PortItem> _allPortItems_1 = this.portItemsUtil.allPortItems(c);
      final Function1<PortItem, Boolean> _function_8 = new Function1<PortItem, Boolean>() {
        public Boolean apply(final PortItem it) {
          return Boolean.valueOf((!(it instanceof ServerPortItem)));
        }
      };
      Iterable<PortItem> _filter_1 = IterableExtensions.<PortItem>filter(_allPortItems_1, _function_8);
      final Function1<PortItem, String> _function_9 = new Function1<PortItem, String>() {
        public String apply(final PortItem it) {
          CharSequence _overrideVirtualMethod = TraceDecoratorHeaderGen.this.overrideVirtualMethod(it);
          return _overrideVirtualMethod.toString();
        }
      };
      Iterable<String> _map_7 = IterableExtensions.<PortItem, String>map(_filter_1, _function_9);
      Set<String> _set_4 = IterableExtensions.<String>toSet(_map_7);
      String _join_7 = IterableExtensions.join(_set_4);
      _builder.append(_join_7, "\t");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    EList<org.artop.arunit.Runnable> _runnables_1 = c.getRunnables();
    final Function1<org.artop.arunit.Runnable, CharSequence> _function_10 = new Function1<org.artop.arunit.Runnable, CharSequence>() {
      public CharSequence apply(final org.artop.arunit.Runnable it) {
        CharSequence _overrideVirtualMethodsIrv = TraceDecoratorHeaderGen.this.runnableExt.overrideVirtualMethodsIrv(it);
        return _overrideVirtualMethodsIrv;
      }
    };
    List<CharSequence> _map_8 = ListExtensions.<org.artop.arunit.Runnable, CharSequence>map(_runnables_1, _function_10);
    String _join_8 = IterableExtensions.join(_map_8);
    _builder.append(_join_8, "\t");
    _builder.newLineIfNotEmpty();
    {
      // Closes the conditional opened above; the isAutosar4 check must give the same answer both
      // times or the generated #ifdef and #endif would not pair.
      boolean _isAutosar4_1 = this.dtExt.isAutosar4();
      boolean _not_1 = (!_isAutosar4_1);
      if (_not_1) {
        _builder.append("\t");
        _builder.append("#endif // RTE_PTR2ARRAYBASETYPE_PASSING");
        _builder.newLine();
      }
    }
    _builder.append("\t");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("protected:");
    _builder.newLine();
    _builder.append("\t");
    // tracingAPI uses these members through the same TRACING and TIME names.
    _builder.append("bool ");
    _builder.append(TraceDecoratorGen.TRACING, "\t");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    // Read and written only through getStartTime and setStartTime in the tracing API.
    _builder.append("std::time_t _startTime;");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("unsigned ");
    _builder.append(TraceDecoratorGen.TIME, "\t");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    // Holds the value passed to the constructor or setChannelId; its default of 1 comes from the
    // constructor declaration.
    _builder.append("unsigned _channelId;");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("Rte_");
    String _name_8 = c.getName();
    _builder.append(_name_8, "\t");
    _builder.append("_Interface* ");
    // The wrapped interface pointer under the COMPONENT name, through which the overridden calls
    // are meant to delegate.
    _builder.append(TraceDecoratorGen.COMPONENT, "\t");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("\t");
    {
      // Same filter and same de-duplication as the accessor block, so each _<signature>_<mode>
      // member named in an accessor body is declared exactly once here.
      List<PortItem> _allExplSrPortItems_2 = this.portItemsUtil.allExplSrPortItems(c);
      Iterable<PortItem> _filterSRPortsStdRetrunType_1 = this.trcHelper.filterSRPortsStdRetrunType(_allExplSrPortItems_2);
      final Function1<PortItem, String> _function_11 = new Function1<PortItem, String>() {
        public String apply(final PortItem it) {
          CharSequence _printPrivateMethodSignature = TraceDecoratorHeaderGen.this.printPrivateMethodSignature(it);
          return _printPrivateMethodSignature.toString();
        }
      };
      Iterable<String> _map_9 = IterableExtensions.<PortItem, String>map(_filterSRPortsStdRetrunType_1, _function_11);
      Set<String> _set_5 = IterableExtensions.<String>toSet(_map_9);
      String _join_9 = IterableExtensions.join(_set_5);
      _builder.append(_join_9, "\t");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    {
      // Struct buffers follow the struct accessors one to one; both use filterRecordArgsCollection
      // on the same component.
      List<PortStructElements> _filterRecordArgsCollection_1 = this.trcHelper.filterRecordArgsCollection(c);
      final Function1<PortStructElements, String> _function_12 = new Function1<PortStructElements, String>() {
        public String apply(final PortStructElements it) {
          CharSequence _printPrivateMethodSignature = TraceDecoratorHeaderGen.this.printPrivateMethodSignature(it);
          return _printPrivateMethodSignature.toString();
        }
      };
      List<String> _map_10 = ListExtensions.<PortStructElements, String>map(_filterRecordArgsCollection_1, _function_12);
      Set<String> _set_6 = IterableExtensions.<String>toSet(_map_10);
      String _join_10 = IterableExtensions.join(_set_6);
      _builder.append(_join_10, "\t");
    }
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    {
      List<PortItem> _allExplSrPortItems_3 = this.portItemsUtil.allExplSrPortItems(c);
      Iterable<PortItem> _filterSRPortsRecordRetrunType_1 = this.trcHelper.filterSRPortsRecordRetrunType(_allExplSrPortItems_3);
      final Function1<PortItem, String> _function_13 = new Function1<PortItem, String>() {
        public String apply(final PortItem it) {
          CharSequence _printPrivateMethodSignatureReturnOnly = TraceDecoratorHeaderGen.this.printPrivateMethodSignatureReturnOnly(it);
          return _printPrivateMethodSignatureReturnOnly.toString();
        }
      };
      Iterable<String> _map_11 = IterableExtensions.<PortItem, String>map(_filterSRPortsRecordRetrunType_1, _function_13);
      Set<String> _set_7 = IterableExtensions.<String>toSet(_map_11);
      String _join_11 = IterableExtensions.join(_set_7);
      _builder.append(_join_11, "\t");
    }
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.newLine();
    _builder.newLine();
    // Three blank lines precede the closing brace of the class; the guard is closed right after
    // it.
    _builder.append("};");
    _builder.newLine();
    _builder.append("#endif /*RTE_");
    String _name_9 = c.getName();
    String _upperCase_4 = _name_9.toUpperCase();
    _builder.append(_upperCase_4, "");
    _builder.append("_");
    String _upperCase_5 = TraceDecoratorGen.TRACEDECO.toUpperCase();
    _builder.append(_upperCase_5, "");
    _builder.append("_H_*/");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Declares the two buffers for one port item: the trace buffer typed from the first entry of
   * getReturnTypeForPublicAccesBuffer and the return buffer typed from apiReturnType. The list
   * must not be empty, since get(0) throws on an empty list; only its first entry is used.
   */
  protected CharSequence _printPrivateMethodSignature(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    {
      List<String> _returnTypeForPublicAccesBuffer = this.argExt.getReturnTypeForPublicAccesBuffer(pi);
      String _get = _returnTypeForPublicAccesBuffer.get(0);
      CharSequence _printVectorReturnType = this.printVectorReturnType(_get);
      _builder.append(_printVectorReturnType, "");
      _builder.append(" _");
      CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName, "");
      _builder.append("_");
      _builder.append(TraceDecoratorGen.TRACE, "");
      _builder.append(";");
      _builder.newLineIfNotEmpty();
      CharSequence _apiReturnType = this.implGenerator.apiReturnType(pi);
      final String _string = _apiReturnType.toString();
      CharSequence _printVectorReturnType_1 = this.printVectorReturnType(_string);
      _builder.append(_printVectorReturnType_1, "");
      _builder.append(" _");
      CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_1, "");
      _builder.append("_");
      _builder.append(TraceDecoratorGen.RETURN, "");
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Emits just the return buffer, for port items whose accessors come from
   * traceFunctionsReturnOnly.
   */
  public CharSequence printPrivateMethodSignatureReturnOnly(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    {
      CharSequence _apiReturnType = this.implGenerator.apiReturnType(pi);
      final String _string = _apiReturnType.toString();
      CharSequence _printVectorReturnType = this.printVectorReturnType(_string);
      _builder.append(_printVectorReturnType, "");
      _builder.append(" _");
      CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName, "");
      _builder.append("_");
      _builder.append(TraceDecoratorGen.RETURN, "");
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Buffer type comes from the element's subelementType name and the member name from its full
   * name; the generated line carries a // STRUCT marker.
   */
  protected CharSequence _printPrivateMethodSignature(final PortStructElements si) {
    StringConcatenation _builder = new StringConcatenation();
    {
      String _name = si.subelementType.getName();
      CharSequence _printVectorReturnType = this.printVectorReturnType(_name);
      _builder.append(_printVectorReturnType, "");
      _builder.append(" _");
      String _fullName = si.getFullName(this.implGenerator);
      _builder.append(_fullName, "");
      _builder.append("_");
      _builder.append(TraceDecoratorGen.TRACE, "");
      _builder.append("; // STRUCT");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Redeclares one RTE call as virtual using the full signature from implGenerator, so the
   * decorator overrides the interface method.
   */
  public CharSequence overrideVirtualMethod(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    {
      _builder.append("virtual ");
      CharSequence _rteFullSignature = this.implGenerator.rteFullSignature(pi);
      _builder.append(_rteFullSignature, "");
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Same as the port version, but the signature text comes from pimRteFullSignatureImpl.
   */
  public CharSequence overrideVirtualMethod(final PerInstanceMemory pim) {
    StringConcatenation _builder = new StringConcatenation();
    {
      _builder.append("virtual ");
      CharSequence _pimRteFullSignatureImpl = this.implGenerator.pimRteFullSignatureImpl(pim);
      _builder.append(_pimRteFullSignatureImpl, "");
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Emits four accessor lines for one port item, each as a return type line followed by the
   * signature line: trace begin, trace end, return begin, return end. The trace type again relies
   * on get(0) of getReturnTypeForPublicAccesBuffer, so it must match the type used in
   * _printPrivateMethodSignature or accessor and member would disagree.
   */
  protected CharSequence _traceFunctions(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    {
      List<String> _returnTypeForPublicAccesBuffer = this.argExt.getReturnTypeForPublicAccesBuffer(pi);
      String _get = _returnTypeForPublicAccesBuffer.get(0);
      CharSequence _printVectorReturnType = this.printVectorReturnType(_get);
      _builder.append(_printVectorReturnType, "");
      _builder.append("::");
      _builder.append(TraceDecoratorHeaderGen.ITERATOR, "");
      _builder.newLineIfNotEmpty();
      CharSequence _printTraceSignature = this.printTraceSignature(pi, TraceDecoratorHeaderGen.BEGIN, TraceDecoratorGen.TRACE);
      _builder.append(_printTraceSignature, "");
      _builder.newLineIfNotEmpty();
      List<String> _returnTypeForPublicAccesBuffer_1 = this.argExt.getReturnTypeForPublicAccesBuffer(pi);
      String _get_1 = _returnTypeForPublicAccesBuffer_1.get(0);
      CharSequence _printVectorReturnType_1 = this.printVectorReturnType(_get_1);
      _builder.append(_printVectorReturnType_1, "");
      _builder.append("::");
      _builder.append(TraceDecoratorHeaderGen.ITERATOR, "");
      _builder.newLineIfNotEmpty();
      CharSequence _printTraceSignature_1 = this.printTraceSignature(pi, TraceDecoratorHeaderGen.END, TraceDecoratorGen.TRACE);
      _builder.append(_printTraceSignature_1, "");
      _builder.newLineIfNotEmpty();
      CharSequence _apiReturnType = this.implGenerator.apiReturnType(pi);
      final String _string = _apiReturnType.toString();
      CharSequence _printVectorReturnType_2 = this.printVectorReturnType(_string);
      _builder.append(_printVectorReturnType_2, "");
      _builder.append("::");
      _builder.append(TraceDecoratorHeaderGen.ITERATOR, "");
      _builder.newLineIfNotEmpty();
      CharSequence _printTraceSignature_2 = this.printTraceSignature(pi, TraceDecoratorHeaderGen.BEGIN, TraceDecoratorGen.RETURN);
      _builder.append(_printTraceSignature_2, "");
      _builder.newLineIfNotEmpty();
      CharSequence _apiReturnType_1 = this.implGenerator.apiReturnType(pi);
      final String _string_1 = _apiReturnType_1.toString();
      CharSequence _printVectorReturnType_3 = this.printVectorReturnType(_string_1);
      _builder.append(_printVectorReturnType_3, "");
      _builder.append("::");
      _builder.append(TraceDecoratorHeaderGen.ITERATOR, "");
      _builder.newLineIfNotEmpty();
      CharSequence _printTraceSignature_3 = this.printTraceSignature(pi, TraceDecoratorHeaderGen.END, TraceDecoratorGen.RETURN);
      _builder.append(_printTraceSignature_3, "");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Only the return-buffer half of _traceFunctions, in the same begin-then-end order.
   */
  public CharSequence traceFunctionsReturnOnly(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    {
      CharSequence _apiReturnType = this.implGenerator.apiReturnType(pi);
      final String _string = _apiReturnType.toString();
      CharSequence _printVectorReturnType = this.printVectorReturnType(_string);
      _builder.append(_printVectorReturnType, "");
      _builder.append("::");
      _builder.append(TraceDecoratorHeaderGen.ITERATOR, "");
      _builder.newLineIfNotEmpty();
      CharSequence _printTraceSignature = this.printTraceSignature(pi, TraceDecoratorHeaderGen.BEGIN, TraceDecoratorGen.RETURN);
      _builder.append(_printTraceSignature, "");
      _builder.newLineIfNotEmpty();
      CharSequence _apiReturnType_1 = this.implGenerator.apiReturnType(pi);
      final String _string_1 = _apiReturnType_1.toString();
      CharSequence _printVectorReturnType_1 = this.printVectorReturnType(_string_1);
      _builder.append(_printVectorReturnType_1, "");
      _builder.append("::");
      _builder.append(TraceDecoratorHeaderGen.ITERATOR, "");
      _builder.newLineIfNotEmpty();
      CharSequence _printTraceSignature_1 = this.printTraceSignature(pi, TraceDecoratorHeaderGen.END, TraceDecoratorGen.RETURN);
      _builder.append(_printTraceSignature_1, "");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Two accessor lines for a struct element, both for its trace buffer.
   */
  protected CharSequence _traceFunctions(final PortStructElements si) {
    StringConcatenation _builder = new StringConcatenation();
    {
      String _name = si.subelementType.getName();
      CharSequence _printVectorReturnType = this.printVectorReturnType(_name);
      _builder.append(_printVectorReturnType, "");
      _builder.append("::");
      _builder.append(TraceDecoratorHeaderGen.ITERATOR, "");
      _builder.newLineIfNotEmpty();
      CharSequence _printTraceSignature = this.printTraceSignature(si, TraceDecoratorHeaderGen.BEGIN, TraceDecoratorGen.TRACE);
      _builder.append(_printTraceSignature, "");
      _builder.newLineIfNotEmpty();
      String _name_1 = si.subelementType.getName();
      CharSequence _printVectorReturnType_1 = this.printVectorReturnType(_name_1);
      _builder.append(_printVectorReturnType_1, "");
      _builder.append("::");
      _builder.append(TraceDecoratorHeaderGen.ITERATOR, "");
      _builder.newLineIfNotEmpty();
      CharSequence _printTraceSignature_1 = this.printTraceSignature(si, TraceDecoratorHeaderGen.END, TraceDecoratorGen.TRACE);
      _builder.append(_printTraceSignature_1, "");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Wraps a type name in a vector of value/time pairs; for uint8 it yields
   * std::vector<std::pair<uint8,unsigned> >. The space before the final > keeps older C++
   * compilers from reading >> as a shift operator.
   */
  protected CharSequence printVectorReturnType(final String type) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("std::vector<std::pair<");
    _builder.append(type, "");
    _builder.append(",unsigned> >");
    return _builder;
  }
  
  /**
   * Builds one inline accessor; with signature name Foo, str begin and mode M it gives
   * Foo_M_Begin() const { return _Foo_M.begin(); }. The leading underscore in the body must match
   * the member names from _printPrivateMethodSignature.
   */
  protected CharSequence _printTraceSignature(final PortItem pi, final String str, final String mode) {
    StringConcatenation _builder = new StringConcatenation();
    {
      CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName, "");
      _builder.append("_");
      _builder.append(mode, "");
      _builder.append("_");
      String _firstUpper = StringExtensions.toFirstUpper(str);
      _builder.append(_firstUpper, "");
      _builder.append("() const { return _");
      CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_1, "");
      _builder.append("_");
      _builder.append(mode, "");
      _builder.append(".");
      _builder.append(str, "");
      _builder.append("(); }");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Same pattern keyed by the element's full name, with a // STRUCT marker at the end of the
   * generated line.
   */
  protected CharSequence _printTraceSignature(final PortStructElements si, final String str, final String mode) {
    StringConcatenation _builder = new StringConcatenation();
    {
      String _fullName = si.getFullName(this.implGenerator);
      _builder.append(_fullName, "");
      _builder.append("_");
      _builder.append(mode, "");
      _builder.append("_");
      String _firstUpper = StringExtensions.toFirstUpper(str);
      _builder.append(_firstUpper, "");
      _builder.append("() const { return _");
      String _fullName_1 = si.getFullName(this.implGenerator);
      _builder.append(_fullName_1, "");
      _builder.append("_");
      _builder.append(mode, "");
      _builder.append(".");
      _builder.append(str, "");
      _builder.append("(); } // STRUCT");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }
  
  /**
   * Emits the inline tracing controls: start and stop set the TRACING flag, the time setters and
   * getters work on _startTime and the TIME member, and the channel accessors on _channelId.
   * getMaxTime returns the TIME member set by setTime.
   */
  protected CharSequence tracingAPI() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("virtual void start() { ");
    _builder.append(TraceDecoratorGen.TRACING, "");
    _builder.append(" = true; }");
    _builder.newLineIfNotEmpty();
    _builder.append("virtual void stop() { ");
    _builder.append(TraceDecoratorGen.TRACING, "");
    _builder.append(" = false; }");
    _builder.newLineIfNotEmpty();
    _builder.append("virtual std::time_t getStartTime() const { return _startTime; }");
    _builder.newLine();
    _builder.append("virtual void setStartTime(std::time_t time) { _startTime = time; }");
    _builder.newLine();
    _builder.append("virtual void setTime(unsigned time) { ");
    _builder.append(TraceDecoratorGen.TIME, "");
    _builder.append(" = time; }");
    _builder.newLineIfNotEmpty();
    _builder.append("virtual unsigned getMaxTime() const { return ");
    _builder.append(TraceDecoratorGen.TIME, "");
    _builder.append("; }");
    _builder.newLineIfNotEmpty();
    _builder.append("virtual unsigned getChannelId() const { return _channelId; }");
    _builder.newLine();
    _builder.append("virtual void setChannelId(unsigned channelId) { _channelId = channelId; }\t");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Standard headers for time, containers and pairs, then Rte_Type.h and the component's own
   * interface header, which the generated class derives from.
   */
  public CharSequence includes(final String compName) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#include <ctime>");
    _builder.newLine();
    _builder.append("#include <map>");
    _builder.newLine();
    _builder.append("#include <string>");
    _builder.newLine();
    _builder.append("#include <vector>");
    _builder.newLine();
    _builder.append("#include <utility>");
    _builder.newLine();
    _builder.newLine();
    _builder.append("#include \"Rte_Type.h\"\t");
    _builder.newLine();
    _builder.append("#include \"Rte_");
    _builder.append(compName, "");
    _builder.append("_Interface.h\"");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  // Dispatches on the runtime type of the argument
  public CharSequence printPrivateMethodSignature(final Object pi) {
    // A null argument matches neither instanceof test and ends in the IllegalArgumentException
    // below.
    if (pi instanceof PortItem) {
      return _printPrivateMethodSignature((PortItem)pi);
    }
    else if (pi instanceof PortStructElements) {
      return _printPrivateMethodSignature((PortStructElements)pi);
    }
    else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi).toString());
    }
  }
  
  /**
   * Used by the accessor blocks in generate; any type other than PortItem or PortStructElements,
   * including null, throws.
   */
  public CharSequence traceFunctions(final Object pi) {
    if (pi instanceof PortItem) {
      return _traceFunctions((PortItem)pi);
    }
    else if (pi instanceof PortStructElements) {
      return _traceFunctions((PortStructElements)pi);
    }
    else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi).toString());
    }
  }
  
  /**
   * Lists all three arguments in the exception message when the first one has an unhandled type.
   */
  protected CharSequence printTraceSignature(final Object pi, final String str, final String mode) {
    if (pi instanceof PortItem) {
      return _printTraceSignature((PortItem)pi, str, mode);
    }
    else if (pi instanceof PortStructElements) {
      return _printTraceSignature((PortStructElements)pi, str, mode);
    }
    else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi, str, mode).toString());
    }
  }
}
