package de.torvatec.arunit.cs.generator;

import com.google.inject.Inject;

import java.util.Arrays;

import org.artop.arunit.ArrayType;
import org.artop.arunit.ComplexType;
import org.artop.arunit.DataType;
import org.artop.arunit.PrimitiveType;
import org.artop.arunit.RecordElement;
import org.artop.arunit.RecordType;
import org.artop.arunit.generator.util.GenerationHeader;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;

/**
 * Writes the C# marshalling class of one record type, MARSHAL_RECORD_<name>, that TestRTE.cs
 * passes to the native code. Its fields follow the record's elements in order, so its sequential
 * layout matches the native struct.
 */
@SuppressWarnings("all")
public class CsTypeGenerator {
  @Inject
  @Extension
  private GenerationHeader generationHeader;

  @Inject
  @Extension
  private CsTypeUtil csTypes;

  @Inject
  @Extension
  private ARUnitCsGenerator rteGenerator;

  public CharSequence generate(final RecordType type) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = type.getName();
    CharSequence _header = this.generationHeader.header((_name + ".cs"));
    _builder.append(_header, "");
    _builder.newLineIfNotEmpty();
    _builder.append("using System;");
    _builder.newLine();
    _builder.append("using System.Runtime.InteropServices;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("namespace TestRTE");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("[StructLayout(LayoutKind.Sequential)]");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("public class ");
    CharSequence _csType = this.csTypes.csType(type);
    _builder.append(_csType, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    EList<RecordElement> _elements = type.getElements();
    for (final RecordElement e : _elements) {
      _builder.append("        ");
      CharSequence _fieldMarshalDecl = this.fieldMarshalDecl(e.getType());
      _builder.append(_fieldMarshalDecl, "        ");
      _builder.newLineIfNotEmpty();
      _builder.append("        ");
      _builder.append("public ");
      CharSequence _csType_1 = this.csTypes.csType(e.getType());
      _builder.append(_csType_1, "        ");
      _builder.append(" ");
      _builder.append(e.getName(), "        ");
      _builder.append(";");
      _builder.newLineIfNotEmpty();
    }
    _builder.newLine();
    _builder.append("        ");
    _builder.append("public ");
    _builder.append(_csType, "        ");
    _builder.append("()");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    _builder.append("{");
    _builder.newLine();
    for (final RecordElement e_1 : _elements) {
      // Arrays and nested records are allocated here, so the marshaller finds a buffer of the
      // declared size; primitive fields start at their default.
      DataType _type = e_1.getType();
      if ((_type instanceof ComplexType)) {
        _builder.append("            ");
        _builder.append(e_1.getName(), "            ");
        _builder.append(" = ");
        CharSequence _initVar = this.rteGenerator.initVar(_type);
        _builder.append(_initVar, "            ");
        _builder.append(";");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("        ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }

  /**
   * Inside a struct an array is held in place, not behind a pointer, so the field takes ByValArray
   * with the array's length as SizeConst.
   */
  protected CharSequence _fieldMarshalDecl(final ArrayType at) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[MarshalAs(UnmanagedType.ByValArray, SizeConst=");
    int _length = at.getLength();
    _builder.append(_length, "");
    _builder.append(")]");
    return _builder;
  }

  /**
   * A nested record is held in place as well.
   */
  protected CharSequence _fieldMarshalDecl(final RecordType rt) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("[MarshalAs(UnmanagedType.Struct)]");
    return _builder;
  }

  public CharSequence fieldMarshalDecl(final DataType type) {
    if (type instanceof ArrayType) {
      return _fieldMarshalDecl((ArrayType)type);
    } else if (type instanceof RecordType) {
      return _fieldMarshalDecl((RecordType)type);
    } else if (type instanceof PrimitiveType) {
      // A primitive field is marshalled as the same parameter would be.
      return this.rteGenerator.marshalDecl(type);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(type).toString());
    }
  }
}
