/*
 * Builds the C++ header text of a component's trace dump class. generate writes the include guard,
 * the standard includes and a forward declaration of the trace decorator, then the class itself: a
 * public constructor, destructor and dumpTrace, private DBC bookkeeping types, helper
 * declarations, one writeAscData_ declaration per selected port item or record sub-element, and
 * the data members. The per-port lines come from the inherited filter methods, each applying a
 * lambda to the items it selects. printIterator formats every iterator member, fed by the three
 * overrides that derive the element type and name from a port item or a sub-element.
 */
package de.torvatec.arunit.gmock.decorators.tracedump;

import com.google.inject.Inject;

import de.torvatec.arunit.gmock.decorators.util.PortStructElements;

import org.artop.arunit.ComponentType;
import org.artop.arunit.PortItem;
import org.artop.arunit.gmock.generator.util.ArgumentExtension;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;

/**
 * Generates the C++ header of the trace dump class for one component,
 * Rte_$(ComponentName)_CanoeTraceDump.h. It declares every type, member and function that
 * TraceDumpImplGen defines in the .cpp, with the iterator members in the order of the
 * constructor's initializer list.
 */
@SuppressWarnings("all")
public class TraceDumpHeaderGen extends TraceDumpGen {
  /**
   * Gives each port item's RTE signature name and API return type, from which declaration and
   * member names are built.
   */
  @Inject
  @Extension
  private GmockRteCreator implGenerator;

  /**
   * Gives the element types of a port item's public access buffer.
   */
  @Inject
  @Extension
  private ArgumentExtension argExt;

  @Override
  public CharSequence generate(final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    CharSequence _header = this.generationHeader.header((_nameTraceDumpClass + ".h"));
    _builder.append(_header, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The guard is built from the component name and TRACE_DUMP, both upper-cased, e.g.
    // RTE_SENSOR_<TRACE_DUMP upper-cased>_H_ for Sensor, so headers of different components use
    // different guards.
    String _guard = ("RTE_" + c.getName().toUpperCase() + "_" + TraceDumpGen.TRACE_DUMP.toUpperCase() + "_H_");
    _builder.append("#ifndef ");
    _builder.append(_guard, "");
    _builder.newLineIfNotEmpty();
    _builder.append("#define ");
    _builder.append(_guard, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("#include <fstream>");
    _builder.newLine();
    _builder.append("#include <string>");
    _builder.newLine();
    _builder.append("#include <map>");
    _builder.newLine();
    _builder.append("#include <vector>");
    _builder.newLine();
    _builder.append("#include <utility>");
    _builder.newLine();
    _builder.append("#include <limits>");
    _builder.newLine();
    _builder.newLine();
    _builder.append("#include \"Rte_Type.h\"");
    _builder.newLine();
    _builder.newLine();
    // A forward declaration is enough because the class only holds a pointer to the decorator.
    _builder.append("class ");
    CharSequence _nameTraceDecoClass = this.nameTraceDecoClass(c);
    _builder.append(_nameTraceDecoClass, "");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Dumps the values recorded by ");
    _builder.append(_nameTraceDecoClass, " ");
    _builder.append(" as a CANoe log (.asc) and its signal description (.dbc).");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("class ");
    _builder.append(_nameTraceDumpClass, "");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("public:");
    _builder.newLine();
    _builder.append("    ");
    _builder.append(_nameTraceDumpClass, "    ");
    _builder.append("(const ");
    _builder.append(_nameTraceDecoClass, "    ");
    _builder.append("* trace, std::string fileName);");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("virtual ~");
    _builder.append(_nameTraceDumpClass, "    ");
    _builder.append("();");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("/// Writes the trace to <fileName>.asc and its signals to <fileName>.dbc.");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("void dumpTrace();");
    _builder.newLine();
    _builder.newLine();
    _builder.append("private:");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("struct DbcAttributesType");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    // The default constructor lets the struct be a std::map value, which std::map::operator[]
    // needs to create a missing entry.
    _builder.append("DbcAttributesType() : _id(0), _size(0), _isSigned(false) {}");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("DbcAttributesType(unsigned id, size_t size, bool isSigned) : _id(id), _size(size), _isSigned(isSigned) {}");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("unsigned _id;");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("size_t _size;");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("bool _isSigned;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("};");
    _builder.newLine();
    _builder.append("    ");
    // DbcMapEntry_t has a non-const key, unlike the map's own value_type, so entries copied into
    // DbcEntries_t can be assigned and reordered.
    _builder.append("typedef std::map<std::string, DbcAttributesType> DbcMap_t;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("typedef std::pair<std::string, DbcAttributesType> DbcMapEntry_t;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("typedef std::vector<DbcMapEntry_t> DbcEntries_t;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("void closeLogFiles();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("void openLogFiles();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("void generateDbcMap();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("void writeDbcData();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("void writeAscData();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("void writeAscDataFormatted(std::string signalName, unsigned int numberBytes, unsigned timestamp, std::string hexValue);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("std::string formatTimestamp(unsigned timestamp) const;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("std::string formatDataBytes(unsigned int numberBytes, std::string hexValue) const;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("std::string getSignalId(const std::string& signalName) const;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    // One writeAscData_<signature>_Trace declaration for each item filterArgs selects.
    final Functions.Function1<PortItem, CharSequence> _function = (PortItem it) -> {
      return this.printWriteAscDataDeclaration(this.implGenerator.getSignaturetName(it), "_Trace");
    };
    _builder.append(this.filterArgs(c, _function), "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    // Items selected by filterRecordType also get a _TraceReturn writer for their returned value.
    final Functions.Function1<PortItem, CharSequence> _function_1 = (PortItem it) -> {
      return this.printWriteAscDataDeclaration(this.implGenerator.getSignaturetName(it), "_TraceReturn");
    };
    _builder.append(this.filterRecordType(c, _function_1), "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    // Each record sub-element gets its own _Trace writer, named by its full name.
    final Functions.Function1<PortStructElements, CharSequence> _function_2 = (PortStructElements it) -> {
      return this.printWriteAscDataDeclaration(it.getFullName(this.implGenerator), "_Trace");
    };
    _builder.append(this.filterRecordTypeSubelements(c, _function_2), "    ");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // The decorator is held through a const pointer, so the dump can read the trace but not change
    // it.
    _builder.append("    ");
    _builder.append("const ");
    _builder.append(_nameTraceDecoClass, "    ");
    _builder.append("* _trace;");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("std::string _fileName;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("std::ofstream _ascOutputFile;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("std::ofstream _dbcOutputFile;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DbcMap_t _dbcMap;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DbcEntries_t _sortedDbcEntries;");
    _builder.newLine();
    _builder.append("    ");
    // The same filters, in the same order, as the constructor's initializer list.
    final Functions.Function1<PortItem, CharSequence> _function_3 = (PortItem it) -> {
      return this.printIteratorBuffer(it);
    };
    _builder.append(this.filterArgs(c, _function_3), "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    final Functions.Function1<PortItem, CharSequence> _function_4 = (PortItem it) -> {
      return this.printReturnValueIter(it);
    };
    // Return-value iterators for the items filterReturnType selects.
    _builder.append(this.filterReturnType(c, _function_4), "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    // Record ports have a return-value iterator too, and one buffer iterator per sub-element.
    _builder.append(this.filterRecordType(c, _function_4), "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    final Functions.Function1<PortStructElements, CharSequence> _function_5 = (PortStructElements it) -> {
      return this.printIteratorBuffer(it);
    };
    // Buffer iterators for the record sub-elements come last.
    _builder.append(this.filterRecordTypeSubelements(c, _function_5), "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("};");
    _builder.newLine();
    _builder.newLine();
    _builder.append("#endif /* ");
    _builder.append(_guard, "");
    _builder.append(" */");
    _builder.newLineIfNotEmpty();
    return _builder;
  }

  /**
   * For name N and suffix _Trace it yields void writeAscData_N_Trace(unsigned time);
   */
  protected CharSequence printWriteAscDataDeclaration(final CharSequence name, final String suffix) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("void writeAscData_");
    _builder.append(name, "");
    _builder.append(suffix, "");
    _builder.append("(unsigned time);");
    _builder.newLineIfNotEmpty();
    return _builder;
  }

  /**
   * The iterators run over the decorator's const trace vectors, so they are const_iterators.
   */
  protected CharSequence printIterator(final String type, final CharSequence name) {
    // For type uint8 and name N_BufItr it writes std::vector<std::pair<uint8,unsigned>
    // >::const_iterator _N_BufItr; the space between the closing brackets keeps pre-C++11
    // compilers from reading >> as a shift operator.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("std::vector<std::pair<");
    _builder.append(type, "");
    _builder.append(",unsigned> >::const_iterator _");
    _builder.append(name, "");
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    return _builder;
  }

  @Override
  protected CharSequence printIteratorBuffer(final PortItem pi) {
    // Uses the first of the buffer's access types; an empty list makes get(0) throw
    // IndexOutOfBoundsException.
    String _type = this.argExt.getReturnTypeForPublicAccesBuffer(pi).get(0);
    return this.printIterator(_type, (this.implGenerator.getSignaturetName(pi) + "_BufItr"));
  }

  @Override
  protected CharSequence printIteratorBuffer(final PortStructElements pi) {
    // A sub-element's iterator uses the sub-element's own type name and its full name, giving
    // <full name>_BufItr.
    String _type = pi.subelementType.getName();
    return this.printIterator(_type, (pi.getFullName(this.implGenerator) + "_BufItr"));
  }

  @Override
  protected CharSequence printReturnValueIter(final PortItem pi) {
    // The element type is the text of the API return type, and the name ends in _returnValueItr.
    String _type = this.implGenerator.apiReturnType(pi).toString();
    return this.printIterator(_type, (this.implGenerator.getSignaturetName(pi) + "_returnValueItr"));
  }
}
