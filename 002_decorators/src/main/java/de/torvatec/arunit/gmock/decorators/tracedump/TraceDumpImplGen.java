/*
 * Generates the C++ source of a per-component trace-dump class that turns recorded trace buffers
 * into a .dbc signal list and a .asc log. generate assembles the file in one StringConcatenation,
 * calling the print methods below in a fixed order. Most of them render one C++ fragment per
 * PortItem or PortStructElements and are mapped over the component's ports by the filter methods
 * called on this. The fragments only compile and match up when names agree: iterator members
 * _<sig>_BufItr and _<sig>_returnValueItr, writer functions writeAscData_<name>_Trace, and the
 * _dbcMap keys that getSignalId looks up for each written line.
 */
package de.torvatec.arunit.gmock.decorators.tracedump;

import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import de.torvatec.arunit.gmock.decorators.util.PortStructElements;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.artop.arunit.ComponentType;
import org.artop.arunit.PortItem;
import org.artop.arunit.gmock.generator.util.ArgumentExtension;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
public class TraceDumpImplGen extends TraceDumpGen {
  /**
   * Supplies getSignaturetName and returnType, whose text names every generated C++ member, map
   * key and return-value type in this file; injected through Guice rather than built here.
   */
  @Inject
  @Extension
  private GmockRteCreator implGenerator;
  
  /**
   * Supplies the argument type list used for sizeof and numeric_limits in the DBC map, and the
   * composite-type check that decides whether a port gets an argument block in its writer.
   */
  @Inject
  @Extension
  private ArgumentExtension argExt;
  
  /**
   * Generate the Rte_$(ComponentName)_CanoeTraceDump.cpp file for the passed {@link ComponentType}
   */
  @Override
  public CharSequence generate(final ComponentType c) {
    // Builds the whole .cpp text for component c in one pass; the anonymous-namespace helpers are
    // placed before any member function that calls NumberToString or NumberToHexString, so they
    // are declared before use.
    StringConcatenation _builder = new StringConcatenation();
    // The header receives a file name built from the component name, e.g. a component named Door
    // yields "Rte_Door_" followed by TraceDumpGen.TRACE_DUMP and ".cpp".
    String _name = c.getName();
    String _plus = ("Rte_" + _name);
    String _plus_1 = (_plus + "_");
    String _plus_2 = (_plus_1 + TraceDumpGen.TRACE_DUMP);
    String _plus_3 = (_plus_2 + ".cpp");
    CharSequence _header = this.generationHeader.header(_plus_3);
    _builder.append(_header, "");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.newLine();
    _builder.append("#include <algorithm> // sort");
    _builder.newLine();
    _builder.append("#include <ctime> //time, ctime");
    _builder.newLine();
    _builder.append("#include <stdexcept>");
    _builder.newLine();
    _builder.append("#include <sstream>");
    _builder.newLine();
    _builder.newLine();
    // Both includes are named through nameTraceDumpClass and nameTraceDecoClass, so they match the
    // class names used in the member definitions below.
    _builder.append("#include \"");
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass, "");
    _builder.append(".h\"");
    _builder.newLineIfNotEmpty();
    _builder.append("#include \"");
    CharSequence _nameTraceDecoClass = this.nameTraceDecoClass(c);
    _builder.append(_nameTraceDecoClass, "");
    _builder.append(".h\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _printAnonymousNamespace = this.printAnonymousNamespace();
    _builder.append(_printAnonymousNamespace, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // Emits the constructor definition: it stores the decorator pointer and the file base name and
    // value-initialises the streams, the map and the sorted list; the per-port iterator
    // initialisers are appended after these fixed ones.
    CharSequence _nameTraceDumpClass_1 = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass_1, "");
    _builder.append("::");
    CharSequence _nameTraceDumpClass_2 = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass_2, "");
    _builder.append("(const ");
    CharSequence _nameTraceDecoClass_1 = this.nameTraceDecoClass(c);
    _builder.append(_nameTraceDecoClass_1, "");
    _builder.append("* trace, std::string fileName):");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("_trace(trace)");
    _builder.newLine();
    _builder.append(" ");
    _builder.append(", _fileName(std::move(fileName))");
    _builder.newLine();
    _builder.append(" ");
    _builder.append(", _ascOutputFile()");
    _builder.newLine();
    _builder.append(" ");
    _builder.append(", _dbcOutputFile()");
    _builder.newLine();
    _builder.append(" ");
    _builder.append(", _dbcMap()");
    _builder.newLine();
    _builder.append(" ");
    _builder.append(", _sortedDbcEntries()");
    _builder.newLine();
    _builder.append(" ");
    // Each printIteratorBuffer fragment starts with a comma, so it continues the initialiser list
    // right after _sortedDbcEntries(); if no port matches, the list still ends validly at that
    // member.
    final Functions.Function1<PortItem, CharSequence> _function = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        return TraceDumpImplGen.this.printIteratorBuffer(it);
      }
    };
    CharSequence _filterArgs = this.filterArgs(c, _function);
    // The " " indentation is applied to every following line of the multi-line fragment, and
    // newLineIfNotEmpty adds no blank line when filterArgs returned nothing.
    _builder.append(_filterArgs, " ");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    // Return-value iterators are initialised the same way, one ",_<sig>_returnValueItr()" line per
    // port that filterReturnType selects.
    final Functions.Function1<PortItem, CharSequence> _function_1 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        return TraceDumpImplGen.this.printReturnValueIter(it);
      }
    };
    CharSequence _filterReturnType = this.filterReturnType(c, _function_1);
    _builder.append(_filterReturnType, " ");
    _builder.newLineIfNotEmpty();
    // The constructor body stays empty; the DBC map is filled only later by generateDbcMap, called
    // from dumpTrace.
    _builder.append("{");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    // The destructor closes any stream still open; closeLogFiles checks is_open on each one, so
    // this is harmless after dumpTrace already closed them.
    CharSequence _nameTraceDumpClass_3 = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass_3, "");
    _builder.append("::~");
    CharSequence _nameTraceDumpClass_4 = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass_4, "");
    _builder.append("()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    _builder.append("closeLogFiles();");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    // Emits dumpTrace followed by closeLogFiles and openLogFiles, the calls that bracket every
    // dump.
    CharSequence _printDumpTraceFunction = this.printDumpTraceFunction(c);
    _builder.append(_printDumpTraceFunction, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    CharSequence _printOpenCloseLogfilesFunctions = this.printOpenCloseLogfilesFunctions(c);
    _builder.append(_printOpenCloseLogfilesFunctions, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // writeDbcData writes a fixed header, then one message and one signal block per entry of
    // _sortedDbcEntries, so it must run after generateDbcMap has filled that list.
    _builder.append("void ");
    CharSequence _nameTraceDumpClass_5 = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass_5, "");
    _builder.append("::writeDbcData()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    _builder.append("_dbcOutputFile << \"VERSION \\\"DNNBNNNYNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN/4/%%%/4/\'%**4NNN///\\\"\\n\";");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("_dbcOutputFile << \"\\nNS_:\\n\\nBS_:\\n\\nBU_: GTEST\\n\\n\"; ");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    // Iterating the sorted vector rather than _dbcMap puts the BO_ blocks in ascending _id order.
    _builder.append("for(DbcEntries_t::const_iterator it=_sortedDbcEntries.begin(); it!=_sortedDbcEntries.end(); ++it)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    // The sign character comes from the numeric_limits<...>::is_signed flag stored per entry in
    // generateDbcMap: signed types get '-', unsigned ones '+'.
    _builder.append("char signedChar = it->second._isSigned? \'-\' : \'+\';");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("_dbcOutputFile << \"BO_ \" << it->second._id << \" \" << it->first << \": \" << it->second._size << \" GTEST\\n\";");
    _builder.newLine();
    _builder.append("        ");
    // The signal length is 8 bits per byte of the traced type, e.g. an unsigned 2-byte entry is
    // written as "7|16@0+"; the start bit 7 and the "(1,0) [0|0]" part are the same for every
    // signal.
    _builder.append("_dbcOutputFile << \" SG_ \" << it->first << \": 7|\" << 8 * it->second._size << \"@0\" << signedChar << \" (1,0) [0|0] \\\"\\\" GTEST\\n\\n\";");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    // writeAscDataFormatted turns one traced value into one .asc line: formatted timestamp,
    // channel from _trace->getChannelId(), signal id from the DBC map, fixed "Rx" and "d", byte
    // count and the space-separated hex bytes.
    _builder.append("void ");
    CharSequence _nameTraceDumpClass_6 = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass_6, "");
    _builder.append("::writeAscDataFormatted(std::string signalName, unsigned int numberBytes, unsigned timestamp, std::string hexValue)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    // Writing is skipped silently when the .asc stream is not open, so calling a writer outside
    // dumpTrace produces no output and no error.
    _builder.append("if(_ascOutputFile.is_open())");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("_ascOutputFile ");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("<< \"  \" << formatTimestamp(timestamp) ");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("<< \" \" << _trace->getChannelId()");
    _builder.newLine();
    _builder.append("            ");
    // The id column depends on generateDbcMap having run first; see getSignalId below for what a
    // name missing from the map produces.
    _builder.append("<< \"  \" << getSignalId(std::move(signalName)) ");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("<< \"     \" << \"Rx\"  ");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("<< \"   \" << \"d\" ");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("<< \" \" << numberBytes ");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("<< \" \" << formatDataBytes(numberBytes, std::move(hexValue)) << std::endl;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    // writeAscData comes next; it drives the per-port writer functions that are emitted after it.
    CharSequence _printWriteAscData = this.printWriteAscData(c);
    _builder.append(_printWriteAscData, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // One writeAscData_<sig>_Trace function per explicit sender-receiver port whose return type
    // passes filterSRPortsStdRetrunType; each is rendered to a String so identical texts can be
    // merged.
    final List<PortItem> allSRPortsWithExplicitAccess = this.portItemsUtil.allExplSrPortItems(c);
    final Iterable<PortItem> stdSRPorts = this.trcHelper.filterSRPortsStdRetrunType(allSRPortsWithExplicitAccess);
    final Functions.Function1<PortItem, String> _function_2 = new Functions.Function1<PortItem, String>() {
      @Override
      public String apply(final PortItem it) {
        CharSequence _printWriteAscDataTrace = TraceDumpImplGen.this.printWriteAscDataTrace(it, c);
        return _printWriteAscDataTrace.toString();
      }
    };
    final Iterable<String> writeAscDataTraceDeclarations = IterableExtensions.<PortItem, String>map(stdSRPorts, _function_2);
    // Converting to a set drops duplicate function texts, so two ports that render the same
    // definition do not cause a C++ redefinition error.
    final Set<String> writeAscDataTraceDeclarationsSet = IterableExtensions.<String>toSet(writeAscDataTraceDeclarations);
    final Iterable<String> trimmedDeclarations = IterableExtensions.<String>filterNull(writeAscDataTraceDeclarationsSet);
    // join without a separator simply concatenates; each fragment already ends with a newline
    // after its closing brace.
    final String writeAscDataTraceFunction = IterableExtensions.join(trimmedDeclarations);
    _builder.append(writeAscDataTraceFunction, "");
    _builder.newLineIfNotEmpty();
    _builder.append("// trace bodies for structs");
    _builder.newLine();
    // Record-typed ports get a _TraceReturn writer here, covering their return value; their fields
    // are written by the per-field functions that follow.
    final List<PortItem> allSRPortsWithExplicitAccess2 = this.portItemsUtil.allExplSrPortItems(c);
    final Iterable<PortItem> recordSRPorts = this.trcHelper.filterSRPortsRecordRetrunType(allSRPortsWithExplicitAccess2);
    final Functions.Function1<PortItem, String> _function_3 = new Functions.Function1<PortItem, String>() {
      @Override
      public String apply(final PortItem it) {
        CharSequence _printWriteAscDataTraceReturn = TraceDumpImplGen.this.printWriteAscDataTraceReturn(it, c);
        return _printWriteAscDataTraceReturn.toString();
      }
    };
    final Iterable<String> writeAscDataTraceReturnDeclarations = IterableExtensions.<PortItem, String>map(recordSRPorts, _function_3);
    final Set<String> writeAscDataTraceReturnDeclarationsSet = IterableExtensions.<String>toSet(writeAscDataTraceReturnDeclarations);
    final Iterable<String> trimmedReturnDeclarations = IterableExtensions.<String>filterNull(writeAscDataTraceReturnDeclarationsSet);
    final String writeAscDataTraceReturnFunction = IterableExtensions.join(trimmedReturnDeclarations);
    _builder.append(writeAscDataTraceReturnFunction, "");
    _builder.newLineIfNotEmpty();
    _builder.append("// writers");
    _builder.newLine();
    // Each record port is expanded to its PortStructElements by filterRecordArgsCollection, and
    // Iterables.concat flattens those lists into one sequence of fields before one writer per
    // field is rendered and deduplicated like the others.
    final List<PortItem> allSRPortsWithExplicitAccess3 = this.portItemsUtil.allExplSrPortItems(c);
    final Iterable<PortItem> recordSRPortsForWriters = this.trcHelper.filterSRPortsRecordRetrunType(allSRPortsWithExplicitAccess3);
    final Functions.Function1<PortItem, List<PortStructElements>> _function_4 = new Functions.Function1<PortItem, List<PortStructElements>>() {
      @Override
      public List<PortStructElements> apply(final PortItem x) {
        return TraceDumpImplGen.this.trcHelper.filterRecordArgsCollection(x);
      }
    };
    Iterable<List<PortStructElements>> _map = IterableExtensions.<PortItem, List<PortStructElements>>map(recordSRPortsForWriters, _function_4);
    final Iterable<PortStructElements> collOfRecords = Iterables.<PortStructElements>concat(_map);
    final Functions.Function1<PortStructElements, String> _function_5 = new Functions.Function1<PortStructElements, String>() {
      @Override
      public String apply(final PortStructElements it) {
        CharSequence _printWriteAscDataTrace = TraceDumpImplGen.this.printWriteAscDataTrace(it, c);
        return _printWriteAscDataTrace.toString();
      }
    };
    final Iterable<String> writeAscData_structTraceDeclarations = IterableExtensions.<PortStructElements, String>map(collOfRecords, _function_5);
    final Set<String> writeAscData_structTraceDeclarationsSet = IterableExtensions.<String>toSet(writeAscData_structTraceDeclarations);
    final Iterable<String> trimmed_structTraceDeclarations = IterableExtensions.<String>filterNull(writeAscData_structTraceDeclarationsSet);
    final String writeAscDataTraceStructFunction = IterableExtensions.join(trimmed_structTraceDeclarations);
    _builder.append(writeAscDataTraceStructFunction, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // generateDbcMap comes next, then the two formatting helpers used by writeAscDataFormatted.
    CharSequence _printGenerateDbcMap = this.printGenerateDbcMap(c);
    _builder.append(_printGenerateDbcMap, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("        ");
    // The helpers get eight spaces as indentation, which StringConcatenation applies to every
    // following line of each fragment; this affects layout only.
    CharSequence _printFormatTimestampFunction = this.printFormatTimestampFunction(c);
    _builder.append(_printFormatTimestampFunction, "        ");
    _builder.newLineIfNotEmpty();
    _builder.append("        ");
    CharSequence _printFormatDataBytesFunction = this.printFormatDataBytesFunction(c);
    _builder.append(_printFormatDataBytesFunction, "        ");
    _builder.append("		");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    // getSignalId returns the entry's _id in hex through NumberToHexString, e.g. id 26 yields
    // "1A"; a name absent from _dbcMap yields an empty string and the id column of that line stays
    // blank.
    _builder.append("std::string ");
    CharSequence _nameTraceDumpClass_7 = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass_7, "");
    _builder.append("::getSignalId(const std::string& signalName) const");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("std::string signalID;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("DbcMap_t::const_iterator fcnIt = _dbcMap.find(signalName);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if (fcnIt != _dbcMap.end())");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("signalID = NumberToHexString(fcnIt->second._id);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return signalID;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Emits closeLogFiles and openLogFiles; closeLogFiles checks is_open on each stream so it can be
   * called any number of times, which openLogFiles and the destructor rely on.
   */
  public CharSequence printOpenCloseLogfilesFunctions(final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("void ");
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass, "");
    _builder.append("::closeLogFiles()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if(_dbcOutputFile.is_open()) ");
    _builder.newLine();
    _builder.append("       ");
    _builder.append("_dbcOutputFile.close();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if(_ascOutputFile.is_open()) ");
    _builder.newLine();
    _builder.append("       ");
    _builder.append("_ascOutputFile.close();");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("void ");
    CharSequence _nameTraceDumpClass_1 = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass_1, "");
    _builder.append("::openLogFiles()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    // Closing first lets dumpTrace run more than once: opening a file stream that is already open
    // fails and leaves the stream in a failed state.
    _builder.append("closeLogFiles();");
    _builder.newLine();
    _builder.append("    ");
    // Both files share the base name given to the constructor, e.g. _fileName "run1" gives
    // "run1.asc" and "run1.dbc"; opening for output replaces any earlier content.
    _builder.append("_ascOutputFile.open((_fileName + \".asc\").c_str(), std::ofstream::out);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("_dbcOutputFile.open((_fileName + \".dbc\").c_str(), std::ifstream::out);");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Emits dumpTrace, the fixed sequence that produces both files; the order matters because
   * writeDbcData and writeAscData read _sortedDbcEntries and _dbcMap.
   */
  public CharSequence printDumpTraceFunction(final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("void ");
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass, "");
    _builder.append("::dumpTrace(){");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("openLogFiles();");
    _builder.newLine();
    _builder.append("    ");
    // If either file failed to open, a std::runtime_error is thrown before anything is written;
    // the stream that did open stays open until closeLogFiles runs again or the destructor closes
    // it.
    _builder.append("if(!_dbcOutputFile.is_open() || !_ascOutputFile.is_open())");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("throw std::runtime_error(\"Cannot open files for trace dump.\");      ");
    _builder.newLine();
    _builder.append("    ");
    // The map must be built before both writes: writeDbcData iterates _sortedDbcEntries and every
    // .asc line looks its id up in _dbcMap.
    _builder.append("generateDbcMap();  // lazy generated to avoid heavy constructor");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("writeDbcData();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("writeAscData();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("closeLogFiles();");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * The anonymous namespace gives NumberToString and NumberToHexString internal linkage, so each
   * generated .cpp can define them without clashing with the same templates in another component's
   * file.
   */
  public CharSequence printAnonymousNamespace() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// Annonymous NS for internal stuff");
    _builder.newLine();
    _builder.append("namespace");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    CharSequence _print_NS_NumberToStringFunction = this.print_NS_NumberToStringFunction();
    _builder.append(_print_NS_NumberToStringFunction, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.newLine();
    _builder.append("    ");
    CharSequence _print_NS_NumberToHexStringFunction = this.print_NS_NumberToHexStringFunction();
    _builder.append(_print_NS_NumberToHexStringFunction, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("} //end ns");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * NumberToString casts one-byte types to int so an 8-bit value prints as a number; without the
   * cast a uint8 holding 65 would stream as the character 'A' instead of "65".
   */
  public CharSequence print_NS_NumberToStringFunction() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/** Transform number to string object. */");
    _builder.newLine();
    _builder.append("template <typename T>");
    _builder.newLine();
    _builder.append("std::string NumberToString (T Number)");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("std::ostringstream ss;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if(sizeof(T) == 1)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("ss << static_cast<int>(Number);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("else");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("ss << Number;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return ss.str();");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * NumberToHexString writes uppercase hex and then cuts the string to at most two characters per
   * byte of T.
   */
  public CharSequence print_NS_NumberToHexStringFunction() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/** Transform number in hexadecimal string format, size is used for char signals (uint8...) that they are not written as chars. */");
    _builder.newLine();
    _builder.append("template <typename T>");
    _builder.newLine();
    _builder.append("std::string NumberToHexString (T Number)");
    _builder.newLine();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("std::ostringstream ss;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if(sizeof(T) == 1)");
    _builder.newLine();
    _builder.append("        ");
    // As in NumberToString, one-byte values are widened to int before streaming, so they print as
    // hex digits instead of a raw character.
    _builder.append("ss << std::uppercase << std::hex << static_cast<int>(Number);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("else");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("ss << std::uppercase << std::hex << Number;");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// Check if length of string is consistent with datatype otherwise remove leading characters");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("size_t actualStrSize = ss.str().size();");
    _builder.newLine();
    _builder.append("    ");
    // Trimming keeps the last 2*sizeof(T) digits: a negative one-byte value is widened to a
    // negative int, e.g. -1 streams as FFFFFFFF (8 characters) and is cut to its last 2, FF.
    // Shorter strings are returned without zero padding; formatDataBytes adds that.
    _builder.append("unsigned int expectedStringSize = 2*sizeof(T);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if (actualStrSize > expectedStringSize)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("return ss.str().substr(actualStrSize - expectedStringSize, actualStrSize);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("else");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("return ss.str();");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * formatDataBytes left-pads hexValue with zeros to 2*numberBytes digits and then puts a space
   * between each pair of digits.
   */
  public CharSequence printFormatDataBytesFunction(final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("std::string ");
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass, "");
    _builder.append("::formatDataBytes(unsigned int numberBytes, std::string hexValue) const");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("//Append leading zeros to have correct number of bytes");
    _builder.newLine();
    _builder.append("    ");
    // When hexValue is already at least 2*numberBytes long, difference is zero or negative and no
    // padding is added.
    _builder.append("int difference = (2*numberBytes) - static_cast<int>(hexValue.size());");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("if (difference > 0)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("for (int i = difference; i > 0; --i)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("hexValue = \"0\" + hexValue;");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// Add space after each byte");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("int stringLength = static_cast<int>(hexValue.size());");
    _builder.newLine();
    _builder.append("    ");
    // Walking from the end towards index 2 inserts at even positions, so each insertion only
    // shifts characters after the indices still to be visited. For numberBytes 2 and hexValue "A":
    // padding gives "000A", index 4 is skipped as the full length, 3 is odd, 2 inserts a space,
    // giving "00 0A".
    _builder.append("for (int sizeIndex = stringLength; sizeIndex >= 2; --sizeIndex)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("if (sizeIndex != stringLength && sizeIndex % 2 == 0)");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("hexValue.insert(sizeIndex, \" \");");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("} ");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return hexValue;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * formatTimestamp renders an integer timestamp as a number with three decimal places by padding
   * it to at least four digits and inserting a dot before the last three.
   */
  public CharSequence printFormatTimestampFunction(final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("std::string ");
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass, "");
    _builder.append("::formatTimestamp(unsigned timestamp) const");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("//Append leading zeros to timestamp to have at least seconds");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("std::string s = NumberToString(timestamp);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("std::size_t length = s.size();");
    _builder.newLine();
    _builder.append("    ");
    // Example: timestamp 7 becomes "7", is padded to "0007" and gets the dot before the last three
    // digits, "0.007"; 12345 needs no padding and becomes "12.345".
    _builder.append("if(length < 4)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("        ");
    _builder.append("for (int i = 4 - length; i > 0; --i)");
    _builder.newLine();
    _builder.append("            ");
    _builder.append("s = \"0\" + s;");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// Add second dot");
    _builder.newLine();
    _builder.append("    ");
    // Padding to four digits ensures s.size() - 3 is at least 1, so the dot always has a digit
    // before it.
    _builder.append("s.insert(static_cast<int>(s.size()) - 3, \".\");");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("return s;");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Emits generateDbcMap: it clears _dbcMap, gives each traced signal an ascending id, then copies
   * the map into _sortedDbcEntries ordered by id. Map keys are the signal names that the writers
   * pass to writeAscDataFormatted.
   */
  protected CharSequence printGenerateDbcMap(final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("void ");
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass, "");
    _builder.append("::generateDbcMap()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append(" 	");
    // Clearing first makes repeated dumpTrace calls rebuild the map instead of adding to it;
    // functionId also restarts at 0 each time.
    _builder.append("_dbcMap.clear();");
    _builder.newLine();
    _builder.append(" 	");
    // functionId is pre-incremented in every entry, so the first entry gets id 1. If two fragments
    // assign the same key, the later assignment replaces the earlier one and that earlier id
    // belongs to no entry.
    _builder.append("unsigned int functionId = 0;");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("// standard trace DBCs");
    _builder.newLine();
    _builder.append("	");
    // Argument signals are keyed "<sig>_Trace"; size and signedness come from the first string of
    // getReturnTypeForPublicAccesBuffer, the same C++ type text used in both sizeof and
    // numeric_limits.
    final Functions.Function1<PortItem, CharSequence> _function = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("_dbcMap[\"");
        CharSequence _signaturetName = TraceDumpImplGen.this.implGenerator.getSignaturetName(it);
        _builder.append(_signaturetName, "");
        _builder.append("_Trace\"] = ");
        _builder.newLineIfNotEmpty();
        _builder.append("	 ");
        _builder.append("DbcAttributesType(++functionId, sizeof(");
        // get(0) throws IndexOutOfBoundsException if that list is empty for a port, which ends
        // generation of the whole file.
        List<String> _returnTypeForPublicAccesBuffer = TraceDumpImplGen.this.argExt.getReturnTypeForPublicAccesBuffer(it);
        String _get = _returnTypeForPublicAccesBuffer.get(0);
        _builder.append(_get, "	 ");
        _builder.append("), std::numeric_limits<");
        List<String> _returnTypeForPublicAccesBuffer_1 = TraceDumpImplGen.this.argExt.getReturnTypeForPublicAccesBuffer(it);
        String _get_1 = _returnTypeForPublicAccesBuffer_1.get(0);
        _builder.append(_get_1, "	 ");
        _builder.append(">::is_signed);");
        _builder.newLineIfNotEmpty();
        return _builder.toString();
      }
    };
    CharSequence _filterArgs = this.filterArgs(c, _function);
    _builder.append(_filterArgs, "	");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("// array trace DBCs");
    _builder.newLine();
    _builder.append("	");
    // Array arguments produce the same entry shape as plain ones, with a trailing // ARRAY comment
    // in the C++ output; filterArrayArgs decides which ports qualify.
    final Functions.Function1<PortItem, CharSequence> _function_1 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("_dbcMap[\"");
        CharSequence _signaturetName = TraceDumpImplGen.this.implGenerator.getSignaturetName(it);
        _builder.append(_signaturetName, "");
        _builder.append("_Trace\"] = ");
        _builder.newLineIfNotEmpty();
        _builder.append("	 ");
        _builder.append("DbcAttributesType(++functionId, sizeof(");
        List<String> _returnTypeForPublicAccesBuffer = TraceDumpImplGen.this.argExt.getReturnTypeForPublicAccesBuffer(it);
        String _get = _returnTypeForPublicAccesBuffer.get(0);
        _builder.append(_get, "	 ");
        _builder.append("), std::numeric_limits<");
        List<String> _returnTypeForPublicAccesBuffer_1 = TraceDumpImplGen.this.argExt.getReturnTypeForPublicAccesBuffer(it);
        String _get_1 = _returnTypeForPublicAccesBuffer_1.get(0);
        _builder.append(_get_1, "	 ");
        _builder.append(">::is_signed); // ARRAY");
        _builder.newLineIfNotEmpty();
        return _builder.toString();
      }
    };
    CharSequence _filterArrayArgs = this.filterArrayArgs(c, _function_1);
    _builder.append(_filterArrayArgs, "	");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("// record trace DBCs");
    _builder.newLine();
    _builder.append("	");
    // Record fields are keyed "<sig>_<field>_Trace" and sized by the field's own type name;
    // getSignalId finds such an entry only if the key equals getFullName(implGenerator) + "_Trace"
    // as used by the field writers.
    final Functions.Function1<PortStructElements, CharSequence> _function_2 = new Functions.Function1<PortStructElements, CharSequence>() {
      @Override
      public CharSequence apply(final PortStructElements it) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("_dbcMap[\"");
        CharSequence _signaturetName = TraceDumpImplGen.this.implGenerator.getSignaturetName(it.element);
        _builder.append(_signaturetName, "");
        _builder.append("_");
        String _name = it.subelement.getName();
        _builder.append(_name, "");
        _builder.append("_Trace\"] = ");
        _builder.newLineIfNotEmpty();
        _builder.append("	 ");
        _builder.append("DbcAttributesType(++functionId, sizeof(");
        String _name_1 = it.subelementType.getName();
        _builder.append(_name_1, "	 ");
        _builder.append("), std::numeric_limits<");
        String _name_2 = it.subelementType.getName();
        _builder.append(_name_2, "	 ");
        _builder.append(">::is_signed); // RECORD");
        _builder.newLineIfNotEmpty();
        return _builder.toString();
      }
    };
    CharSequence _filterRecordArgsWithSubelements = this.filterRecordArgsWithSubelements(c, _function_2);
    _builder.append(_filterRecordArgsWithSubelements, "	");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.newLine();
    _builder.append("// ");
    _builder.newLine();
    _builder.append("// standard trace RVs");
    _builder.newLine();
    _builder.append("	");
    // Return values are keyed "<sig>_ReturnValue" and typed by implGenerator.returnType, the name
    // printWriteAscDataTrace and printWriteReturnVal pass to writeAscDataFormatted.
    final Functions.Function1<PortItem, CharSequence> _function_3 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("_dbcMap[\"");
        CharSequence _signaturetName = TraceDumpImplGen.this.implGenerator.getSignaturetName(it);
        _builder.append(_signaturetName, "");
        _builder.append("_ReturnValue\"] = ");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("DbcAttributesType(++functionId, sizeof(");
        CharSequence _returnType = TraceDumpImplGen.this.implGenerator.returnType(it);
        _builder.append(_returnType, "	");
        _builder.append("), std::numeric_limits<");
        CharSequence _returnType_1 = TraceDumpImplGen.this.implGenerator.returnType(it);
        _builder.append(_returnType_1, "	");
        _builder.append(">::is_signed);");
        _builder.newLineIfNotEmpty();
        return _builder.toString();
      }
    };
    CharSequence _filterReturnType = this.filterReturnType(c, _function_3);
    _builder.append(_filterReturnType, "	");
    _builder.newLineIfNotEmpty();
    _builder.append("// array trace RVs");
    _builder.newLine();
    _builder.append("	");
    // Array return values here, and record return values next, use the same key and type source as
    // plain return values and differ only in the trailing C++ comment.
    final Functions.Function1<PortItem, CharSequence> _function_4 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("_dbcMap[\"");
        CharSequence _signaturetName = TraceDumpImplGen.this.implGenerator.getSignaturetName(it);
        _builder.append(_signaturetName, "");
        _builder.append("_ReturnValue\"] = ");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("DbcAttributesType(++functionId, sizeof(");
        CharSequence _returnType = TraceDumpImplGen.this.implGenerator.returnType(it);
        _builder.append(_returnType, "	");
        _builder.append("), std::numeric_limits<");
        CharSequence _returnType_1 = TraceDumpImplGen.this.implGenerator.returnType(it);
        _builder.append(_returnType_1, "	");
        _builder.append(">::is_signed); // ARRAY");
        _builder.newLineIfNotEmpty();
        return _builder.toString();
      }
    };
    CharSequence _filterArrayType = this.filterArrayType(c, _function_4);
    _builder.append(_filterArrayType, "	");
    _builder.newLineIfNotEmpty();
    _builder.append("// record trace RVs");
    _builder.newLine();
    _builder.append("	");
    final Functions.Function1<PortItem, CharSequence> _function_5 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("_dbcMap[\"");
        CharSequence _signaturetName = TraceDumpImplGen.this.implGenerator.getSignaturetName(it);
        _builder.append(_signaturetName, "");
        _builder.append("_ReturnValue\"] = ");
        _builder.newLineIfNotEmpty();
        _builder.append("	");
        _builder.append("DbcAttributesType(++functionId, sizeof(");
        CharSequence _returnType = TraceDumpImplGen.this.implGenerator.returnType(it);
        _builder.append(_returnType, "	");
        _builder.append("), std::numeric_limits<");
        CharSequence _returnType_1 = TraceDumpImplGen.this.implGenerator.returnType(it);
        _builder.append(_returnType_1, "	");
        _builder.append(">::is_signed); // RECORD");
        _builder.newLineIfNotEmpty();
        return _builder.toString();
      }
    };
    CharSequence _filterRecordType = this.filterRecordType(c, _function_5);
    _builder.append(_filterRecordType, "	");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.newLine();
    _builder.append("	");
    // Entries are copied out of the map and sorted by _id because writeDbcData must list them in
    // id order, regardless of the map's own iteration order.
    _builder.append("_sortedDbcEntries.clear();");
    _builder.newLine();
    _builder.append("	");
    _builder.append("for(DbcMap_t::const_iterator it=_dbcMap.begin(); it!=_dbcMap.end(); ++it)");
    _builder.newLine();
    _builder.append("			");
    _builder.append("_sortedDbcEntries.push_back(std::make_pair(it->first, it->second));");
    _builder.newLine();
    _builder.newLine();
    _builder.append("	");
    _builder.append("std::sort(_sortedDbcEntries.begin(), _sortedDbcEntries.end(), ");
    _builder.newLine();
    _builder.append("	");
    _builder.append("[](const DbcMapEntry_t& d1, const DbcMapEntry_t& d2) { return d1.second._id < d2.second._id; });");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Emits writeAscData_<sig>_Trace(time) for a port: each call writes at most one argument value
   * and one return value whose recorded time equals time, then advances that iterator.
   * writeAscData calls it once per time step, so each buffer is consumed front to back as time
   * rises.
   */
  protected CharSequence printWriteAscDataTrace(final PortItem pi, final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("void ");
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass, "");
    _builder.append("::writeAscData_");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_Trace(unsigned time)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    // The argument block is left out for composite argument types; such a port's function then
    // holds only the return-value block, or nothing.
    final boolean notComposite = (!this.argExt.isArgumentCompositeType(pi));
    if (notComposite) {
      _builder.append("	");
      _builder.append("if(_");
      CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_1, "	");
      _builder.append("_BufItr != _trace->");
      CharSequence _signaturetName_2 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_2, "	");
      _builder.append("_Trace_End() && _");
      CharSequence _signaturetName_3 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_3, "	");
      // A buffer entry pairs a value (first) with its time (second); it is written only when the
      // iterator is not at the end and its time equals the current step.
      _builder.append("_BufItr->second == time)");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append(" ");
      _builder.append("{");
      _builder.newLine();
      _builder.append("	");
      _builder.append(" 	");
      _builder.append("writeAscDataFormatted(\"");
      CharSequence _signaturetName_4 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_4, "	 	");
      _builder.append("_Trace\", ");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append(" 	");
      // The byte count is sizeof the stored value, so the hex string is trimmed and padded to that
      // type's width.
      _builder.append("sizeof(_");
      CharSequence _signaturetName_5 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_5, "	 	");
      _builder.append("_BufItr->first),");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append(" 	");
      _builder.append("_");
      CharSequence _signaturetName_6 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_6, "	 	");
      _builder.append("_BufItr->second, ");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append(" 	");
      _builder.append("NumberToHexString(_");
      CharSequence _signaturetName_7 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_7, "	 	");
      _builder.append("_BufItr->first));");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append(" 	");
      // Advancing after the write makes the next call compare the following entry's time, so the
      // iterator must start at _Trace_Begin(), as writeAscData sets it.
      _builder.append("++_");
      CharSequence _signaturetName_8 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_8, "	 	");
      _builder.append("_BufItr;");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append(" ");
      _builder.append("}");
      _builder.newLine();
    }
    _builder.append("	");
    _builder.newLine();
    // The return-value block is emitted only when returnValueIterTypeValid(pi) holds, and follows
    // the same match, write, advance pattern on _<sig>_returnValueItr.
    final boolean returnValueIterValid = this.returnValueIterTypeValid(pi);
    if (returnValueIterValid) {
      _builder.append("	");
      _builder.append("if(_");
      CharSequence _signaturetName_9 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_9, "	");
      _builder.append("_returnValueItr != _trace->");
      CharSequence _signaturetName_10 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_10, "	");
      _builder.append("_ReturnValue_End() && _");
      CharSequence _signaturetName_11 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_11, "	");
      _builder.append("_returnValueItr->second == time)");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("{");
      _builder.newLine();
      _builder.append("	");
      _builder.append("	");
      _builder.append("writeAscDataFormatted(\"");
      CharSequence _signaturetName_12 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_12, "		");
      _builder.append("_ReturnValue\", ");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("	");
      _builder.append("sizeof(_");
      CharSequence _signaturetName_13 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_13, "		");
      _builder.append("_returnValueItr->first),");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("	");
      _builder.append("_");
      CharSequence _signaturetName_14 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_14, "		");
      _builder.append("_returnValueItr->second, ");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("	");
      _builder.append("NumberToHexString(_");
      CharSequence _signaturetName_15 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_15, "		");
      _builder.append("_returnValueItr->first));");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("	");
      _builder.append("++_");
      CharSequence _signaturetName_16 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_16, "		");
      _builder.append("_returnValueItr;");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("}");
      _builder.newLine();
    }
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Emits writeAscData_<sig>_TraceReturn(time) for record ports: only the return-value block of
   * printWriteAscDataTrace, under the _TraceReturn suffix that printacsDataTraceReturnTime calls.
   */
  protected CharSequence printWriteAscDataTraceReturn(final PortItem pi, final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("void ");
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass, "");
    _builder.append("::writeAscData_");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_TraceReturn(unsigned time)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    final boolean returnValueIterValid = this.returnValueIterTypeValid(pi);
    if (returnValueIterValid) {
      _builder.append("	");
      _builder.append("if(_");
      CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_1, "	");
      _builder.append("_returnValueItr != _trace->");
      CharSequence _signaturetName_2 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_2, "	");
      _builder.append("_ReturnValue_End() && _");
      CharSequence _signaturetName_3 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_3, "	");
      _builder.append("_returnValueItr->second == time)");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("{");
      _builder.newLine();
      _builder.append("	");
      _builder.append("	");
      _builder.append("writeAscDataFormatted(\"");
      CharSequence _signaturetName_4 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_4, "		");
      _builder.append("_ReturnValue\", ");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("	");
      _builder.append("sizeof(_");
      CharSequence _signaturetName_5 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_5, "		");
      _builder.append("_returnValueItr->first),");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("	");
      _builder.append("_");
      CharSequence _signaturetName_6 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_6, "		");
      _builder.append("_returnValueItr->second, ");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("	");
      _builder.append("NumberToHexString(_");
      CharSequence _signaturetName_7 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_7, "		");
      _builder.append("_returnValueItr->first));");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("	");
      _builder.append("++_");
      CharSequence _signaturetName_8 = this.implGenerator.getSignaturetName(pi);
      _builder.append(_signaturetName_8, "		");
      _builder.append("_returnValueItr;");
      _builder.newLineIfNotEmpty();
      _builder.append("	");
      _builder.append("}");
      _builder.newLine();
    }
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Field variant: names come from si.getFullName(implGenerator), and the argument block is always
   * emitted because this overload has no composite or return-value check.
   */
  protected CharSequence printWriteAscDataTrace(final PortStructElements si, final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("void ");
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass, "");
    _builder.append("::writeAscData_");
    String _fullName = si.getFullName(this.implGenerator);
    _builder.append(_fullName, "");
    _builder.append("_Trace(unsigned time)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    _builder.append("if(_");
    String _fullName_1 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_1, "	");
    _builder.append("_BufItr != _trace->");
    String _fullName_2 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_2, "	");
    _builder.append("_Trace_End() && _");
    String _fullName_3 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_3, "	");
    _builder.append("_BufItr->second == time)");
    _builder.newLineIfNotEmpty();
    _builder.append("	 ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("	 	");
    _builder.append("writeAscDataFormatted(\"");
    String _fullName_4 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_4, "	 	");
    _builder.append("_Trace\", ");
    _builder.newLineIfNotEmpty();
    _builder.append("	 	");
    _builder.append("sizeof(_");
    String _fullName_5 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_5, "	 	");
    _builder.append("_BufItr->first),");
    _builder.newLineIfNotEmpty();
    _builder.append("	 	");
    _builder.append("_");
    String _fullName_6 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_6, "	 	");
    _builder.append("_BufItr->second, ");
    _builder.newLineIfNotEmpty();
    _builder.append("	 	");
    _builder.append("NumberToHexString(_");
    String _fullName_7 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_7, "	 	");
    _builder.append("_BufItr->first));");
    _builder.newLineIfNotEmpty();
    _builder.append("	 	");
    _builder.append("++_");
    String _fullName_8 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_8, "	 	");
    _builder.append("_BufItr;");
    _builder.newLineIfNotEmpty();
    _builder.append("	 ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("	");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Emits writeAscData: writes the .asc header, resets each iterator to the start of its buffer,
   * steps time from 0 to getMaxTime() calling each writer, and finally repeats last values at the
   * maximum time.
   */
  protected CharSequence printWriteAscData(final ComponentType c) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("void ");
    CharSequence _nameTraceDumpClass = this.nameTraceDumpClass(c);
    _builder.append(_nameTraceDumpClass, "");
    _builder.append("::writeAscData()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	 ");
    // std::ctime formats the start time from _trace and ends with its own newline, so the "date"
    // line needs no extra one.
    _builder.append("std::time_t result = _trace->getStartTime();");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("_ascOutputFile << \"date \" << std::ctime(&result);");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("_ascOutputFile << \"base hex   timestamps absolute\\n\";");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("_ascOutputFile << std::endl;");
    _builder.newLine();
    _builder.append("	    ");
    _builder.newLine();
    _builder.append("    ");
    // Resetting the iterators here, not only in the constructor, makes each dumpTrace start from
    // the first buffered entry even if an earlier dump advanced them.
    final Functions.Function1<PortItem, CharSequence> _function = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        return TraceDumpImplGen.this.printBufferIteratorBegin(it);
      }
    };
    CharSequence _filterArgs = this.filterArgs(c, _function);
    _builder.append(_filterArgs, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    final Functions.Function1<PortStructElements, CharSequence> _function_1 = new Functions.Function1<PortStructElements, CharSequence>() {
      @Override
      public CharSequence apply(final PortStructElements it) {
        return TraceDumpImplGen.this.printBufferIteratorBegin(it);
      }
    };
    CharSequence _filterRecordArgsWithSubelements = this.filterRecordArgsWithSubelements(c, _function_1);
    _builder.append(_filterRecordArgsWithSubelements, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    final Functions.Function1<PortItem, CharSequence> _function_2 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        return TraceDumpImplGen.this.printBufferIteratorReturnVal(it);
      }
    };
    CharSequence _filterReturnType = this.filterReturnType(c, _function_2);
    _builder.append(_filterReturnType, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    // Record ports reuse printBufferIteratorReturnVal because their _TraceReturn writers read
    // _<sig>_returnValueItr.
    final Functions.Function1<PortItem, CharSequence> _function_3 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        return TraceDumpImplGen.this.printBufferIteratorReturnVal(it);
      }
    };
    CharSequence _filterRecordArgs = this.filterRecordArgs(c, _function_3);
    _builder.append(_filterRecordArgs, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("	    ");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// Step through all milliseconds and dump written data for each");
    _builder.newLine();
    _builder.append("    ");
    // The bound is inclusive, so an entry recorded exactly at getMaxTime() is still written; each
    // step calls every writer once with the same time.
    _builder.append("for (unsigned time = 0; time <= _trace->getMaxTime(); ++time)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    _builder.append("    	");
    // The call order inside a step sets the line order in the .asc file for entries that share a
    // timestamp: argument writers from filterArgs, then _TraceReturn writers, then field writers.
    final Functions.Function1<PortItem, CharSequence> _function_4 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        return TraceDumpImplGen.this.printacsDataTraceTime(it);
      }
    };
    CharSequence _filterArgs_1 = this.filterArgs(c, _function_4);
    _builder.append(_filterArgs_1, "    	");
    _builder.newLineIfNotEmpty();
    _builder.append("    	");
    final Functions.Function1<PortItem, CharSequence> _function_5 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        return TraceDumpImplGen.this.printacsDataTraceReturnTime(it);
      }
    };
    CharSequence _filterRecordArgs_1 = this.filterRecordArgs(c, _function_5);
    _builder.append(_filterRecordArgs_1, "    	");
    _builder.newLineIfNotEmpty();
    _builder.append("    	");
    final Functions.Function1<PortStructElements, CharSequence> _function_6 = new Functions.Function1<PortStructElements, CharSequence>() {
      @Override
      public CharSequence apply(final PortStructElements it) {
        return TraceDumpImplGen.this.printacsDataTraceTime(it);
      }
    };
    CharSequence _filterRecordArgsWithSubelements_1 = this.filterRecordArgsWithSubelements(c, _function_6);
    _builder.append(_filterRecordArgsWithSubelements_1, "    	");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("// Dump the last value at max time to have continous lines");
    _builder.newLine();
    _builder.append("    ");
    // For each port selected by filterArgs, the last argument value is written again at
    // getMaxTime() when its last entry is earlier, so that signal continues to the end of the
    // trace.
    final Functions.Function1<PortItem, CharSequence> _function_7 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        return TraceDumpImplGen.this.printWriteTrace(it);
      }
    };
    CharSequence _filterArgs_2 = this.filterArgs(c, _function_7);
    _builder.append(_filterArgs_2, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("/*");
    _builder.newLine();
    _builder.append("    ");
    final Functions.Function1<PortStructElements, CharSequence> _function_8 = new Functions.Function1<PortStructElements, CharSequence>() {
      @Override
      public CharSequence apply(final PortStructElements it) {
        return TraceDumpImplGen.this.printWriteTrace(it);
      }
    };
    CharSequence _filterRecordArgsWithSubelements_2 = this.filterRecordArgsWithSubelements(c, _function_8);
    _builder.append(_filterRecordArgsWithSubelements_2, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("    ");
    // Return values of plain and record ports get the same closing entry through
    // printWriteReturnVal.
    final Functions.Function1<PortItem, CharSequence> _function_9 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        return TraceDumpImplGen.this.printWriteReturnVal(it);
      }
    };
    CharSequence _filterReturnType_1 = this.filterReturnType(c, _function_9);
    _builder.append(_filterReturnType_1, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    final Functions.Function1<PortItem, CharSequence> _function_10 = new Functions.Function1<PortItem, CharSequence>() {
      @Override
      public CharSequence apply(final PortItem it) {
        return TraceDumpImplGen.this.printWriteReturnVal(it);
      }
    };
    CharSequence _filterRecordType = this.filterRecordType(c, _function_10);
    _builder.append(_filterRecordType, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append(" ");
    _builder.append("}   ");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Emits the closing write for one port's argument buffer: nothing for an empty buffer, otherwise
   * the iterator moves to the last entry and that value is written again at getMaxTime().
   */
  protected CharSequence _printWriteTrace(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("if(_trace->");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_Trace_End() != _trace->");
    CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_1, "");
    _builder.append("_Trace_Begin())");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    _builder.append("_");
    CharSequence _signaturetName_2 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_2, "	");
    _builder.append("_BufItr = _trace->");
    CharSequence _signaturetName_3 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_3, "	");
    _builder.append("_Trace_End();");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    // Decrementing End() is valid only because the Begin != End test ensured at least one entry.
    // Example: last entry at time 40 with getMaxTime() 100 writes that value again at 100; a last
    // entry at 100 writes nothing, since the loop already wrote it.
    _builder.append("--_");
    CharSequence _signaturetName_4 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_4, "	");
    _builder.append("_BufItr;");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("if(_");
    CharSequence _signaturetName_5 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_5, "	");
    _builder.append("_BufItr->second < _trace->getMaxTime())");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("{");
    _builder.newLine();
    _builder.append("		");
    _builder.append("writeAscDataFormatted(\"");
    CharSequence _signaturetName_6 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_6, "		");
    _builder.append("_Trace\", ");
    _builder.newLineIfNotEmpty();
    _builder.append("		");
    _builder.append("sizeof(_");
    CharSequence _signaturetName_7 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_7, "		");
    _builder.append("_BufItr->first),_trace->getMaxTime(), ");
    _builder.newLineIfNotEmpty();
    _builder.append("		");
    _builder.append("NumberToHexString(_");
    CharSequence _signaturetName_8 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_8, "		");
    _builder.append("_BufItr->first));   ");
    _builder.newLineIfNotEmpty();
    _builder.append("		");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Same closing write for a record field, with every name taken from getFullName(implGenerator).
   */
  protected CharSequence _printWriteTrace(final PortStructElements si) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("if(_trace->");
    String _fullName = si.getFullName(this.implGenerator);
    _builder.append(_fullName, "");
    _builder.append("_Trace_End() != _trace->");
    String _fullName_1 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_1, "");
    _builder.append("_Trace_Begin())");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    _builder.append("_");
    String _fullName_2 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_2, "	");
    _builder.append("_BufItr = _trace->");
    String _fullName_3 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_3, "	");
    _builder.append("_Trace_End();");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("--_");
    String _fullName_4 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_4, "	");
    _builder.append("_BufItr;");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("if(_");
    String _fullName_5 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_5, "	");
    _builder.append("_BufItr->second < _trace->getMaxTime())");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("{");
    _builder.newLine();
    _builder.append("		");
    _builder.append("writeAscDataFormatted(\"");
    String _fullName_6 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_6, "		");
    _builder.append("_Trace\", ");
    _builder.newLineIfNotEmpty();
    _builder.append("		");
    _builder.append("sizeof(_");
    String _fullName_7 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_7, "		");
    _builder.append("_BufItr->first),_trace->getMaxTime(), ");
    _builder.newLineIfNotEmpty();
    _builder.append("		");
    _builder.append("NumberToHexString(_");
    String _fullName_8 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_8, "		");
    _builder.append("_BufItr->first));   ");
    _builder.newLineIfNotEmpty();
    _builder.append("		");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Closing write for return values, with the same empty check, step back to the last entry and
   * strict < getMaxTime() test as _printWriteTrace, applied to _<sig>_returnValueItr.
   */
  protected CharSequence printWriteReturnVal(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("if(_trace->");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_ReturnValue_End() != _trace->");
    CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_1, "");
    _builder.append("_ReturnValue_Begin())");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("	");
    _builder.append("_");
    CharSequence _signaturetName_2 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_2, "	");
    _builder.append("_returnValueItr = _trace->");
    CharSequence _signaturetName_3 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_3, "	");
    _builder.append("_ReturnValue_End();");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("--_");
    CharSequence _signaturetName_4 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_4, "	");
    _builder.append("_returnValueItr;");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("if(_");
    CharSequence _signaturetName_5 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_5, "	");
    _builder.append("_returnValueItr->second < _trace->getMaxTime()){");
    _builder.newLineIfNotEmpty();
    _builder.append("		");
    _builder.append("writeAscDataFormatted(\"");
    CharSequence _signaturetName_6 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_6, "		");
    _builder.append("_ReturnValue\", ");
    _builder.newLineIfNotEmpty();
    _builder.append("		");
    _builder.append("sizeof(_");
    CharSequence _signaturetName_7 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_7, "		");
    _builder.append("_returnValueItr->first),");
    _builder.newLineIfNotEmpty();
    _builder.append("		");
    _builder.append("_trace->getMaxTime(), ");
    _builder.newLine();
    _builder.append("		");
    _builder.append("NumberToHexString(_");
    CharSequence _signaturetName_8 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_8, "		");
    _builder.append("_returnValueItr->first));  ");
    _builder.newLineIfNotEmpty();
    _builder.append("	");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  /**
   * Emits the per-step call to a port's _Trace writer; the name must match the one
   * printWriteAscDataTrace(PortItem, ...) defines.
   */
  protected CharSequence printacsDataTraceTime(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("writeAscData_");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_Trace(time);");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Per-step call to a record port's _TraceReturn writer, as defined by
   * printWriteAscDataTraceReturn.
   */
  protected CharSequence printacsDataTraceReturnTime(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("writeAscData_");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_TraceReturn(time);");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Per-step call to a field's _Trace writer, named with the same getFullName as
   * printWriteAscDataTrace(PortStructElements, ...).
   */
  protected CharSequence printacsDataTraceTime(final PortStructElements si) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("writeAscData_");
    String _fullName = si.getFullName(this.implGenerator);
    _builder.append(_fullName, "");
    _builder.append("_Trace(time);");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Emits the reset of a port's argument iterator to the start of its trace buffer.
   */
  protected CharSequence printBufferIteratorBegin(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("_");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_BufItr = _trace->");
    CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_1, "");
    _builder.append("_Trace_Begin();");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Same reset for a record field's iterator.
   */
  protected CharSequence printBufferIteratorBegin(final PortStructElements si) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("_");
    String _fullName = si.getFullName(this.implGenerator);
    _builder.append(_fullName, "");
    _builder.append("_BufItr = _trace->");
    String _fullName_1 = si.getFullName(this.implGenerator);
    _builder.append(_fullName_1, "");
    _builder.append("_Trace_Begin();");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Reset of a port's return-value iterator to the start of its return-value buffer.
   */
  protected CharSequence printBufferIteratorReturnVal(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("_");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_returnValueItr = _trace->");
    CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName_1, "");
    _builder.append("_ReturnValue_Begin();");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Constructor initialiser for the argument iterator; the leading comma is needed because it is
   * appended after the fixed member initialisers.
   */
  @Override
  protected CharSequence printIteratorBuffer(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(",_");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_BufItr()");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Initialiser for a record field's iterator, with the same leading comma.
   */
  @Override
  protected CharSequence printIteratorBuffer(final PortStructElements si) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(",_");
    String _fullName = si.getFullName(this.implGenerator);
    _builder.append(_fullName, "");
    _builder.append("_BufItr()");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  /**
   * Initialiser for the return-value iterator, appended in the constructor after the argument
   * iterators.
   */
  @Override
  protected CharSequence printReturnValueIter(final PortItem pi) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(",_");
    CharSequence _signaturetName = this.implGenerator.getSignaturetName(pi);
    _builder.append(_signaturetName, "");
    _builder.append("_returnValueItr()");
    _builder.newLineIfNotEmpty();
    return _builder;
  }
  
  // Dispatches to the _printWriteTrace overload matching the runtime type
  protected CharSequence printWriteTrace(final Object si) {
    // Callers in printWriteAscData pass both PortItem and PortStructElements through this one
    // Object parameter; any other argument, null included since instanceof is false for it, ends
    // in IllegalArgumentException.
    if (si instanceof PortItem) {
      return _printWriteTrace((PortItem)si);
    } else if (si instanceof PortStructElements) {
      return _printWriteTrace((PortStructElements)si);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(si).toString());
    }
  }
}
