/*
 * Builds the text of one C# source file that lets .NET test code drive a native unit under test
 * through P/Invoke. generate writes the header, the using lines and a TestRTE namespace and class,
 * then one nested class per component. Each component class gets extern declarations bound to the
 * DLL named by the dllName constant, one wrapper class and field per port, and a _Runnables
 * wrapper. The work is split by port item kind through instanceof dispatchers (accessor,
 * accessorImpl, marshalDecl, initVar, elementName) that call the matching protected overload.
 * Native function names, C# type text and property names come from the injected helpers, so those
 * fields must be set before any method here is called.
 */
package de.torvatec.arunit.cs.generator;

import com.google.common.base.Objects;
import com.google.inject.Inject;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.artop.arunit.ApplicationError;
import org.artop.arunit.Argument;
import org.artop.arunit.ArgumentDirectionKind;
import org.artop.arunit.ArrayType;
import org.artop.arunit.BooleanType;
import org.artop.arunit.ClientPortItem;
import org.artop.arunit.ComponentType;
import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.Event;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.ExplicitReceiverPortItem;
import org.artop.arunit.ExplicitSenderPortItem;
import org.artop.arunit.ImplicitReceiverPortItem;
import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.IntegerType;
import org.artop.arunit.ModeReceiverPortItem;
import org.artop.arunit.OpaqueType;
import org.artop.arunit.Operation;
import org.artop.arunit.ParamPortItem;
import org.artop.arunit.ParameterElement;
import org.artop.arunit.Port;
import org.artop.arunit.PortItem;
import org.artop.arunit.PrimitiveType;
import org.artop.arunit.RPort;
import org.artop.arunit.RecordType;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.generator.util.AccessorUtil;
import org.artop.arunit.generator.util.GenerationHeader;
import org.artop.arunit.generator.util.PortItemsUtil;
import org.artop.arunit.generator.util.VariableNames;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Holds no state of its own beyond the five injected helpers. Every method returns a text
 * fragment, and the caller splices it in with an indentation string so that nested lines stay
 * aligned in the C# output.
 */
@SuppressWarnings("all")
public class ARUnitCsGenerator {
  /**
   * Supplies the banner placed at the very top of the output. generate asks for it once per call,
   * passing the file name "ARUnitRTE.cs".
   */
  @Inject
  @Extension
  private GenerationHeader generationHeader;
  
  /**
   * Gives the items of a port. accessors walks each port's items twice, once for the externs and
   * once for the wrapper members. Both walks must see the same items in the same order, or a
   * wrapper could call an extern that was never declared.
   */
  @Inject
  @Extension
  private PortItemsUtil portItemsUtil;
  
  /**
   * Turns model element names into the C# property names that elementName returns.
   */
  @Inject
  @Extension
  private VariableNames variableNames;
  
  /**
   * Supplies the native function names. The same call is made both where an extern is declared and
   * where the wrapper calls it, so the two names match only if these methods give the same text
   * for the same item.
   */
  @Inject
  @Extension
  private AccessorUtil accessors;
  
  /**
   * Maps model data types to C# type text (csType) and to the UnmanagedType member names used in
   * MarshalAs attributes (csMarshalType).
   */
  @Inject
  @Extension
  private CsTypeUtil csTypes;
  
  /**
   * Builds the complete file in one pass over sut's components, in list order. dllName is placed
   * between the quotes of a C# string literal exactly as given, with no escaping. With no
   * components, the result is the header, the using lines, and an empty TestRTE class that holds
   * only the dllName constant.
   */
  public CharSequence generate(final SystemUnderTest sut, final String dllName) {
    StringConcatenation _builder = new StringConcatenation();
    {
      // The header is appended first so that the banner comes before the using directives.
      CharSequence _header = this.generationHeader.header("ARUnitRTE.cs");
      _builder.append(_header, "");
    }
    // The line break is added only if the header left text on the current line, so an empty header
    // does not leave a blank first line.
    _builder.newLineIfNotEmpty();
    _builder.append("using System;");
    _builder.newLine();
    _builder.append("using System.Collections.Generic;");
    _builder.newLine();
    _builder.append("using System.Linq;");
    _builder.newLine();
    _builder.append("using System.Text;");
    _builder.newLine();
    _builder.append("using System.Runtime.InteropServices;");
    _builder.newLine();
    _builder.newLine();
    // Everything is generated inside a partial class, so other C# files can add members to TestRTE
    // without editing this output.
    _builder.append("namespace TestRTE");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("public partial class TestRTE");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    // Every DllImport attribute emitted later names this constant rather than a literal, so the
    // library name is set in this one place.
    _builder.append("private const string dllName =\"");
    _builder.append(dllName, "        ");
    _builder.append("\";");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.newLine();
    {
      EList<ComponentType> _components = sut.getComponents();
      // Each component becomes a public nested class named after it. Two components with the same
      // name would therefore produce two classes with the same name.
      for(final ComponentType component : _components) {
        _builder.append("        ");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("/******************************************");
        _builder.newLine();
        _builder.append("        ");
        _builder.append(" ");
        _builder.append("* Component: ");
        String _name = component.getName();
        // The nine-space indent lines up any further lines of a multi-line name with the text
        // after the banner's leading "*".
        _builder.append(_name, "         ");
        _builder.newLineIfNotEmpty();
        _builder.append("        ");
        _builder.append(" ");
        _builder.append("******************************************/");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("public class ");
        String _name_1 = component.getName();
        _builder.append(_name_1, "        ");
        _builder.newLineIfNotEmpty();
        _builder.append("        ");
        _builder.append("{");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("\t");
        _builder.append("public ");
        String _name_2 = component.getName();
        _builder.append(_name_2, "        \t");
        _builder.append("()");
        _builder.newLineIfNotEmpty();
        _builder.append("        ");
        _builder.append("\t");
        _builder.append("{");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("\t\t");
        // Each new instance of the generated component class calls ARUnit_Reset() in its
        // constructor, so every test that creates a component object starts from a reset.
        _builder.append("ARUnit_Reset();");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("\t");
        _builder.append("}");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("\t");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("\t");
        // The indent "        \t" is one step deeper than the class braces, so every line of the
        // accessor text lands inside the component class body.
        CharSequence _accessors = this.accessors(component);
        _builder.append(_accessors, "        \t");
        _builder.newLineIfNotEmpty();
        _builder.append("        ");
        _builder.append("\t");
        _builder.newLine();
        _builder.append("        ");
        _builder.append("\t");
        // Runnables are appended before the component class is closed, so each component has its
        // own _Runnables class and Runnables field.
        CharSequence _runnables = this.runnables(component);
        _builder.append(_runnables, "        \t");
        _builder.newLineIfNotEmpty();
        _builder.append("        ");
        _builder.append("}");
        _builder.newLine();
        _builder.append("        ");
        _builder.newLine();
      }
    }
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Produces two sections for one component. The first holds the private static externs for every
   * item of every port. The second holds, for each port, a wrapper class, a field of that type,
   * and the members that call the externs. With no ports, only a tab line and a line break come
   * out.
   */
  public CharSequence accessors(final ComponentType component) {
    StringConcatenation _builder = new StringConcatenation();
    {
      EList<Port> _ports = component.getPorts();
      // The externs are declared at component-class level. C# nested classes may use private
      // members of the class that contains them, so the port wrapper classes below can call these
      // private statics directly.
      for(final Port port : _ports) {
        {
          EList<? extends PortItem> _allItems = this.portItemsUtil.allItems(port);
          for(final PortItem item : _allItems) {
            // Dispatches on the item's runtime kind, and each kind emits its own set of extern
            // declarations.
            CharSequence _accessor = this.accessor(item);
            _builder.append(_accessor, "");
            _builder.newLineIfNotEmpty();
          }
        }
      }
    }
    // This separator line holds only a tab, which keeps the extern block visibly apart from the
    // port classes.
    _builder.append("\t");
    _builder.newLine();
    {
      EList<Port> _ports_1 = component.getPorts();
      for(final Port port_1 : _ports_1) {
        // For a port named Speed, this emits class _Speed, a constructor _Speed(string envInfo)
        // that ignores its argument, and later the field "public _Speed Speed = new
        // _Speed("Speed");".
        _builder.append("public partial class _");
        String _name = port_1.getName();
        _builder.append(_name, "");
        _builder.append(" {");
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        _builder.append("public _");
        String _name_1 = port_1.getName();
        _builder.append(_name_1, "\t");
        _builder.append("(string envInfo) {}");
        _builder.newLineIfNotEmpty();
        _builder.append("\t");
        _builder.newLine();
        {
          EList<? extends PortItem> _allItems_1 = this.portItemsUtil.allItems(port_1);
          // Each item's member text is indented one tab inside the port class. An item kind whose
          // member text is empty or only whitespace yields a whitespace-only line, which
          // newLineIfNotEmpty drops, so that kind adds no line at all.
          for(final PortItem item_1 : _allItems_1) {
            _builder.append("\t");
            CharSequence _accessorImpl = this.accessorImpl(item_1);
            _builder.append(_accessorImpl, "\t");
            _builder.newLineIfNotEmpty();
          }
        }
        _builder.append("}");
        _builder.newLine();
        // The field shares its name with the port and is built right after the class is closed.
        // Tests reach the wrapper members through it, as in component.Speed.
        _builder.append("public _");
        String _name_2 = port_1.getName();
        _builder.append(_name_2, "");
        _builder.append(" ");
        String _name_3 = port_1.getName();
        _builder.append(_name_3, "");
        _builder.append(" = new _");
        String _name_4 = port_1.getName();
        _builder.append(_name_4, "");
        _builder.append("(\"");
        String _name_5 = port_1.getName();
        _builder.append(_name_5, "");
        _builder.append("\");");
        _builder.newLineIfNotEmpty();
        _builder.newLine();
      }
    }
    return _builder;
  }
  
  protected CharSequence _marshalDecl(final OpaqueType ot) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/* TODO: Marshal OpaqueType */");
    return _builder;
  }
  
  /**
   * Produces "[MarshalAs(UnmanagedType.X)]", where X is whatever csMarshalType returns for the
   * primitive. The caller places it directly before the parameter's C# type.
   */
  protected CharSequence _marshalDecl(final PrimitiveType pt) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[MarshalAs(UnmanagedType.");
    CharSequence _csMarshalType = this.csTypes.csMarshalType(pt);
    _builder.append(_csMarshalType, "");
    _builder.append(")]");
    return _builder;
  }
  
  /**
   * Arrays also need their element count for marshalling. For a length of 8, this yields
   * "[MarshalAs(UnmanagedType.X, SizeConst=8)]". The length is copied unchecked, so a length of 0
   * yields SizeConst=0.
   */
  protected CharSequence _marshalDecl(final ArrayType at) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[MarshalAs(UnmanagedType.");
    CharSequence _csMarshalType = this.csTypes.csMarshalType(at);
    _builder.append(_csMarshalType, "");
    _builder.append(", SizeConst=");
    int _length = at.getLength();
    _builder.append(_length, "");
    _builder.append(")]");
    return _builder;
  }
  
  /**
   * Same shape as the primitive case. The UnmanagedType member comes from csMarshalType applied to
   * the record.
   */
  protected CharSequence _marshalDecl(final RecordType rt) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[MarshalAs(UnmanagedType.");
    CharSequence _csMarshalType = this.csTypes.csMarshalType(rt);
    _builder.append(_csMarshalType, "");
    _builder.append(")]");
    return _builder;
  }
  
  /**
   * Declares three externs for an explicit sender. The write takes the value by value and returns
   * a byte. The read takes the value with ref only for primitives and returns a byte. The
   * return-code setter takes a single byte marshalled as U1 and returns nothing. Each parameter
   * carries the attribute that marshalDecl gives for the data element's type.
   */
  protected CharSequence _accessor(final ExplicitSenderPortItem espi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern byte ");
    CharSequence _signatureNameWrite = this.accessors.signatureNameWrite(espi);
    _builder.append(_signatureNameWrite, "");
    _builder.append("(");
    DataElement _dataElement = espi.getDataElement();
    DataType _type = _dataElement.getType();
    CharSequence _marshalDecl = this.marshalDecl(_type);
    _builder.append(_marshalDecl, "");
    _builder.append(" ");
    DataElement _dataElement_1 = espi.getDataElement();
    DataType _type_1 = _dataElement_1.getType();
    CharSequence _csType = this.csTypes.csType(_type_1);
    _builder.append(_csType, "");
    _builder.append(" value);");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern byte ");
    CharSequence _signatureNameRead = this.accessors.signatureNameRead(espi);
    _builder.append(_signatureNameRead, "");
    _builder.append("(");
    DataElement _dataElement_2 = espi.getDataElement();
    DataType _type_2 = _dataElement_2.getType();
    CharSequence _marshalDecl_1 = this.marshalDecl(_type_2);
    _builder.append(_marshalDecl_1, "");
    _builder.append("  ");
    {
      DataElement _dataElement_3 = espi.getDataElement();
      DataType _type_3 = _dataElement_3.getType();
      // Only primitive values are declared ref, so that the native read can hand a scalar back.
      // Array and record values go without ref. The getter in accessorImpl repeats this test,
      // because C# requires ref at a call exactly when the parameter is declared ref.
      if ((_type_3 instanceof PrimitiveType)) {
        _builder.append("ref ");
      }
    }
    DataElement _dataElement_4 = espi.getDataElement();
    DataType _type_4 = _dataElement_4.getType();
    CharSequence _csType_1 = this.csTypes.csType(_type_4);
    _builder.append(_csType_1, "");
    _builder.append(" value);");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern void ");
    CharSequence _signatureNameExplSenderReturnCode = this.accessors.signatureNameExplSenderReturnCode(espi);
    _builder.append(_signatureNameExplSenderReturnCode, "");
    // The return code is sent as one unsigned byte, whatever the data element's type.
    _builder.append("([MarshalAs(UnmanagedType.U1)] byte returnCode);");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Same three-extern layout as the explicit sender. Only the return-code function name differs,
   * taken from signatureNameExplReceiverReturnCode.
   */
  protected CharSequence _accessor(final ExplicitReceiverPortItem erpi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern byte ");
    CharSequence _signatureNameWrite = this.accessors.signatureNameWrite(erpi);
    _builder.append(_signatureNameWrite, "");
    _builder.append("(");
    DataElement _dataElement = erpi.getDataElement();
    DataType _type = _dataElement.getType();
    CharSequence _marshalDecl = this.marshalDecl(_type);
    _builder.append(_marshalDecl, "");
    _builder.append(" ");
    DataElement _dataElement_1 = erpi.getDataElement();
    DataType _type_1 = _dataElement_1.getType();
    CharSequence _csType = this.csTypes.csType(_type_1);
    _builder.append(_csType, "");
    _builder.append(" value);");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern byte ");
    CharSequence _signatureNameRead = this.accessors.signatureNameRead(erpi);
    _builder.append(_signatureNameRead, "");
    _builder.append("(");
    DataElement _dataElement_2 = erpi.getDataElement();
    DataType _type_2 = _dataElement_2.getType();
    CharSequence _marshalDecl_1 = this.marshalDecl(_type_2);
    _builder.append(_marshalDecl_1, "");
    _builder.append("  ");
    {
      DataElement _dataElement_3 = erpi.getDataElement();
      DataType _type_3 = _dataElement_3.getType();
      // This must stay in step with the ref test in the receiver's accessorImpl getter, or the
      // generated call will not match this declaration.
      if ((_type_3 instanceof PrimitiveType)) {
        _builder.append("ref ");
      }
    }
    DataElement _dataElement_4 = erpi.getDataElement();
    DataType _type_4 = _dataElement_4.getType();
    CharSequence _csType_1 = this.csTypes.csType(_type_4);
    _builder.append(_csType_1, "");
    _builder.append(" value);");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern void ");
    CharSequence _signatureNameExplReceiverReturnCode = this.accessors.signatureNameExplReceiverReturnCode(erpi);
    _builder.append(_signatureNameExplReceiverReturnCode, "");
    _builder.append("([MarshalAs(UnmanagedType.U1)] byte returnCode);");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Same three-extern layout, but the read and write names come from the queue accessors, and the
   * return code uses the queued-sender name. The names chosen here must be the same ones that the
   * queued sender's accessorImpl calls.
   */
  protected CharSequence _accessor(final ExplicitQueuedSenderPortItem eqspi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern byte ");
    CharSequence _signatureNameExplReceiverQueueWrite = this.accessors.signatureNameExplReceiverQueueWrite(eqspi);
    _builder.append(_signatureNameExplReceiverQueueWrite, "");
    _builder.append("(");
    DataElement _dataElement = eqspi.getDataElement();
    DataType _type = _dataElement.getType();
    CharSequence _marshalDecl = this.marshalDecl(_type);
    _builder.append(_marshalDecl, "");
    _builder.append(" ");
    DataElement _dataElement_1 = eqspi.getDataElement();
    DataType _type_1 = _dataElement_1.getType();
    CharSequence _csType = this.csTypes.csType(_type_1);
    _builder.append(_csType, "");
    _builder.append(" value);");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern byte ");
    CharSequence _signatureNameExplReceiverQueueRead = this.accessors.signatureNameExplReceiverQueueRead(eqspi);
    _builder.append(_signatureNameExplReceiverQueueRead, "");
    _builder.append("(");
    DataElement _dataElement_2 = eqspi.getDataElement();
    DataType _type_2 = _dataElement_2.getType();
    CharSequence _marshalDecl_1 = this.marshalDecl(_type_2);
    _builder.append(_marshalDecl_1, "");
    _builder.append("  ");
    {
      DataElement _dataElement_3 = eqspi.getDataElement();
      DataType _type_3 = _dataElement_3.getType();
      // The same primitive-only ref rule applies to the queue read, and it is matched in the
      // getter emitted by the queued sender's accessorImpl.
      if ((_type_3 instanceof PrimitiveType)) {
        _builder.append("ref ");
      }
    }
    DataElement _dataElement_4 = eqspi.getDataElement();
    DataType _type_4 = _dataElement_4.getType();
    CharSequence _csType_1 = this.csTypes.csType(_type_4);
    _builder.append(_csType_1, "");
    _builder.append(" value);");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern void ");
    CharSequence _signatureNameExplQueuedSenderReturnCode = this.accessors.signatureNameExplQueuedSenderReturnCode(eqspi);
    _builder.append(_signatureNameExplQueuedSenderReturnCode, "");
    _builder.append("([MarshalAs(UnmanagedType.U1)] byte returnCode);");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Queued receiver layout: queue read and write externs plus a return-code setter named by
   * signatureNameExplQueuedReceiverReturnCode.
   */
  protected CharSequence _accessor(final ExplicitQueuedReceiverPortItem eqrpi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern byte ");
    CharSequence _signatureNameExplReceiverQueueWrite = this.accessors.signatureNameExplReceiverQueueWrite(eqrpi);
    _builder.append(_signatureNameExplReceiverQueueWrite, "");
    _builder.append("(");
    DataElement _dataElement = eqrpi.getDataElement();
    DataType _type = _dataElement.getType();
    CharSequence _marshalDecl = this.marshalDecl(_type);
    _builder.append(_marshalDecl, "");
    _builder.append(" ");
    DataElement _dataElement_1 = eqrpi.getDataElement();
    DataType _type_1 = _dataElement_1.getType();
    CharSequence _csType = this.csTypes.csType(_type_1);
    _builder.append(_csType, "");
    _builder.append(" value);");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern byte ");
    CharSequence _signatureNameExplReceiverQueueRead = this.accessors.signatureNameExplReceiverQueueRead(eqrpi);
    _builder.append(_signatureNameExplReceiverQueueRead, "");
    _builder.append("(");
    DataElement _dataElement_2 = eqrpi.getDataElement();
    DataType _type_2 = _dataElement_2.getType();
    CharSequence _marshalDecl_1 = this.marshalDecl(_type_2);
    _builder.append(_marshalDecl_1, "");
    _builder.append("  ");
    {
      DataElement _dataElement_3 = eqrpi.getDataElement();
      DataType _type_3 = _dataElement_3.getType();
      if ((_type_3 instanceof PrimitiveType)) {
        _builder.append("ref ");
      }
    }
    DataElement _dataElement_4 = eqrpi.getDataElement();
    DataType _type_4 = _dataElement_4.getType();
    CharSequence _csType_1 = this.csTypes.csType(_type_4);
    _builder.append(_csType_1, "");
    _builder.append(" value);");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern void ");
    CharSequence _signatureNameExplQueuedReceiverReturnCode = this.accessors.signatureNameExplQueuedReceiverReturnCode(eqrpi);
    _builder.append(_signatureNameExplQueuedReceiverReturnCode, "");
    _builder.append("([MarshalAs(UnmanagedType.U1)] byte returnCode);");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  protected CharSequence _accessor(final PortItem item) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// TODO ");
    EClass _eClass = item.eClass();
    String _name = _eClass.getName();
    _builder.append(_name, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * A mode receiver is handled as a single byte in both directions, whatever mode type the model
   * holds. The write passes the byte by value, and the read passes it by ref so native code can
   * fill it. No return-code extern is emitted for this kind.
   */
  protected CharSequence _accessor(final ModeReceiverPortItem mrpi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern byte ");
    CharSequence _signatureNameWrite = this.accessors.signatureNameWrite(mrpi);
    _builder.append(_signatureNameWrite, "");
    _builder.append("([MarshalAs(UnmanagedType.U1)] byte value);");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern byte ");
    CharSequence _signatureNameRead = this.accessors.signatureNameRead(mrpi);
    _builder.append(_signatureNameRead, "");
    _builder.append("([MarshalAs(UnmanagedType.U1)] ref byte value);");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Parameters use a different shape. The write returns void. The read takes no arguments and
   * returns the value itself, marshalled through a "return:" attribute. Because of this, the
   * ParamPortItem getter in accessorImpl returns the call result directly instead of reading into
   * a local.
   */
  protected CharSequence _accessor(final ParamPortItem ppi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("private static extern void ");
    CharSequence _signatureNameWrite = this.accessors.signatureNameWrite(ppi);
    _builder.append(_signatureNameWrite, "");
    _builder.append("(");
    ParameterElement _parameterElement = ppi.getParameterElement();
    DataType _type = _parameterElement.getType();
    CharSequence _marshalDecl = this.marshalDecl(_type);
    _builder.append(_marshalDecl, "");
    _builder.append(" ");
    ParameterElement _parameterElement_1 = ppi.getParameterElement();
    DataType _type_1 = _parameterElement_1.getType();
    CharSequence _csType = this.csTypes.csType(_type_1);
    _builder.append(_csType, "");
    _builder.append(" value);");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    // The UnmanagedType member comes from csMarshalType, as in marshalDecl. Here it is applied to
    // the return value instead of to a parameter.
    _builder.append("[return: MarshalAs(UnmanagedType.");
    ParameterElement _parameterElement_2 = ppi.getParameterElement();
    DataType _type_2 = _parameterElement_2.getType();
    CharSequence _csMarshalType = this.csTypes.csMarshalType(_type_2);
    _builder.append(_csMarshalType, "");
    _builder.append(")]");
    _builder.newLineIfNotEmpty();
    _builder.append("private static extern ");
    ParameterElement _parameterElement_3 = ppi.getParameterElement();
    DataType _type_3 = _parameterElement_3.getType();
    CharSequence _csType_1 = this.csTypes.csType(_type_3);
    _builder.append(_csType_1, "");
    _builder.append(" ");
    CharSequence _signatureNameRead = this.accessors.signatureNameRead(ppi);
    _builder.append(_signatureNameRead, "");
    _builder.append("();");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits a delegate type and a public extern that hands an instance of it to the native side. For
   * RPort "P" and operation "Get", the type is Delegate_Rte_Call_P_Get. Both texts are built from
   * the same two getters, so the delegate name and the extern's parameter type always agree. The
   * parameter list comes from arguments(item).
   */
  protected CharSequence _accessor(final ClientPortItem item) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[UnmanagedFunctionPointer(CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("public delegate byte Delegate_Rte_Call_");
    RPort _RPort = item.getRPort();
    String _name = _RPort.getName();
    _builder.append(_name, "");
    _builder.append("_");
    Operation _operation = item.getOperation();
    String _name_1 = _operation.getName();
    _builder.append(_name_1, "");
    _builder.append("(");
    // Client parameters use clientArgument, which turns out and inout scalars and arrays into
    // IntPtr parameters. The plain argument method is not used here.
    CharSequence _arguments = this.arguments(item);
    _builder.append(_arguments, "");
    _builder.append(");");
    _builder.newLineIfNotEmpty();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("public static extern void ");
    CharSequence _signatureNameCallDelegate = this.accessors.signatureNameCallDelegate(item);
    _builder.append(_signatureNameCallDelegate, "");
    _builder.append("(Delegate_Rte_Call_");
    RPort _RPort_1 = item.getRPort();
    String _name_2 = _RPort_1.getName();
    _builder.append(_name_2, "");
    _builder.append("_");
    Operation _operation_1 = item.getOperation();
    String _name_3 = _operation_1.getName();
    _builder.append(_name_3, "");
    _builder.append(" dlg);");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Declares the extern that runs the operation's server runnable. If the operation lists any
   * possible errors, the extern returns a byte marshalled as U1. Otherwise it returns void. For
   * example, 0 errors gives "public static extern void Name(...)", and 2 errors add the return
   * attribute and give "byte".
   */
  protected CharSequence _accessor(final ServerPortItem item) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    {
      Operation _operation = item.getOperation();
      EList<ApplicationError> _possibleErrors = _operation.getPossibleErrors();
      int _size = _possibleErrors.size();
      boolean _greaterThan = (_size > 0);
      if (_greaterThan) {
        _builder.append("[return: MarshalAs(UnmanagedType.U1)]");
      }
    }
    // When there are no possible errors, the current line holds only this tab, and
    // newLineIfNotEmpty drops it. The return attribute line therefore appears only when it is
    // needed, and no blank line is left otherwise.
    _builder.append("\t");
    _builder.newLineIfNotEmpty();
    _builder.append("public static extern ");
    {
      Operation _operation_1 = item.getOperation();
      EList<ApplicationError> _possibleErrors_1 = _operation_1.getPossibleErrors();
      int _size_1 = _possibleErrors_1.size();
      boolean _greaterThan_1 = (_size_1 > 0);
      if (_greaterThan_1) {
        _builder.append("byte");
      } else {
        _builder.append("void");
      }
    }
    _builder.append(" ");
    // Only the first runnable in the list is used to name the extern. Any further server runnables
    // on the item are not used.
    EList<org.artop.arunit.Runnable> _serverRunnables = item.getServerRunnables();
    org.artop.arunit.Runnable _head = IterableExtensions.head(_serverRunnables);
    CharSequence _signatureNameCallRunnable = this.accessors.signatureNameCallRunnable(_head);
    _builder.append(_signatureNameCallRunnable, "");
    _builder.append("(");
    Operation _operation_2 = item.getOperation();
    EList<Argument> _arguments = _operation_2.getArguments();
    final Functions.Function1<Argument,String> _function = new Functions.Function1<Argument,String>() {
      public String apply(final Argument a) {
        // Passing true makes each parameter start with its MarshalAs attribute, which is needed on
        // extern parameters. The wrapper in accessorImpl passes false instead.
        return ARUnitCsGenerator.this.argument(a, true);
      }
    };
    List<String> _map = ListExtensions.<Argument, String>map(_arguments, _function);
    // With no arguments, the join gives an empty string and the declaration ends in "();".
    String _join = IterableExtensions.join(_map, ", ");
    _builder.append(_join, "");
    _builder.append(");");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Primitive locals start at 0. The getter then passes them by ref so the native read can
   * overwrite that value.
   */
  protected CharSequence _initVar(final PrimitiveType pt) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("0");
    return _builder;
  }
  
  /**
   * Allocates an array of the declared length, so the read call receives storage of the expected
   * size. For a base type whose csType is byte and a length of 4, this yields "new byte[4]".
   */
  protected CharSequence _initVar(final ArrayType at) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("new ");
    DataType _baseType = at.getBaseType();
    CharSequence _csType = this.csTypes.csType(_baseType);
    _builder.append(_csType, "");
    _builder.append("[");
    int _length = at.getLength();
    _builder.append(_length, "");
    _builder.append("]");
    return _builder;
  }
  
  /**
   * Records are created with the parameterless constructor of the C# type that csType names, as in
   * "new T()".
   */
  protected CharSequence _initVar(final RecordType rt) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("new ");
    CharSequence _csType = this.csTypes.csType(rt);
    _builder.append(_csType, "");
    _builder.append("()");
    return _builder;
  }
  
  /**
   * Wraps the explicit sender externs in a read/write property named by elementName. The getter
   * allocates a local with initVar, fills it through the read extern, and returns it. The setter
   * calls the write extern. A separate write-only property named with the suffix "_ReturnCode"
   * calls the return-code extern.
   */
  protected CharSequence _accessorImpl(final ExplicitSenderPortItem espi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("public ");
    DataElement _dataElement = espi.getDataElement();
    DataType _type = _dataElement.getType();
    CharSequence _csType = this.csTypes.csType(_type);
    _builder.append(_csType, "");
    _builder.append(" ");
    String _elementName = this.elementName(espi);
    _builder.append(_elementName, "");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("get");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    DataElement _dataElement_1 = espi.getDataElement();
    DataType _type_1 = _dataElement_1.getType();
    CharSequence _csType_1 = this.csTypes.csType(_type_1);
    _builder.append(_csType_1, "\t\t");
    // The local's C# type and its initial value both come from the same DataType. They must agree,
    // or the generated assignment will not compile.
    _builder.append(" val = ");
    DataElement _dataElement_2 = espi.getDataElement();
    DataType _type_2 = _dataElement_2.getType();
    CharSequence _initVar = this.initVar(_type_2);
    _builder.append(_initVar, "\t\t");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("\t\t");
    CharSequence _signatureNameRead = this.accessors.signatureNameRead(espi);
    _builder.append(_signatureNameRead, "\t\t");
    _builder.append("(");
    {
      DataElement _dataElement_3 = espi.getDataElement();
      DataType _type_3 = _dataElement_3.getType();
      // This matches the ref decision in _accessor for the same item. If only one side adds ref,
      // the C# compiler rejects the call.
      if ((_type_3 instanceof PrimitiveType)) {
        _builder.append("ref ");
      }
    }
    _builder.append("val);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t\t");
    _builder.append("return val;");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("set");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    CharSequence _signatureNameWrite = this.accessors.signatureNameWrite(espi);
    _builder.append(_signatureNameWrite, "\t\t");
    // Inside a C# setter, "value" is the implicit parameter holding the assigned value, so it is
    // passed on unchanged to the write extern.
    _builder.append("(value);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    // The return-code property has only a setter. Tests can choose the code that the native side
    // will see, but cannot read it back through this property.
    _builder.append("public byte ");
    String _elementName_1 = this.elementName(espi);
    _builder.append(_elementName_1, "");
    _builder.append("_ReturnCode");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("set");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    CharSequence _signatureNameExplSenderReturnCode = this.accessors.signatureNameExplSenderReturnCode(espi);
    _builder.append(_signatureNameExplSenderReturnCode, "\t\t");
    _builder.append("(value);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Same property layout as the explicit sender, calling the receiver's read, write and
   * return-code externs.
   */
  protected CharSequence _accessorImpl(final ExplicitReceiverPortItem erpi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("public ");
    DataElement _dataElement = erpi.getDataElement();
    DataType _type = _dataElement.getType();
    CharSequence _csType = this.csTypes.csType(_type);
    _builder.append(_csType, "");
    _builder.append(" ");
    String _elementName = this.elementName(erpi);
    _builder.append(_elementName, "");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("get");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    DataElement _dataElement_1 = erpi.getDataElement();
    DataType _type_1 = _dataElement_1.getType();
    CharSequence _csType_1 = this.csTypes.csType(_type_1);
    _builder.append(_csType_1, "\t\t");
    _builder.append(" val = ");
    DataElement _dataElement_2 = erpi.getDataElement();
    DataType _type_2 = _dataElement_2.getType();
    CharSequence _initVar = this.initVar(_type_2);
    _builder.append(_initVar, "\t\t");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("\t\t");
    CharSequence _signatureNameRead = this.accessors.signatureNameRead(erpi);
    _builder.append(_signatureNameRead, "\t\t");
    _builder.append("(");
    {
      DataElement _dataElement_3 = erpi.getDataElement();
      DataType _type_3 = _dataElement_3.getType();
      // Kept in step with the ref test in the receiver's _accessor declaration.
      if ((_type_3 instanceof PrimitiveType)) {
        _builder.append("ref ");
      }
    }
    _builder.append("val);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t\t");
    _builder.append("return val;");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("set");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    CharSequence _signatureNameWrite = this.accessors.signatureNameWrite(erpi);
    _builder.append(_signatureNameWrite, "\t\t");
    _builder.append("(value);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.append("public byte ");
    String _elementName_1 = this.elementName(erpi);
    _builder.append(_elementName_1, "");
    _builder.append("_ReturnCode");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("set");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    CharSequence _signatureNameExplReceiverReturnCode = this.accessors.signatureNameExplReceiverReturnCode(erpi);
    _builder.append(_signatureNameExplReceiverReturnCode, "\t\t");
    _builder.append("(value);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * The property reads and writes through the queue externs instead of the plain read and write
   * externs. The getter therefore takes whatever the queue read returns, and the setter passes the
   * value to the queue write.
   */
  protected CharSequence _accessorImpl(final ExplicitQueuedSenderPortItem eqspi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("public ");
    DataElement _dataElement = eqspi.getDataElement();
    DataType _type = _dataElement.getType();
    CharSequence _csType = this.csTypes.csType(_type);
    _builder.append(_csType, "");
    _builder.append(" ");
    String _elementName = this.elementName(eqspi);
    _builder.append(_elementName, "");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("get");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    DataElement _dataElement_1 = eqspi.getDataElement();
    DataType _type_1 = _dataElement_1.getType();
    CharSequence _csType_1 = this.csTypes.csType(_type_1);
    _builder.append(_csType_1, "\t\t");
    _builder.append(" val = ");
    DataElement _dataElement_2 = eqspi.getDataElement();
    DataType _type_2 = _dataElement_2.getType();
    CharSequence _initVar = this.initVar(_type_2);
    _builder.append(_initVar, "\t\t");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("\t\t");
    CharSequence _signatureNameExplReceiverQueueRead = this.accessors.signatureNameExplReceiverQueueRead(eqspi);
    _builder.append(_signatureNameExplReceiverQueueRead, "\t\t");
    _builder.append("(");
    {
      DataElement _dataElement_3 = eqspi.getDataElement();
      DataType _type_3 = _dataElement_3.getType();
      // Same primitive-only ref rule as the queue read declaration in _accessor.
      if ((_type_3 instanceof PrimitiveType)) {
        _builder.append("ref ");
      }
    }
    _builder.append("val);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t\t");
    _builder.append("return val;");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("set");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    CharSequence _signatureNameExplReceiverQueueWrite = this.accessors.signatureNameExplReceiverQueueWrite(eqspi);
    _builder.append(_signatureNameExplReceiverQueueWrite, "\t\t");
    _builder.append("(value);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.append("public byte ");
    String _elementName_1 = this.elementName(eqspi);
    _builder.append(_elementName_1, "");
    _builder.append("_ReturnCode");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("set");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    // The setter calls the queued-sender return-code extern, whose name must match the one
    // declared for this item.
    CharSequence _signatureNameExplQueuedSenderReturnCode = this.accessors.signatureNameExplQueuedSenderReturnCode(eqspi);
    _builder.append(_signatureNameExplQueuedSenderReturnCode, "\t\t");
    _builder.append("(value);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Queued receiver property: the queue read and write externs, plus a write-only return-code
   * property that calls signatureNameExplQueuedReceiverReturnCode.
   */
  protected CharSequence _accessorImpl(final ExplicitQueuedReceiverPortItem eqrpi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("public ");
    DataElement _dataElement = eqrpi.getDataElement();
    DataType _type = _dataElement.getType();
    CharSequence _csType = this.csTypes.csType(_type);
    _builder.append(_csType, "");
    _builder.append(" ");
    String _elementName = this.elementName(eqrpi);
    _builder.append(_elementName, "");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("get");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    DataElement _dataElement_1 = eqrpi.getDataElement();
    DataType _type_1 = _dataElement_1.getType();
    CharSequence _csType_1 = this.csTypes.csType(_type_1);
    _builder.append(_csType_1, "\t\t");
    _builder.append(" val = ");
    DataElement _dataElement_2 = eqrpi.getDataElement();
    DataType _type_2 = _dataElement_2.getType();
    CharSequence _initVar = this.initVar(_type_2);
    _builder.append(_initVar, "\t\t");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("\t\t");
    CharSequence _signatureNameExplReceiverQueueRead = this.accessors.signatureNameExplReceiverQueueRead(eqrpi);
    _builder.append(_signatureNameExplReceiverQueueRead, "\t\t");
    _builder.append("(");
    {
      DataElement _dataElement_3 = eqrpi.getDataElement();
      DataType _type_3 = _dataElement_3.getType();
      if ((_type_3 instanceof PrimitiveType)) {
        _builder.append("ref ");
      }
    }
    _builder.append("val);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t\t");
    _builder.append("return val;");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("set");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    CharSequence _signatureNameExplReceiverQueueWrite = this.accessors.signatureNameExplReceiverQueueWrite(eqrpi);
    _builder.append(_signatureNameExplReceiverQueueWrite, "\t\t");
    _builder.append("(value);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.append("public byte ");
    String _elementName_1 = this.elementName(eqrpi);
    _builder.append(_elementName_1, "");
    _builder.append("_ReturnCode");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("set");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    CharSequence _signatureNameExplQueuedReceiverReturnCode = this.accessors.signatureNameExplQueuedReceiverReturnCode(eqrpi);
    _builder.append(_signatureNameExplQueuedReceiverReturnCode, "\t\t");
    _builder.append("(value);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Every elementName overload runs the element's model name through variableNames.variableName.
   * Parameter items take the name of their parameter element, and the other kinds take the name of
   * their data element. Both property names, for example N and N_ReturnCode, are built from this
   * result.
   */
  protected String _elementName(final ParamPortItem ppi) {
    ParameterElement _parameterElement = ppi.getParameterElement();
    String _name = _parameterElement.getName();
    return this.variableNames.variableName(_name);
  }
  
  /**
   * Implicit items also get names here, even though accessor and accessorImpl have no implicit
   * branch of their own.
   */
  protected String _elementName(final ImplicitSenderPortItem ispi) {
    DataElement _dataElement = ispi.getDataElement();
    String _name = _dataElement.getName();
    return this.variableNames.variableName(_name);
  }
  
  protected String _elementName(final ExplicitSenderPortItem espi) {
    DataElement _dataElement = espi.getDataElement();
    String _name = _dataElement.getName();
    return this.variableNames.variableName(_name);
  }
  
  protected String _elementName(final ExplicitQueuedSenderPortItem eqspi) {
    DataElement _dataElement = eqspi.getDataElement();
    String _name = _dataElement.getName();
    return this.variableNames.variableName(_name);
  }
  
  protected String _elementName(final ImplicitReceiverPortItem irpi) {
    DataElement _dataElement = irpi.getDataElement();
    String _name = _dataElement.getName();
    return this.variableNames.variableName(_name);
  }
  
  protected String _elementName(final ExplicitReceiverPortItem erpi) {
    DataElement _dataElement = erpi.getDataElement();
    String _name = _dataElement.getName();
    return this.variableNames.variableName(_name);
  }
  
  protected String _elementName(final ExplicitQueuedReceiverPortItem eqrpi) {
    DataElement _dataElement = eqrpi.getDataElement();
    String _name = _dataElement.getName();
    return this.variableNames.variableName(_name);
  }
  
  /**
   * The result is a single tab. In accessors it follows another tab on an otherwise empty line,
   * and newLineIfNotEmpty drops that whitespace-only line, so a client item adds no member to its
   * port class. Its delegate and extern are emitted by _accessor.
   */
  protected CharSequence _accessorImpl(final ClientPortItem item) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("\t");
    return _builder;
  }
  
  /**
   * Emits a public method named after the operation that forwards to the runnable extern. Its
   * parameters come from argument(a, false), so they carry no MarshalAs attributes. The call
   * arguments come from passArgument, which adds the same out and ref keywords, so the call
   * matches both this method and the extern.
   */
  protected CharSequence _accessorImpl(final ServerPortItem item) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("public ");
    {
      Operation _operation = item.getOperation();
      EList<ApplicationError> _possibleErrors = _operation.getPossibleErrors();
      int _size = _possibleErrors.size();
      boolean _greaterThan = (_size > 0);
      // The byte-or-void choice uses the same possible-errors test as the extern in _accessor. The
      // wrapper and the extern therefore always share a return type.
      if (_greaterThan) {
        _builder.append("byte");
      } else {
        _builder.append("void");
      }
    }
    _builder.append(" ");
    Operation _operation_1 = item.getOperation();
    String _name = _operation_1.getName();
    _builder.append(_name, "");
    _builder.append("(");
    Operation _operation_2 = item.getOperation();
    EList<Argument> _arguments = _operation_2.getArguments();
    final Functions.Function1<Argument,String> _function = new Functions.Function1<Argument,String>() {
      public String apply(final Argument a) {
        return ARUnitCsGenerator.this.argument(a, false);
      }
    };
    List<String> _map = ListExtensions.<Argument, String>map(_arguments, _function);
    String _join = IterableExtensions.join(_map, ", ");
    _builder.append(_join, "");
    _builder.append(") {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    {
      Operation _operation_3 = item.getOperation();
      EList<ApplicationError> _possibleErrors_1 = _operation_3.getPossibleErrors();
      int _size_1 = _possibleErrors_1.size();
      boolean _greaterThan_1 = (_size_1 > 0);
      if (_greaterThan_1) {
        // "return" is written only when the method returns byte, because a void method cannot
        // return a value. Without errors, the line becomes just a space and then the call.
        _builder.append("return");
      }
    }
    _builder.append(" ");
    EList<org.artop.arunit.Runnable> _serverRunnables = item.getServerRunnables();
    // The same first runnable as in _accessor is used, so the wrapper calls the extern that was
    // actually declared.
    org.artop.arunit.Runnable _head = IterableExtensions.head(_serverRunnables);
    CharSequence _signatureNameCallRunnable = this.accessors.signatureNameCallRunnable(_head);
    _builder.append(_signatureNameCallRunnable, "\t");
    _builder.append("(");
    Operation _operation_4 = item.getOperation();
    EList<Argument> _arguments_1 = _operation_4.getArguments();
    final Functions.Function1<Argument,CharSequence> _function_1 = new Functions.Function1<Argument,CharSequence>() {
      public CharSequence apply(final Argument a) {
        return ARUnitCsGenerator.this.passArgument(a);
      }
    };
    List<CharSequence> _map_1 = ListExtensions.<Argument, CharSequence>map(_arguments_1, _function_1);
    String _join_1 = IterableExtensions.join(_map_1, ", ");
    _builder.append(_join_1, "\t");
    _builder.append(");");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Returns empty text, so, as with clients, the whitespace-only line in accessors is dropped.
   * Mode receivers get externs but no wrapper member.
   */
  protected CharSequence _accessorImpl(final ModeReceiverPortItem mrpi) {
    StringConcatenation _builder = new StringConcatenation();
    return _builder;
  }
  
  /**
   * The getter returns the read extern's result directly, because the parameter read takes no
   * arguments and returns the value. The setter passes value to the write extern, which returns
   * void.
   */
  protected CharSequence _accessorImpl(final ParamPortItem ppi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("public ");
    ParameterElement _parameterElement = ppi.getParameterElement();
    DataType _type = _parameterElement.getType();
    CharSequence _csType = this.csTypes.csType(_type);
    _builder.append(_csType, "");
    _builder.append(" ");
    String _elementName = this.elementName(ppi);
    _builder.append(_elementName, "");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("get");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    _builder.append("return ");
    CharSequence _signatureNameRead = this.accessors.signatureNameRead(ppi);
    _builder.append(_signatureNameRead, "\t\t");
    _builder.append("();");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("set");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("{");
    _builder.newLine();
    _builder.append("\t\t");
    CharSequence _signatureNameWrite = this.accessors.signatureNameWrite(ppi);
    _builder.append(_signatureNameWrite, "\t\t");
    _builder.append("(value);");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  protected CharSequence _accessorImpl(final PortItem item) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// TODO ");
    EClass _eClass = item.eClass();
    String _name = _eClass.getName();
    _builder.append(_name, "");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Builds the parameter list of a client delegate by running every operation argument through
   * clientArgument and joining the results with ", ". An operation with no arguments gives an
   * empty list, so the delegate is declared with "()".
   */
  public CharSequence arguments(final ClientPortItem item) {
    final List<String> args = CollectionLiterals.<String>newArrayList();
    Operation _operation = item.getOperation();
    EList<Argument> _arguments = _operation.getArguments();
    for (final Argument a : _arguments) {
      String _clientArgument = this.clientArgument(a);
      String _string = _clientArgument.toString();
      args.add(_string);
    }
    StringConcatenation _builder = new StringConcatenation();
    String _join = IterableExtensions.join(args, ", ");
    _builder.append(_join, "");
    return _builder;
  }
  
  /**
   * Produces one parameter declaration. If decl is true, the marshalDecl attribute and a space
   * come first. OUT gives "out" and INOUT gives "ref", but only for primitive types. Anything else
   * gives the plain "Type name". For example, an OUT primitive named result with decl true gives
   * "[MarshalAs(UnmanagedType.X)] out T result", and with decl false it gives "out T result".
   */
  public String argument(final Argument arg, final boolean decl) {
    String _xifexpression = null;
    if (decl) {
      StringConcatenation _builder = new StringConcatenation();
      DataType _type = arg.getType();
      CharSequence _marshalDecl = this.marshalDecl(_type);
      _builder.append(_marshalDecl, "");
      _builder.append(" ");
      _xifexpression = _builder.toString();
    } else {
      // When decl is false, the prefix is the empty text of a fresh builder, so the result starts
      // directly with the keyword or the type.
      StringConcatenation _builder = new StringConcatenation();
      _xifexpression = _builder.toString();
    }
    final String typeDecl = _xifexpression;
    CharSequence _xifexpression_1 = null;
    ArgumentDirectionKind _direction = arg.getDirection();
    // Guava's Objects.equal accepts null, so an argument with no direction fails both tests and is
    // declared as a plain by-value parameter.
    boolean _equals = Objects.equal(_direction, ArgumentDirectionKind.OUT);
    if (_equals) {
      StringConcatenation _builder_1 = new StringConcatenation();
      DataType _type_1 = arg.getType();
      // Non-primitive OUT arguments get no keyword. Array and record arguments are therefore
      // declared by value whatever their direction.
      if ((_type_1 instanceof PrimitiveType)) {
        _builder_1.append("out ");
      }
      DataType _type_2 = arg.getType();
      CharSequence _csType = this.csTypes.csType(_type_2);
      _builder_1.append(_csType, "");
      _builder_1.append(" ");
      String _name = arg.getName();
      _builder_1.append(_name, "");
      _xifexpression_1 = _builder_1;
    } else {
      CharSequence _xifexpression_2 = null;
      ArgumentDirectionKind _direction_1 = arg.getDirection();
      boolean _equals_1 = Objects.equal(_direction_1, ArgumentDirectionKind.INOUT);
      if (_equals_1) {
        StringConcatenation _builder_2 = new StringConcatenation();
        DataType _type_3 = arg.getType();
        if ((_type_3 instanceof PrimitiveType)) {
          _builder_2.append("ref ");
        }
        DataType _type_4 = arg.getType();
        CharSequence _csType_1 = this.csTypes.csType(_type_4);
        _builder_2.append(_csType_1, "");
        _builder_2.append(" ");
        String _name_1 = arg.getName();
        _builder_2.append(_name_1, "");
        _xifexpression_2 = _builder_2;
      } else {
        StringConcatenation _builder_3 = new StringConcatenation();
        DataType _type_5 = arg.getType();
        CharSequence _csType_2 = this.csTypes.csType(_type_5);
        _builder_3.append(_csType_2, "");
        _builder_3.append(" ");
        String _name_2 = arg.getName();
        _builder_3.append(_name_2, "");
        _xifexpression_2 = _builder_3;
      }
      _xifexpression_1 = _xifexpression_2;
    }
    final CharSequence indirection = _xifexpression_1;
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append(typeDecl);
    _stringBuilder.append(indirection);
    return _stringBuilder.toString();
  }
  
  /**
   * Produces the argument text for a call. It applies exactly the same direction and primitive
   * tests as argument, so each call site carries the keyword that the matching declaration
   * expects. For example, an INOUT primitive x gives "ref x", and an IN argument x gives just "x".
   */
  public CharSequence passArgument(final Argument arg) {
    CharSequence _xifexpression = null;
    ArgumentDirectionKind _direction = arg.getDirection();
    boolean _equals = Objects.equal(_direction, ArgumentDirectionKind.OUT);
    if (_equals) {
      StringConcatenation _builder = new StringConcatenation();
      DataType _type = arg.getType();
      if ((_type instanceof PrimitiveType)) {
        _builder.append("out ");
      }
      String _name = arg.getName();
      _builder.append(_name, "");
      _xifexpression = _builder;
    } else {
      CharSequence _xifexpression_1 = null;
      ArgumentDirectionKind _direction_1 = arg.getDirection();
      boolean _equals_1 = Objects.equal(_direction_1, ArgumentDirectionKind.INOUT);
      if (_equals_1) {
        StringConcatenation _builder_1 = new StringConcatenation();
        DataType _type_1 = arg.getType();
        if ((_type_1 instanceof PrimitiveType)) {
          _builder_1.append("ref ");
        }
        String _name_1 = arg.getName();
        _builder_1.append(_name_1, "");
        _xifexpression_1 = _builder_1;
      } else {
        StringConcatenation _builder_2 = new StringConcatenation();
        String _name_2 = arg.getName();
        _builder_2.append(_name_2, "");
        _xifexpression_1 = _builder_2;
      }
      _xifexpression = _xifexpression_1;
    }
    return _xifexpression;
  }
  
  /**
   * Produces one parameter of a client delegate. OUT or INOUT arguments whose type is an integer
   * or a boolean become a pointer named "io_" plus the type name, an underscore and the argument
   * name. For example, an INOUT integer argument val of a type named U8 gives "IntPtr io_U8_val".
   * IN scalars keep their C# type.
   */
  public String clientArgument(final Argument arg) {
    boolean _xifexpression = false;
    ArgumentDirectionKind _direction = arg.getDirection();
    // As in argument, a null direction matches neither OUT nor INOUT, so such an argument takes
    // the by-value path.
    boolean _equals = Objects.equal(_direction, ArgumentDirectionKind.OUT);
    if (_equals) {
      _xifexpression = true;
    } else {
      ArgumentDirectionKind _direction_1 = arg.getDirection();
      boolean _equals_1 = Objects.equal(_direction_1, ArgumentDirectionKind.INOUT);
      _xifexpression = _equals_1;
    }
    boolean _isPtr = _xifexpression;
    if (_isPtr) {
      {
        boolean _isScalar = false;
        DataType _type = arg.getType();
        // Only IntegerType and BooleanType count as scalars here. Other primitive kinds fall
        // through to the array test below.
        if ((_type instanceof IntegerType)) {
          _isScalar = true;
        } else {
          DataType _type_1 = arg.getType();
          _isScalar = (_type_1 instanceof BooleanType);
        }
        if (_isScalar) {
          StringConcatenation _builder = new StringConcatenation();
          _builder.append("IntPtr io_");
          DataType _type_2 = arg.getType();
          String _name = _type_2.getName();
          _builder.append(_name, "");
          _builder.append("_");
          String _name_1 = arg.getName();
          _builder.append(_name_1, "");
          return _builder.toString();
        }
      }
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("Type currently not supported");
      return _builder.toString();
    }
    boolean _isScalar_1 = false;
    DataType _type_3 = arg.getType();
    // The scalar test is repeated for the by-value path, because the pointer path above has
    // already returned for every OUT and INOUT argument.
    if ((_type_3 instanceof IntegerType)) {
      _isScalar_1 = true;
    } else {
      DataType _type_4 = arg.getType();
      _isScalar_1 = (_type_4 instanceof BooleanType);
    }
    if (_isScalar_1) {
      StringConcatenation _builder_1 = new StringConcatenation();
      DataType _type_5 = arg.getType();
      CharSequence _csType = this.csTypes.csType(_type_5);
      // IN scalars are declared with their C# type, so the delegate receives the value itself
      // rather than a pointer.
      _builder_1.append(_csType, "");
      _builder_1.append(" ");
      String _name_2 = arg.getName();
      _builder_1.append(_name_2, "");
      return _builder_1.toString();
    } else {
      DataType _type_6 = arg.getType();
      // IN arrays are also declared as IntPtr with the same "io_" name pattern, so the delegate
      // receives the array's address rather than a managed array.
      if ((_type_6 instanceof ArrayType)) {
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("IntPtr io_");
        DataType _type_7 = arg.getType();
        String _name_3 = _type_7.getName();
        _builder_2.append(_name_3, "");
        _builder_2.append("_");
        String _name_4 = arg.getName();
        _builder_2.append(_name_4, "");
        return _builder_2.toString();
      } else {
        StringConcatenation _builder_3 = new StringConcatenation();
        _builder_3.append("Type currently not supported");
        return _builder_3.toString();
      }
    }
  }
  
  /**
   * Emits one extern per event's runnable, then a _Runnables wrapper class with one method per
   * runnable. A runnable attached to several events is emitted once. A component without events
   * still gets the empty wrapper class and its field.
   */
  public CharSequence runnables(final ComponentType component) {
    StringConcatenation _builder = new StringConcatenation();
    // Each event contributes its runnable, and converting the mapped list to a set removes
    // repeats, so one extern is declared per distinct runnable.
    EList<Event> _events = component.getEvents();
    final Functions.Function1<Event,org.artop.arunit.Runnable> _function = new Functions.Function1<Event,org.artop.arunit.Runnable>() {
      public org.artop.arunit.Runnable apply(final Event e) {
        return e.getRunnable();
      }
    };
    Set<org.artop.arunit.Runnable> _runnables = IterableExtensions.<org.artop.arunit.Runnable>toSet(ListExtensions.<Event, org.artop.arunit.Runnable>map(_events, _function));
    _builder.append("/******************");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Runnables");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*****************/");
    _builder.newLine();
    _builder.append(" ");
    _builder.newLine();
    {
      // Externs are written at component-class level, ahead of the wrapper class. The wrapper's
      // methods then call them as private statics of the enclosing class.
      for(final org.artop.arunit.Runnable _runnable : _runnables) {
        CharSequence _runnableDeclaration = this.runnableDeclaration(_runnable);
        _builder.append(_runnableDeclaration, "");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.newLine();
    _builder.append("public partial class _Runnables {");
    _builder.newLine();
    _builder.append("\t");
    _builder.append("public _Runnables(string envInfo) {}");
    _builder.newLine();
    _builder.newLine();
    {
      // This loop walks the same set instance as the extern loop, so every wrapper method has a
      // matching extern.
      for(final org.artop.arunit.Runnable _runnable_1 : _runnables) {
        _builder.append("\t");
        CharSequence _runnableFunction = this.runnableFunction(_runnable_1);
        _builder.append(_runnableFunction, "\t");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("}");
    _builder.newLine();
    // Each component class gets its own field named Runnables. Tests call runnables through
    // component.Runnables.
    _builder.append("public _Runnables Runnables = new _Runnables(\"Runnables\");");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Runnables are declared as parameterless void externs, so nothing is marshalled and no result
   * comes back.
   */
  public CharSequence runnableDeclaration(final org.artop.arunit.Runnable r) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[DllImport(dllName, CallingConvention = CallingConvention.Cdecl)]");
    _builder.newLine();
    _builder.append("public static extern void ");
    CharSequence _signatureNameCallRunnable = this.accessors.signatureNameCallRunnable(r);
    _builder.append(_signatureNameCallRunnable, "");
    _builder.append("();");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * The wrapper method name is the runnable's component name joined directly to its symbol. For
   * component Ctrl and symbol Step, this gives "public void CtrlStep() {" followed by a call to
   * the runnable's extern.
   */
  public CharSequence runnableFunction(final org.artop.arunit.Runnable r) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("public void ");
    ComponentType _component = r.getComponent();
    String _name = _component.getName();
    _builder.append(_name, "");
    String _symbol = r.getSymbol();
    _builder.append(_symbol, "");
    _builder.append("() {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    CharSequence _signatureNameCallRunnable = this.accessors.signatureNameCallRunnable(r);
    _builder.append(_signatureNameCallRunnable, "\t");
    _builder.append("();");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Calls the overload for the first matching type, testing ArrayType, OpaqueType, RecordType and
   * PrimitiveType in that order. If one of these types extends another, the more specific one must
   * be tested earlier. Null or any other type throws an IllegalArgumentException, for example
   * "Unhandled parameter types: [null]".
   */
  public CharSequence marshalDecl(final DataType pt) {
    if (pt instanceof ArrayType) {
      return _marshalDecl((ArrayType)pt);
    } else if (pt instanceof OpaqueType) {
      return _marshalDecl((OpaqueType)pt);
    } else if (pt instanceof RecordType) {
      return _marshalDecl((RecordType)pt);
    } else if (pt instanceof PrimitiveType) {
      return _marshalDecl((PrimitiveType)pt);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pt).toString());
    }
  }
  
  /**
   * Tests the specific item kinds first. Any other non-null PortItem goes to the general overload,
   * and null throws an IllegalArgumentException. A new item kind needs its own branch ahead of the
   * "item != null" test, or the general overload will handle it.
   */
  public CharSequence accessor(final PortItem item) {
    if (item instanceof ExplicitQueuedReceiverPortItem) {
      return _accessor((ExplicitQueuedReceiverPortItem)item);
    } else if (item instanceof ExplicitQueuedSenderPortItem) {
      return _accessor((ExplicitQueuedSenderPortItem)item);
    } else if (item instanceof ExplicitReceiverPortItem) {
      return _accessor((ExplicitReceiverPortItem)item);
    } else if (item instanceof ExplicitSenderPortItem) {
      return _accessor((ExplicitSenderPortItem)item);
    } else if (item instanceof ClientPortItem) {
      return _accessor((ClientPortItem)item);
    } else if (item instanceof ModeReceiverPortItem) {
      return _accessor((ModeReceiverPortItem)item);
    } else if (item instanceof ParamPortItem) {
      return _accessor((ParamPortItem)item);
    } else if (item instanceof ServerPortItem) {
      return _accessor((ServerPortItem)item);
    } else if (item != null) {
      return _accessor(item);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(item).toString());
    }
  }
  
  /**
   * Has no branch for OpaqueType. An explicit item whose data element is opaque therefore reaches
   * the throw when its getter is generated, even though marshalDecl accepts that type.
   */
  public CharSequence initVar(final DataType pt) {
    if (pt instanceof ArrayType) {
      return _initVar((ArrayType)pt);
    } else if (pt instanceof RecordType) {
      return _initVar((RecordType)pt);
    } else if (pt instanceof PrimitiveType) {
      return _initVar((PrimitiveType)pt);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pt).toString());
    }
  }
  
  /**
   * Same branch order as accessor, so each item kind gets member text from the same family of
   * overloads that produced its externs.
   */
  public CharSequence accessorImpl(final PortItem item) {
    if (item instanceof ExplicitQueuedReceiverPortItem) {
      return _accessorImpl((ExplicitQueuedReceiverPortItem)item);
    } else if (item instanceof ExplicitQueuedSenderPortItem) {
      return _accessorImpl((ExplicitQueuedSenderPortItem)item);
    } else if (item instanceof ExplicitReceiverPortItem) {
      return _accessorImpl((ExplicitReceiverPortItem)item);
    } else if (item instanceof ExplicitSenderPortItem) {
      return _accessorImpl((ExplicitSenderPortItem)item);
    } else if (item instanceof ClientPortItem) {
      return _accessorImpl((ClientPortItem)item);
    } else if (item instanceof ModeReceiverPortItem) {
      return _accessorImpl((ModeReceiverPortItem)item);
    } else if (item instanceof ParamPortItem) {
      return _accessorImpl((ParamPortItem)item);
    } else if (item instanceof ServerPortItem) {
      return _accessorImpl((ServerPortItem)item);
    } else if (item != null) {
      return _accessorImpl(item);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(item).toString());
    }
  }
  
  /**
   * Covers the explicit, implicit and parameter item kinds only. A client, server or mode receiver
   * item, or null, ends in an IllegalArgumentException.
   */
  public String elementName(final PortItem eqrpi) {
    if (eqrpi instanceof ExplicitQueuedReceiverPortItem) {
      return _elementName((ExplicitQueuedReceiverPortItem)eqrpi);
    } else if (eqrpi instanceof ExplicitQueuedSenderPortItem) {
      return _elementName((ExplicitQueuedSenderPortItem)eqrpi);
    } else if (eqrpi instanceof ExplicitReceiverPortItem) {
      return _elementName((ExplicitReceiverPortItem)eqrpi);
    } else if (eqrpi instanceof ExplicitSenderPortItem) {
      return _elementName((ExplicitSenderPortItem)eqrpi);
    } else if (eqrpi instanceof ImplicitReceiverPortItem) {
      return _elementName((ImplicitReceiverPortItem)eqrpi);
    } else if (eqrpi instanceof ImplicitSenderPortItem) {
      return _elementName((ImplicitSenderPortItem)eqrpi);
    } else if (eqrpi instanceof ParamPortItem) {
      return _elementName((ParamPortItem)eqrpi);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(eqrpi).toString());
    }
  }
}
