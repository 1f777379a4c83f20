/*
 * Generates the C++ header text for a buffer decorator class that derives from
 * Rte_<component>_Interface, for one component type. generate walks the component's port items
 * (with ServerPortItems left out), its per-instance memories and its runnables. It asks the helper
 * methods for public buffer accessor declarations, virtual override declarations and private
 * buffer members, and collapses repeated port-item output through sets. Each buffer helper saves
 * the shared dtExt array-base-type-passing flag, sets it to true and restores the saved value
 * before returning. The public dispatchers pick the ClientPortItem or TriggerReceiverPortItem
 * overload by instanceof and throw IllegalArgumentException on null input.
 */
package de.torvatec.arunit.gmock.decorators.buffer;

import com.google.common.base.Objects;
import com.google.inject.Inject;

import de.torvatec.arunit.gmock.decorators.util.RunnableExtension;
import de.torvatec.arunit.gmock.decorators.util.SpecialProcessingHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.artop.arunit.Argument;
import org.artop.arunit.ClientPortItem;
import org.artop.arunit.ComponentType;
import org.artop.arunit.DataType;
import org.artop.arunit.Operation;
import org.artop.arunit.PerInstanceMemory;
import org.artop.arunit.PortItem;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.TriggerReceiverPortItem;
import org.artop.arunit.generator.rte.app.RteApiMapping;
import org.artop.arunit.generator.rte.datatype.DatatypeExtension;
import org.artop.arunit.generator.util.RunnablesUtil;
import org.artop.arunit.gmock.generator.util.ArgumentExtension;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * 
 * Class that generates and overrides the methods to be implemented in the header file (Used for RTE decorator)
 *
 */
public class BufferDecoratorHeaderGen extends BufferDecoratorGen {

	@Inject @Extension protected RunnablesUtil runnableUtil;

	@Inject	@Extension protected RteApiMapping rteApiMapping;
	@Inject @Extension private GmockRteCreator implGenerator;
	@Inject	@Extension private ArgumentExtension argExt;
	@Inject	@Extension private RunnableExtension runnableExt;
	/**
	 * Holds the array-base-type-passing flag, which is state shared by every method here: generate
	 * sets it for a whole section, while each buffer helper only flips it for its own call.
	 */
	@Inject @Extension private DatatypeExtension dtExt;
	/**
	 * Supplies the per-client-port special processing map that only the ClientPortItem overload of
	 * _privateBuffersForArguments reads.
	 */
	@Inject @Extension private SpecialProcessingHelper specHelper;


	/**
	 * Builds the whole header in one StringConcatenation, in a fixed order: file header, include
	 * guard, includes, class head, public accessors, override declarations (possibly in two
	 * preprocessor branches), private members and the closing guard. The appended pieces rely on
	 * StringConcatenation re-indenting each continuation line of multi-line text with the
	 * indentation argument, so helper output that spans several lines stays inside the class body.
	 */
	public CharSequence generate(ComponentType c) {
		StringConcatenation _builder = new StringConcatenation();
		final String componentName = c.getName();

		// The names are derived from the component name; for a component "Door" the header file
		// name is "Rte_Door_" followed by BDECORATOR and ".h".
		final String rteName = "Rte_" + componentName;
		final String rte_ = rteName + "_";
		final String rteBufferClassName = rte_ + BufferDecoratorGen.BDECORATOR;
		final String bufferClassHeaderFileName = rteBufferClassName + ".h";

		final CharSequence generationHeader = this.generationHeader.header(bufferClassHeaderFileName);
		_builder.append(generationHeader, "");

		// newLineIfNotEmpty breaks the line only when it holds more than whitespace, so an empty
		// generated header adds no blank line here.
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		// The include guard upper-cases both the component name and BDECORATOR; for "Door" it
		// reads RTE_DOOR_ followed by the upper-cased BDECORATOR and _H_, and the #define below
		// must match it exactly.
		_builder.append("#ifndef RTE_");
		String _name = c.getName();
		String _upperCase = _name.toUpperCase();
		_builder.append(_upperCase, "");
		_builder.append("_");
		String _upperCase_1 = BufferDecoratorGen.BDECORATOR.toUpperCase();
		_builder.append(_upperCase_1, "");
		_builder.append("_H_");
		_builder.newLineIfNotEmpty();
		_builder.append("#define RTE_");
		String _name_1 = c.getName();
		String _upperCase_2 = _name_1.toUpperCase();
		_builder.append(_upperCase_2, "");
		_builder.append("_");
		String _upperCase_3 = BufferDecoratorGen.BDECORATOR.toUpperCase();
		_builder.append(_upperCase_3, "");
		_builder.append("_H_");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("#include <algorithm>");
		_builder.newLine();
		_builder.append("#include \"Rte_Type.h\"");
		_builder.newLine();
		_builder.append("#include \"Rte_");
		String _name_2 = c.getName();
		_builder.append(_name_2, "");
		_builder.append("_Interface.h\"");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("//Buffer class for RTE.");
		_builder.newLine();
		_builder.newLine();
		_builder.newLine();
		// The generated class derives from the component's RTE interface, and its constructor
		// takes the component pointer that is kept in the private _component member emitted
		// further down.
		_builder.append("class Rte_");
		String _name_3 = c.getName();
		_builder.append(_name_3, "");
		_builder.append("_");
		_builder.append(BufferDecoratorGen.BDECORATOR, "");
		_builder.append(" : public Rte_");
		String _name_4 = c.getName();
		_builder.append(_name_4, "");
		_builder.append("_Interface");
		_builder.newLineIfNotEmpty();
		_builder.append("{");
		_builder.newLine();
		_builder.append("public:");
		_builder.newLine();
		_builder.append("\t");
		_builder.append("Rte_");
		String _name_5 = c.getName();
		_builder.append(_name_5, "	");
		_builder.append("_");
		_builder.append(BufferDecoratorGen.BDECORATOR, "	");
		_builder.append(" (Rte_");
		String _name_6 = c.getName();
		_builder.append(_name_6, "	");
		_builder.append("_Interface* component);");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		_builder.newLine();
		_builder.append("	");
		// Public accessor declarations for argument buffers come first, one per non-server port
		// item; apiForBufferArguments dispatches on ClientPortItem to choose per-argument or
		// per-type buffers.
		List<PortItem> _allPortItems = this.portItemsUtil.allPortItems(c);
		// ServerPortItems are not part of this class
		final Functions.Function1<PortItem, Boolean> _function = new Functions.Function1<PortItem, Boolean>() {
			public Boolean apply(final PortItem it) {
				return !(it instanceof ServerPortItem);
			}
		};
		Iterable<PortItem> _filter = IterableExtensions.filter(_allPortItems, _function);
		final Functions.Function1<PortItem, String> _function_1 = new Functions.Function1<PortItem, String>() {
			public String apply(final PortItem it) {
				return BufferDecoratorHeaderGen.this.apiForBufferArguments(it, BufferDecoratorHeaderGen.this.bufferTemplate);
			}
		};
		Iterable<String> _map = IterableExtensions.<PortItem, String>map(_filter, _function_1);
		// remove duplicate declarations
		Set<String> _set = IterableExtensions.<String>toSet(_map);
		// join with no separator simply concatenates the pieces, so each piece has to supply its
		// own trailing line break, which the buffer helpers add through newLineIfNotEmpty.
		String _join = IterableExtensions.<String>join(_set);
		_builder.append(_join, "	");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		// The same filter-map-dedupe pipeline, run again from a fresh port item list, builds the
		// return-value accessors through apiForBufferReturn.
		List<PortItem> _allPortItems_1 = this.portItemsUtil.allPortItems(c);
		final Functions.Function1<PortItem, Boolean> _function_2 = new Functions.Function1<PortItem, Boolean>() {
			public Boolean apply(final PortItem it) {
				return !(it instanceof ServerPortItem);
			}
		};
		Iterable<PortItem> _filter_1 = IterableExtensions.filter(_allPortItems_1, _function_2);
		final Functions.Function1<PortItem, String> _function_3 = new Functions.Function1<PortItem, String>() {
			public String apply(final PortItem it) {
				return BufferDecoratorHeaderGen.this.apiForBufferReturn(it, BufferDecoratorHeaderGen.this.bufferTemplate);
			}
		};
		Iterable<String> _map_1 = IterableExtensions.<PortItem, String>map(_filter_1, _function_3);
		// Port items that produce the same return buffer text collapse to one declaration here,
		// and items with a void return contribute an empty string.
		Set<String> _set_1 = IterableExtensions.<String>toSet(_map_1);
		String _join_1 = IterableExtensions.<String>join(_set_1);
		_builder.append(_join_1, "	");
		_builder.newLineIfNotEmpty();
		_builder.append("			");
		_builder.newLine();
		_builder.append("/////////////////////////////////////////");
		_builder.newLine();
		_builder.append("// Overwritten mock functions. Delegates and writes buffer values.");
		_builder.newLine();
		_builder.newLine();
		
		// --------------------------------------------------------------------
		// Generate code for Ptr2ArrayBaseType passing of InstanceMemories and PortItems, i.e. activated by setting macro RTE_PTR2ARRAYBASETYPE_PASSING
		// --------------------------------------------------------------------
		boolean isAutosar4 = dtExt.isAutosar4();
		// Only outside AUTOSAR 4 is a second set of override declarations emitted, wrapped in
		// #ifdef RTE_PTR2ARRAYBASETYPE_PASSING and computed with the flag on, so the header
		// carries both signature variants for the C++ preprocessor to choose from.
		boolean notAutosar4  = !isAutosar4;
		if (notAutosar4) {  
			_builder.append("	");
		_builder.append("#ifdef RTE_PTR2ARRAYBASETYPE_PASSING");
		_builder.newLine();
		
		_builder.append("	");
		// compute with activated Ptr2ArrayBaseType_passing
		dtExt.setArrayBaseTypePassing(true);
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		// Per-instance-memory overrides are not deduplicated: each PIM contributes its own
		// "virtual ...;" line, in list order.
		EList<PerInstanceMemory> _perInstanceMemories = c.getPerInstanceMemories();

		final Functions.Function1<PerInstanceMemory,CharSequence> _function_4 = new Functions.Function1<PerInstanceMemory,CharSequence>() {
			public CharSequence apply(final PerInstanceMemory it) {
				return BufferDecoratorHeaderGen.this.overrideVMPerInstanceMemory(it);
			}
		};

		List<CharSequence> _map_2 = ListExtensions.map(_perInstanceMemories, _function_4);
		String _join_2 = IterableExtensions.<CharSequence>join(_map_2);
		_builder.append(_join_2, "	");
		_builder.newLineIfNotEmpty();
		_builder.append("	");

		// Port item overrides are computed while the flag is true, so rteFullSignature sees
		// array-base-type passing enabled; TriggerReceiverPortItems yield empty text.
		List<PortItem> _allPortItems_2 = this.portItemsUtil.allPortItems(c);
		final Functions.Function1<PortItem, Boolean> _function_5 = new Functions.Function1<PortItem, Boolean>() {
			public Boolean apply(final PortItem it) {
				return !(it instanceof ServerPortItem);
			}
		};
		Iterable<PortItem> _filter_2 = IterableExtensions.filter(_allPortItems_2, _function_5);
		final Functions.Function1<PortItem, String> _function_6 = new Functions.Function1<PortItem, String>() {
			public String apply(final PortItem it) {
				CharSequence _overrideVMPortItems = BufferDecoratorHeaderGen.this.overrideVMPortItems(it);
				return _overrideVMPortItems.toString();
			}
		};
		Iterable<String> _map_3 = IterableExtensions.<PortItem, String>map(_filter_2, _function_6);
		// remove duplicate declarations
		Set<String> _set_2 = IterableExtensions.<String>toSet(_map_3);
		String _join_3 = IterableExtensions.<String>join(_set_2);
		_builder.append(_join_3, "	");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		// Runnable overrides come from runnableExt.overrideVirtualMethodsIrv and are combined
		// through reduce2String rather than a set, so runnables are not deduplicated.
		EList<org.artop.arunit.Runnable> _runnables = c.getRunnables();

		final Functions.Function1<org.artop.arunit.Runnable,CharSequence> _function_7 = new Functions.Function1<org.artop.arunit.Runnable,CharSequence>() {
			public CharSequence apply(final org.artop.arunit.Runnable it) {
				return BufferDecoratorHeaderGen.this.runnableExt.overrideVirtualMethodsIrv(it);
			}
		};
		List<CharSequence> _map_4 = ListExtensions.map(_runnables, _function_7);
		CharSequence _reduce2String = this.implGenerator.reduce2String(_map_4);
		_builder.append(_reduce2String, "	");
		_builder.newLineIfNotEmpty();
		
		
			_builder.append("	");
			
			// reset Ptr2ArrayBaseType_passig
			dtExt.setArrayBaseTypePassing(false);
			_builder.newLineIfNotEmpty();
			_builder.append("	");
		
		// Everything after this #else forms the default branch; in the AUTOSAR 4 case it is the
		// only branch emitted.
		_builder.append("#else // RTE_PTR2ARRAYBASETYPE_PASSING");
		_builder.newLine();
		}
		
		// default computation when Ptr2ArrayBaseType_passing is inactive
		_builder.append("	");
		// This default block repeats the three override lists. In the non-AUTOSAR 4 path the flag
		// has just been set to false; in the AUTOSAR 4 path the flag keeps whatever value it had
		// when generate was called.
		EList<PerInstanceMemory> _perInstanceMemories_1 = c.getPerInstanceMemories();
		final Functions.Function1<PerInstanceMemory,CharSequence> _function_8 = new Functions.Function1<PerInstanceMemory,CharSequence>() {
			public CharSequence apply(final PerInstanceMemory it) {
				return BufferDecoratorHeaderGen.this.overrideVMPerInstanceMemory(it);
			}
		};
		List<CharSequence> _map_5 = ListExtensions.map(_perInstanceMemories_1, _function_8);
		String _join_4 = IterableExtensions.<CharSequence>join(_map_5);
		_builder.append(_join_4, "	");
		_builder.newLineIfNotEmpty();
		_builder.append("	");
		List<PortItem> _allPortItems_3 = this.portItemsUtil.allPortItems(c);
		final Functions.Function1<PortItem, Boolean> _function_9 = new Functions.Function1<PortItem, Boolean>() {
			public Boolean apply(final PortItem it) {
				return !(it instanceof ServerPortItem);
			}
		};
		Iterable<PortItem> _filter_3 = IterableExtensions.filter(_allPortItems_3, _function_9);
		final Functions.Function1<PortItem, String> _function_10 = new Functions.Function1<PortItem, String>() {
			public String apply(final PortItem it) {
				CharSequence _overrideVMPortItems = BufferDecoratorHeaderGen.this.overrideVMPortItems(it);
				return _overrideVMPortItems.toString();
			}
		};
		Iterable<String> _map_6 = IterableExtensions.<PortItem, String>map(_filter_3, _function_10);
		// remove duplicate declarations
		Set<String> _set_3 = IterableExtensions.<String>toSet(_map_6);
		String _join_5 = IterableExtensions.<String>join(_set_3);
		_builder.append(_join_5, "	");
		_builder.newLineIfNotEmpty();
		_builder.append("	");

		EList<org.artop.arunit.Runnable> _runnables_1 = c.getRunnables();
			
		final Functions.Function1<org.artop.arunit.Runnable,CharSequence> _function_11 = new Functions.Function1<org.artop.arunit.Runnable,CharSequence>() {
			public CharSequence apply(final org.artop.arunit.Runnable it) {
				return BufferDecoratorHeaderGen.this.runnableExt.overrideVirtualMethodsIrv(it);
			}
		};
		List<CharSequence> _map_7 = ListExtensions.map(_runnables_1, _function_11);
		CharSequence _reduce2String_1 = this.implGenerator.reduce2String(_map_7);
		_builder.append(_reduce2String_1, "	");
		_builder.newLineIfNotEmpty();
		
		
		// isAutosar4 is checked again so that the #endif is written exactly when the earlier
		// #ifdef/#else was; a mismatch would leave an unbalanced preprocessor block in the header.
		boolean  isAutosar4_Opt = dtExt.isAutosar4();
		boolean notAutosar4_Opt = !isAutosar4_Opt;
		if (notAutosar4_Opt) {  
		_builder.append("	");
		_builder.append("#endif // RTE_PTR2ARRAYBASETYPE_PASSING");
		_builder.newLine();
		}
		_builder.append("	");
		_builder.newLine();
		_builder.append("	");
		// The private section holds the decorated component pointer followed by the storage behind
		// the public accessors.
		_builder.append("private:");
		_builder.newLine();
		_builder.append("		");
		_builder.append("Rte_");
		String _name_7 = c.getName();
		_builder.append(_name_7, "		");
		_builder.append("_Interface* _component; //component to decorate");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("	");
		// One private argument buffer block per non-server port item, deduplicated by set and
		// combined through reduce2String; items whose argument type list is empty add nothing.
		List<PortItem> _allPortItems_4 = this.portItemsUtil.allPortItems(c);
		final Functions.Function1<PortItem, Boolean> _function_12 = new Functions.Function1<PortItem, Boolean>() {
			public Boolean apply(final PortItem it) {
				return !(it instanceof ServerPortItem);
			}
		};
		Iterable<PortItem> _filter_4 = IterableExtensions.filter(_allPortItems_4, _function_12);
		final Functions.Function1<PortItem, String> _function_13 = new Functions.Function1<PortItem, String>() {
			public String apply(final PortItem it) {
				return BufferDecoratorHeaderGen.this.privateBuffersForArguments(it, BufferDecoratorHeaderGen.this.privateBufferTemplate);
			}
		};
		Iterable<String> _map_8 = IterableExtensions.<PortItem, String>map(_filter_4, _function_13);
		Set<String> _set_4 = IterableExtensions.<String>toSet(_map_8);
		CharSequence _reduce2String_2 = this.implGenerator.reduce2String(_set_4);
		_builder.append(_reduce2String_2, "	");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("	");
		// Private return-value buffers follow the same pipeline, with privateBuffersForReturn
		// naming the type from the return DataType where one exists.
		List<PortItem> _allPortItems_5 = this.portItemsUtil.allPortItems(c);
		final Functions.Function1<PortItem, Boolean> _function_14 = new Functions.Function1<PortItem, Boolean>() {
			public Boolean apply(final PortItem it) {
				return !(it instanceof ServerPortItem);
			}
		};
		Iterable<PortItem> _filter_5 = IterableExtensions.filter(_allPortItems_5, _function_14);
		final Functions.Function1<PortItem, String> _function_15 = new Functions.Function1<PortItem, String>() {
			public String apply(final PortItem it) {
				return BufferDecoratorHeaderGen.this.privateBuffersForReturn(it, BufferDecoratorHeaderGen.this.privateBufferTemplate);
			}
		};
		Iterable<String> _map_9 = IterableExtensions.<PortItem, String>map(_filter_5, _function_15);
		Set<String> _set_5 = IterableExtensions.<String>toSet(_map_9);
		CharSequence _reduce2String_3 = this.implGenerator.reduce2String(_set_5);
		_builder.append(_reduce2String_3, "	");
		_builder.newLineIfNotEmpty();
		_builder.append("};");
		_builder.newLine();
		// Closes the class and the include guard opened at the top of the header.
		_builder.append("#endif /* RTE_");
		String _name_8 = c.getName();
		_builder.append(_name_8, "");
		_builder.append("_");
		String _upperCase_4 = BufferDecoratorGen.BDECORATOR.toUpperCase();
		_builder.append(_upperCase_4, "");
		_builder.append("_H_ */");
		_builder.newLineIfNotEmpty();

		return _builder;
	}

	/**
	 * Fallback for non-client port items, producing at most one declaration: template(first
	 * argument type name, signature name, "Buf") followed by ";". Only the head of
	 * getArgumentsTypes is used, so a port item reporting several types still yields a single
	 * buffer; null or empty yields "".
	 */
	protected String _privateBuffersForArguments(final PortItem pi, final Functions.Function3<? super String,? super String,? super String,? extends CharSequence> template) {
		String _xblockexpression = null;
		{
			// compute with local activated Ptr2ArrayBaseType_passing
			boolean old = dtExt.isArrayBaseTypePassing();
			dtExt.setArrayBaseTypePassing(true);
		
    	StringConcatenation _builder = new StringConcatenation();
		List<DataType> _argumentsTypes = this.argExt.getArgumentsTypes(pi);
		boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(_argumentsTypes);
		boolean _not = (!_isNullOrEmpty);
		if (_not) {
			List<DataType> _argumentsTypes_1 = this.argExt.getArgumentsTypes(pi);
			DataType _head = IterableExtensions.<DataType>head(_argumentsTypes_1);
			String _name = _head.getName();
			CharSequence _apply = this.implGenerator.getSignaturetName(pi);
			String _string = _apply.toString();
			// The three template inputs are type name, signature name and member suffix; the same
			// order is kept by every template call in this class.
			CharSequence _apply_1 = template.apply(_name, _string, "Buf");
			_builder.append(_apply_1, "");
			_builder.append(";");
			_builder.newLineIfNotEmpty();
		}
    	String _string = _builder.toString();
    	
		// reset activation
		dtExt.setArrayBaseTypePassing(old);
		
		// The flag is restored before this value is returned, so the caller sees the setting it
		// had before the call.
		_xblockexpression=_string;
		}
		return _xblockexpression;
	}
	
	/**
	 * Builds one buffer member per operation argument, named argumentName + "_Buf", and tags each
	 * with a comment marker. The specHelper map is keyed by signature name; a missing map, a
	 * missing key or a value of 0 or less turns special processing off for every argument.
	 */
	protected String _privateBuffersForArguments(final ClientPortItem pi, final Functions.Function3<? super String,? super String,? super String,? extends CharSequence> template) {
		String _xblockexpression = null;
		{
			// compute with local activated Ptr2ArrayBaseType_passing
			boolean old = dtExt.isArrayBaseTypePassing();
			dtExt.setArrayBaseTypePassing(true);
			
	    	// get processing array for ClientPortItem pi
			final HashMap<String,Integer> specialProcessingArray = this.specHelper.getClientPortSpecialArguments(pi);
			int _xifexpression = 0;
			boolean _and = false;
			// The null check comes before containsKey, so a port without any special configuration
			// leaves subjectForSpecialProcessing at 0 instead of failing.
			boolean _notEquals = (!Objects.equal(specialProcessingArray, null));
			if (!_notEquals) {
				_and = false;
			} else {
				CharSequence _apply = this.implGenerator.getSignaturetName(pi);
				String _string = _apply.toString();
				boolean _containsKey = specialProcessingArray.containsKey(_string);
				_and = _containsKey;
			}
			if (_and) {
				CharSequence _apply_1 = this.implGenerator.getSignaturetName(pi);
				String _string_1 = _apply_1.toString();
				Integer _get = specialProcessingArray.get(_string_1);
				// Unboxing the Integer here means the map must not store null for a key that is
				// present.
				_xifexpression = (_get).intValue();
			}
			final int subjectForSpecialProcessing = _xifexpression;
	    	
	    	
	    	List<String> argumentStrings = new ArrayList<String>();
			Operation _operation = pi.getOperation();
			EList<Argument> _arguments = _operation.getArguments();
			for (final Argument cArgument : _arguments) {
				{
					DataType _type = cArgument.getType();
					String argumentType = _type.getName();
					String presetComment = "/* ORIG */";
					
			    	//////////////////////////////////////////////////////////////////7
					// switch on evaluation for this portitem and this argument
					////////////////////////////////////////////////////////////
					if (subjectForSpecialProcessing>0){
				    	final String lengthFieldForCurrentArgument = this.specHelper.getSpecificDefinedLengthArgument(specialProcessingArray, pi, cArgument);
				    	if (!Objects.equal(lengthFieldForCurrentArgument, null)){
				    		if (subjectForSpecialProcessing==1){
				    			argumentType = "ByteArray16";
								presetComment = " /* SPECIFIC DID PROCESSING */";
							} else{
								if (subjectForSpecialProcessing==2){
									presetComment = " /* SPECIFIC LENGTH PROCESSING */";
								}
							}
				    	}
					}
					
					CharSequence _apply_2 = this.implGenerator.getSignaturetName(pi);
					String _string_2 = _apply_2.toString();
					String _name = cArgument.getName();
					String _plus_2 = (_name + "_Buf");
					CharSequence _apply_3 = template.apply(argumentType, _string_2, _plus_2);
					String argumentString = _apply_3 + presetComment;
					argumentStrings.add(argumentString);
				}
			}
			StringConcatenation _builder = new StringConcatenation();
			final Functions.Function1<String,String> _function = new Functions.Function1<String,String>() {
				public String apply(final String it) {
					StringConcatenation _builder = new StringConcatenation();
					_builder.append(" ");
					_builder.append(it, " ");
					_builder.append(";");
					return _builder.toString();
				}
			};
			// Each declaration gets a leading space and a trailing ";", and the lines are joined
			// with "\n"; an operation without arguments produces an empty string.
			List<String> _map = ListExtensions.<String, String>map(argumentStrings, _function);
			String _join = IterableExtensions.join(_map, "\n");
			_builder.append(_join, "");
			_builder.newLineIfNotEmpty();
			String _string = _builder.toString();
			
	    	
			// reset activation
			dtExt.setArrayBaseTypePassing(old);
			
			            
			_xblockexpression = (_string);
		}
    return _xblockexpression;
	}

	/**
	 * Fallback for non-client port items, emitting one accessor per type from
	 * getReturnTypeForPublicAccesBuffer. "void" entries are dropped, so a list containing only
	 * "void" produces no declaration.
	 */
	protected String _apiForBufferArguments(final PortItem pi, final Functions.Function3<? super String,? super String,? super String,? extends CharSequence> template) {
		String _xblockexpression = null;
		{
			// compute with local activated Ptr2ArrayBaseType_passing
			boolean old = dtExt.isArrayBaseTypePassing();
			dtExt.setArrayBaseTypePassing(true);
			
		    	final StringConcatenation _builder = new StringConcatenation();
		    	List<String> _returnTypeForPublicAccesBuffer = this.argExt.getReturnTypeForPublicAccesBuffer(pi);
		    	final Functions.Function1<String,Boolean> _function = new Functions.Function1<String,Boolean>() {
		    		public Boolean apply(final String it) {
		    			boolean _equals = it.equals("void");
		    			return (!_equals);
		    		}
		    	};
		    	Iterable<String> _filter = IterableExtensions.<String>filter(_returnTypeForPublicAccesBuffer, _function);
		    	final Functions.Function1<String,CharSequence> _function_1 = new Functions.Function1<String,CharSequence>() {
		    		public CharSequence apply(final String it) {
		    			// Every surviving type uses the same signature name and the fixed suffix
		    			// "Buf", so two identical type strings would yield identical declarations;
		    			// generate's set later collapses them.
		    			CharSequence _apply = BufferDecoratorHeaderGen.this.implGenerator.getSignaturetName(pi);
		    			String _string = _apply.toString();
		    			return template.apply(it, _string, "Buf");
		    		}
		    	};
		    	Iterable<CharSequence> _map = IterableExtensions.<String, CharSequence>map(_filter, _function_1);
		    	final Functions.Function1<CharSequence,String> _function_2 = new Functions.Function1<CharSequence,String>() {
		    		public String apply(final CharSequence it) {
		    			StringConcatenation _builder = new StringConcatenation();
		    			_builder.append(" ");
		    			_builder.append(it, " ");
		    			_builder.append(";");
		    			return _builder.toString();
		    		}
		    	};
		    	Iterable<String> _map_1 = IterableExtensions.<CharSequence, String>map(_map, _function_2);
		    	// The pieces are combined through reduce2String and not through the "\n" join used
		    	// by the client overload.
		    	CharSequence _reduce2String = this.implGenerator.reduce2String(_map_1);
		    	_builder.append(_reduce2String, "");
		    	_builder.newLineIfNotEmpty();
		    	String _string = _builder.toString();
		    	
		    	
				// reset activation
				dtExt.setArrayBaseTypePassing(old);    	
		    	_xblockexpression = (_string);
		
		}
    return _xblockexpression;
	}
	
	/**
	 * For client port items, each operation argument gets an accessor typed with dtExt.inParam of
	 * its DataType and named argumentName + "_Buf". The flag is on while inParam runs, so the
	 * in-parameter form reflects array-base-type passing.
	 */
	protected String _apiForBufferArguments(final ClientPortItem pi, final Functions.Function3<? super String,? super String,? super String,? extends CharSequence> template) {
		String _xblockexpression = null;
		{
			// compute with local activated Ptr2ArrayBaseType_passing
			boolean old = dtExt.isArrayBaseTypePassing();
			dtExt.setArrayBaseTypePassing(true);
			
	    	final StringConcatenation _builder = new StringConcatenation();
	    	Operation _operation = pi.getOperation();
	    	EList<Argument> _arguments = _operation.getArguments();
	    	final Functions.Function1<Argument,CharSequence> _function = new Functions.Function1<Argument,CharSequence>() {
	    		public CharSequence apply(final Argument it) {
	    			DataType _type = it.getType();
	    			// This uses the in-parameter spelling of the type, while the private buffer of
	    			// the same argument uses the plain type name; the two can differ.
	    			String _inParam = BufferDecoratorHeaderGen.this.dtExt.inParam(_type);
	    			CharSequence _apply = BufferDecoratorHeaderGen.this.implGenerator.getSignaturetName(pi);
	    			String _string = _apply.toString();
	    			String _name = it.getName();
	    			String _plus = (_name + "_Buf");
	    			return template.apply(_inParam, _string, _plus);
	    		}
	    	};
	    	List<CharSequence> _map = ListExtensions.<Argument, CharSequence>map(_arguments, _function);
	    	final Functions.Function1<CharSequence,String> _function_1 = new Functions.Function1<CharSequence,String>() {
	    		public String apply(final CharSequence it) {
	    			StringConcatenation _builder = new StringConcatenation();
	    			_builder.append(" ");
	    			_builder.append(it, " ");
	    			_builder.append(";");
	    			return _builder.toString();
	    		}
	    	};
	    	List<String> _map_1 = ListExtensions.<CharSequence, String>map(_map, _function_1);
	    	// Lines are joined with "\n", and newLineIfNotEmpty then ends the block only when at
	    	// least one argument exists.
	    	String _join = IterableExtensions.join(_map_1, "\n");
	    	_builder.append(_join, "");
	    	_builder.newLineIfNotEmpty();
	    	String _string = _builder.toString();
	    	
	    	
			// reset activation
			dtExt.setArrayBaseTypePassing(old);    	
	    	_xblockexpression = (_string);
		
		}
    return _xblockexpression;
	}

	/**
	 * Emits the private return-value member, or nothing when apiReturnType renders as "void". The
	 * name is template(type, signature name, "ReturnValue") followed by ";".
	 */
	public String privateBuffersForReturn(final PortItem pi, final Functions.Function3<? super String,? super String,? super String,? extends CharSequence> template) {
		String _xblockexpression = null;
		{
			
			// compute with local activated Ptr2ArrayBaseType_passing
			boolean old = dtExt.isArrayBaseTypePassing();
			dtExt.setArrayBaseTypePassing(true);
			
			StringConcatenation _builder = new StringConcatenation();
			CharSequence _apiReturnType = this.implGenerator.apiReturnType(pi);
			String _string = _apiReturnType.toString();
			boolean _equals = _string.equals("void");
			boolean _not = (!_equals);
			if (_not) {
				String _elvis = null;
				DataType _apiReturnTypeType = this.implGenerator.apiReturnTypeType(pi);
				String _name = null;
				// The type comes from the name of apiReturnTypeType when that DataType and its
				// name are non-null, and otherwise from the rendered apiReturnType text.
				if (_apiReturnTypeType != null) {
					_name=_apiReturnTypeType.getName();
				}
				if (_name != null) {
					_elvis = _name;
				} else {
					CharSequence _apiReturnType_1 = this.implGenerator.apiReturnType(pi);
					String _string_1 = _apiReturnType_1.toString();
					_elvis = _string_1;
				}
				CharSequence _apply = this.implGenerator.getSignaturetName(pi);
				String _string_2 = _apply.toString();
				// Both return buffers use the fixed suffix "ReturnValue", so the public accessor
				// and the private member for one port item share that suffix.
				CharSequence _apply_1 = template.apply(_elvis, _string_2, "ReturnValue");
				_builder.append(_apply_1, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			}
			String _string_3 = _builder.toString();
		
		
			// reset activation
			dtExt.setArrayBaseTypePassing(old);    	
			_xblockexpression = (_string_3);
		
		}
		return _xblockexpression;
	}

	/**
	 * Counterpart of privateBuffersForReturn for the public accessor; it always types the
	 * declaration with the rendered apiReturnType text and never looks at the DataType name.
	 */
	public String apiForBufferReturn(final PortItem pi, final Functions.Function3<? super String,? super String,? super String,? extends CharSequence> template) {
		String _xblockexpression = null;
		{
			
			// compute with local activated Ptr2ArrayBaseType_passing
			boolean old = dtExt.isArrayBaseTypePassing();
			dtExt.setArrayBaseTypePassing(true);
		
			StringConcatenation _builder = new StringConcatenation();
			CharSequence _apiReturnType = this.implGenerator.apiReturnType(pi);
			String _string = _apiReturnType.toString();
			boolean _equals = _string.equals("void");
			boolean _not = (!_equals);
			if (_not) {
				// apiReturnType is evaluated a second time here, under the same flag setting,
				// instead of reusing the string tested against "void" above.
				CharSequence _apiReturnType_1 = this.implGenerator.apiReturnType(pi);
				String _string_1 = _apiReturnType_1.toString();
				CharSequence _apply = this.implGenerator.getSignaturetName(pi);
				String _string_2 = _apply.toString();
				CharSequence _apply_1 = template.apply(_string_1, _string_2, "ReturnValue");
				_builder.append(_apply_1, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			}
			String _string_3 = _builder.toString();
		
		
			// reset activation
			dtExt.setArrayBaseTypePassing(old);    	
			_xblockexpression = (_string_3);
		}
		return _xblockexpression;
	}

	/**
	 * Default override: "virtual " + the full RTE signature with eraseVoid applied + ";", ending
	 * with a line break.
	 */
	protected CharSequence _overrideVMPortItems(final PortItem pi) {
		StringConcatenation _builder = new StringConcatenation();

		_builder.append("virtual ");
		CharSequence _rteFullSignature = this.implGenerator.rteFullSignature(pi);
		String _string = _rteFullSignature.toString();
		// eraseVoid runs on the rendered string, so whatever it changes must already be present in
		// the text that rteFullSignature produced.
		String _eraseVoid = this.implGenerator.eraseVoid(_string);
		_builder.append(_eraseVoid, "");
		_builder.append(";");
		_builder.newLineIfNotEmpty();

		return _builder;
	}

	/**
	 * TriggerReceiverPortItems produce an empty result, which adds no override line and, once
	 * deduplicated in generate, at most one empty entry.
	 */
	protected CharSequence _overrideVMPortItems(final TriggerReceiverPortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		return _builder;
	}

	/**
	 * Declares the virtual override for one per-instance memory from pimRteFullSignatureImpl,
	 * after eraseVoid, in the same form as the port item overrides.
	 */
	public CharSequence overrideVMPerInstanceMemory(final PerInstanceMemory r) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("virtual ");
		CharSequence _pimRteFullSignatureImpl = this.implGenerator.pimRteFullSignatureImpl(r);
		String _string = _pimRteFullSignatureImpl.toString();
		String _eraseVoid = this.implGenerator.eraseVoid(_string);
		_builder.append(_eraseVoid, "");
		_builder.append(";");
		_builder.newLineIfNotEmpty();

		return _builder;
	}

	/**
	 * Dispatches by runtime type. A ClientPortItem with a non-null template goes to the
	 * per-argument overload, any other non-null port item goes to the single-type overload, and a
	 * null in either argument throws.
	 */
	public String privateBuffersForArguments(final PortItem pi, final Functions.Function3<? super String,? super String,? super String,? extends CharSequence> template) {
		String _xifexpression = null;
		if ((pi instanceof ClientPortItem)
				&&
				(template != null)) {
			_xifexpression = _privateBuffersForArguments((ClientPortItem) pi, template);
		} else {
			String _xifexpression_1 = null;
			if (((pi != null)
					&&
					(template != null))) {
				_xifexpression_1 = _privateBuffersForArguments(pi, template);
			} else {
				// A ClientPortItem with a null template also ends up here, because the second
				// branch checks the template as well.
				throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(pi, template).toString());
			}
			_xifexpression = _xifexpression_1;
		}
		return _xifexpression;
	}

	/**
	 * Same dispatch rule as privateBuffersForArguments, selecting the accessor overloads instead.
	 */
	public String apiForBufferArguments(final PortItem pi, final Functions.Function3<? super String,? super String,? super String,? extends CharSequence> template) {
		String _xifexpression = null;
		if ((pi instanceof ClientPortItem)
				&&
				(template != null)) {
			_xifexpression = _apiForBufferArguments((ClientPortItem) pi, template);
		} else {
			String _xifexpression_1 = null;
			if (((pi != null)
					&&
					(template != null))) {
				_xifexpression_1 = _apiForBufferArguments(pi, template);
			} else {
				throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(pi, template).toString());
			}
			_xifexpression = _xifexpression_1;
		}
		return _xifexpression;
	}

	/**
	 * TriggerReceiverPortItem is tested first, so it gets the empty overload even though it is
	 * also a PortItem; null throws IllegalArgumentException.
	 */
	public CharSequence overrideVMPortItems(final PortItem ele) {
		CharSequence _xifexpression = null;
		if ((ele instanceof TriggerReceiverPortItem)) {
			_xifexpression = _overrideVMPortItems((TriggerReceiverPortItem) ele);
		} else {
			CharSequence _xifexpression_1 = null;
			if ((ele != null)) {
				_xifexpression_1 = _overrideVMPortItems(ele);
			} else {
				throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(ele).toString());
			}
			_xifexpression = _xifexpression_1;
		}
		return _xifexpression;
	}

}
