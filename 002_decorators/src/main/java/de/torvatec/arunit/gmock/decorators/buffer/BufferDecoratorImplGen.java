/*
 * Generates the C++ source of a gmock buffer decorator for one component. The generated class
 * holds a component interface pointer and forwards each RTE call to it. It copies arguments and
 * return values into private member buffers, which generated accessor methods then return.
 * `generate` drives the whole output: it takes every port item from `portItemsUtil`, drops server
 * ports, and hands each remaining port to dispatcher methods such as `createBuffersArgs`,
 * `accesBufferOps` and `decoratorFunctions`, which pick an overload by the runtime port kind. The
 * injected `DatatypeExtension` holds a shared mutable array-base-type-passing flag that several
 * methods set and restore around their rendering. For models that are not AUTOSAR 4, the
 * constructor defaults and the overridden functions are written twice: once inside `#ifdef
 * RTE_PTR2ARRAYBASETYPE_PASSING` with the flag on, and once in the `#else` branch.
 */
package de.torvatec.arunit.gmock.decorators.buffer;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import de.torvatec.arunit.gmock.decorators.util.RunnableExtension;
import de.torvatec.arunit.gmock.decorators.util.SpecialProcessingHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.artop.arunit.Argument;
import org.artop.arunit.ArgumentDirectionKind;
import org.artop.arunit.ArrayType;
import org.artop.arunit.ClientPortItem;
import org.artop.arunit.ComplexType;
import org.artop.arunit.ComponentType;
import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.ExplicitReceiverPortItem;
import org.artop.arunit.ExplicitSenderPortItem;
import org.artop.arunit.ImplicitReceiverPortItem;
import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.Operation;
import org.artop.arunit.PerInstanceMemory;
import org.artop.arunit.PortItem;
import org.artop.arunit.RecordType;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.TriggerReceiverPortItem;
import org.artop.arunit.UnqueuedTriggerSenderPortItem;
import org.artop.arunit.generator.rte.app.RteApiMapping;
import org.artop.arunit.generator.rte.datatype.DatatypeExtension;
import org.artop.arunit.generator.util.RunnablesUtil;
import org.artop.arunit.gmock.generator.util.ArgumentExtension;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Relies on members inherited from `BufferDecoratorGen`: `generationHeader`, `portItemsUtil`,
 * `privateBufferTemplate`, `bufferTemplate` and the `BDECORATOR` constant. All generated names
 * depend on their output.
 */
public class BufferDecoratorImplGen extends BufferDecoratorGen {

	/**
	 * Source of signature names, return types, argument lists, per-instance-memory function names
	 * and parameter counts used throughout the emitted code.
	 */
	@Inject
	@Extension
	private GmockRteCreator implGenerator;

	@Inject
	@Extension
	protected RteApiMapping rteApiMapping;

	@Inject
	@Extension
	protected RunnablesUtil runnableUtil;

	/**
	 * Supplies a port's argument type list and the comma-separated call-argument text used when
	 * forwarding calls to the wrapped component.
	 */
	@Inject
	@Extension
	private ArgumentExtension argExt;
	/**
	 * Emits the inter-runnable-variable overrides for each runnable, given the decorator class
	 * name to qualify them with.
	 */
	@Inject
	@Extension
	private RunnableExtension runnableExt;

	/**
	 * Holds the AUTOSAR-version query and the shared array-base-type-passing flag. Also resolves
	 * array base types, dimension products and parameter type text. The flag is global state for
	 * every caller that shares this injected instance.
	 */
	@Inject
	@Extension
	private DatatypeExtension dtExt;

	/**
	 * Looks up per-client-port special argument maps. `memcpyLengthParameter` uses them to replace
	 * a plain `sizeof` copy length.
	 */
	@Inject
	@Extension
	private SpecialProcessingHelper specHelper;

	/**
	 * Member name used in the constructor's initializer list and in the delegation bodies.
	 */
	private final String COMP = "_component";
	
	/**
	 * Builds the complete `.cpp` text in output order: header, includes, constructor with buffer
	 * initializers, constructor body with gmock defaults, buffer accessors, return-value getters,
	 * then the overridden functions. Every port-driven section skips `ServerPortItem`s, so server
	 * ports get no buffer, accessor or override here.
	 */
	public CharSequence generate(ComponentType c) {
		StringConcatenation _builder = new StringConcatenation();
		// The header receives the file name `Rte_` + component name + `_` + `BDECORATOR` + `.cpp`;
		// a component named `Foo` gives `Rte_Foo_<BDECORATOR>.cpp`.
		String _name = c.getName();
		String _plus = ("Rte_" + _name);
		String _plus_1 = (_plus + "_");
		String _plus_2 = (_plus_1 + BufferDecoratorGen.BDECORATOR);
		String _plus_3 = (_plus_2 + ".cpp");
		CharSequence _header = this.generationHeader.header(_plus_3);
		_builder.append(_header, "");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		String compName = c.getName();
		CharSequence _includes = this.includes(compName);
		_builder.append(_includes, "");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		// Writes the constructor signature. For component `Foo` this reads
		// `Rte_Foo_<BDECORATOR>::Rte_Foo_<BDECORATOR>(Rte_Foo_Interface* component) :`.
		_builder.append("Rte_");
		String _name_1 = c.getName();
		_builder.append(_name_1, "");
		_builder.append("_");
		_builder.append(BufferDecoratorGen.BDECORATOR, "");
		_builder.append("::Rte_");
		String _name_2 = c.getName();
		_builder.append(_name_2, "");
		_builder.append("_");
		_builder.append(BufferDecoratorGen.BDECORATOR, "");
		_builder.append("(Rte_");
		String _name_3 = c.getName();
		_builder.append(_name_3, "");
		_builder.append("_Interface* component) :");
		_builder.newLineIfNotEmpty();
		// Starts the initializer list: the base interface is default-constructed first, then
		// `_component` is set from the parameter. Every later initializer fragment begins with `",
		// "` so it continues this list.
		_builder.append("    ");
		_builder.append("Rte_");
		String _name_4 = c.getName();
		_builder.append(_name_4, "    ");
		_builder.append("_Interface()");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		_builder.append(", ");
		_builder.append(COMP, "    ");
		_builder.append(" (component)");
		_builder.newLineIfNotEmpty();
		{
			// One fragment of buffer initializers per non-server port. `toSet` collapses identical
			// fragment strings, so two ports producing the same text add it once. `join`
			// concatenates the fragments with no separator, relying on each fragment's own leading
			// comma.
			List<PortItem> _allPortItems = this.portItemsUtil
					.allPortItems(c);
			final Functions.Function1<PortItem, Boolean> _function = new Functions.Function1<PortItem, Boolean>() {
				public Boolean apply(PortItem it) {
					return Boolean.valueOf((!(it instanceof ServerPortItem)));
				}
			};
			
			Iterable<PortItem> _filter = IterableExtensions
					.filter(_allPortItems, _function);
			final Functions.Function1<PortItem, String> _function_1 = new Functions.Function1<PortItem, String>() {
				public String apply(PortItem it) {
					CharSequence buffersArgs = BufferDecoratorImplGen.this
							.createBuffersArgs(it);
					return buffersArgs.toString();
				}
			};
			Iterable<String> _map = IterableExtensions
					.map(_filter, _function_1);
			Set<String> _set = IterableExtensions.toSet(_map);
			String _join = IterableExtensions.join(_set);
			_builder.append(_join, "");
		}
		_builder.newLineIfNotEmpty();
		{
			// Return-value buffer initializers, built the same way. `createBuffersReturnType`
			// yields an empty string for ports whose call returns `void` or a complex type, so
			// those ports add nothing.
			List<PortItem> _allPortItems_1 = this.portItemsUtil
					.allPortItems(c);
			final Functions.Function1<PortItem, Boolean> _function_2 = new Functions.Function1<PortItem, Boolean>() {
				public Boolean apply(PortItem it) {
					return Boolean.valueOf((!(it instanceof ServerPortItem)));
				}
			};
			Iterable<PortItem> _filter_1 = IterableExtensions
					.filter(_allPortItems_1, _function_2);
			final Functions.Function1<PortItem, String> _function_3 = new Functions.Function1<PortItem, String>() {
				public String apply(PortItem it) {
					CharSequence _returnTypeBuffers = BufferDecoratorImplGen.this
							.createBuffersReturnType(it);
					return _returnTypeBuffers.toString();
				}
			};
			Iterable<String> _map_1 = IterableExtensions.map(
					_filter_1, _function_3);
			Set<String> _set_1 = IterableExtensions.toSet(_map_1);
			String _join_1 = IterableExtensions.join(_set_1);
			_builder.append(_join_1, "");
		}
		_builder.newLineIfNotEmpty();
		// Constructor body. It installs gmock defaults so that calling an implicit-write-reference
		// function on the decorator returns the address of its own buffer.
		_builder.append("{");
		_builder.newLine();
		{
			// Without AUTOSAR 4, the first variant of the defaults goes inside the
			// `RTE_PTR2ARRAYBASETYPE_PASSING` branch. The second block below then fills the
			// `#else` branch.
			boolean _isAutosar4 = this.dtExt.isAutosar4();
			boolean _not = (!_isAutosar4);
			if (_not) {
				_builder.append("    ");
				_builder.append("#ifdef RTE_PTR2ARRAYBASETYPE_PASSING");
				_builder.newLine();
				{
					List<PortItem> _allPortItems_2 = this.portItemsUtil
							.allPortItems(c);
					Iterable<ImplicitSenderPortItem> _filter_2 = Iterables
							.filter(_allPortItems_2,
									ImplicitSenderPortItem.class);
					// Emits one `ON_CALL(*this, <ref
					// impl>()).WillByDefault(::testing::Return(...));` per implicit sender port.
					for (ImplicitSenderPortItem pi : _filter_2) {
						_builder.append("    ");
						_builder.append("ON_CALL(*this,");
						CharSequence _rteIWriteRefImpl = this.implGenerator
								.rteIWriteRefImpl(pi);
						_builder.append(_rteIWriteRefImpl, "    ");
						_builder
								.append("()).WillByDefault(::testing::Return(");
						{
							DataElement _dataElement = pi.getDataElement();
							DataType _type = _dataElement.getType();
							// The `&` is omitted when the data element is an array, because a C++
							// array name already converts to a pointer to its first element.
							// Scalars and records need their address taken.
							boolean _not_1 = (!(_type instanceof ArrayType));
							if (_not_1) {
								_builder.append("&");
							}
						}
						CharSequence _signaturetName = this.implGenerator
								.getSignaturetName(pi);
						// The buffer name is built literally as `_` + signature name + `_Buf`; a
						// signature `Sig` gives `_Sig_Buf`. This must match the name produced
						// through `privateBufferTemplate`, or the generated C++ will not compile.
						String _plus_5 = ("_" + _signaturetName + "_Buf");
						_builder.append(_plus_5, "    ");
						_builder.append("));");
						_builder.newLineIfNotEmpty();
					}
				}
				_builder.append("    ");
				_builder.append("#else // RTE_PTR2ARRAYBASETYPE_PASSING");
				_builder.newLine();
			}
		}
		{
			// Second variant of the defaults, which always takes the address with `&`. In
			// non-AUTOSAR-4 output it lands in the `#else` branch. In AUTOSAR 4 output no
			// preprocessor lines are written, so this is the only variant present.
			List<PortItem> _allPortItems_3 = this.portItemsUtil
					.allPortItems(c);
			Iterable<ImplicitSenderPortItem> _filter_3 = Iterables
					.filter(_allPortItems_3,
							ImplicitSenderPortItem.class);
			for (ImplicitSenderPortItem pi_1 : _filter_3) {
				_builder.append("    ");
				_builder.append("ON_CALL(*this,");
				CharSequence _rteIWriteRefImpl_1 = this.implGenerator
						.rteIWriteRefImpl(pi_1);
				_builder.append(_rteIWriteRefImpl_1, "    ");
				_builder.append("()).WillByDefault(::testing::Return(&");
				CharSequence _signaturetName_1 = this.implGenerator
						.getSignaturetName(pi_1);
				String _plus_6 = ("_" + _signaturetName_1 + "_Buf");
				_builder.append(_plus_6, "    ");
				_builder.append("));");
				_builder.newLineIfNotEmpty();
			}
		}
		{
			// Closes the conditional opened above; this runs only under the same non-AUTOSAR-4
			// condition, so the `#ifdef`/`#else`/`#endif` lines stay balanced.
			boolean _isAutosar4_1 = this.dtExt.isAutosar4();
			boolean _not_2 = (!_isAutosar4_1);
			if (_not_2) {
				_builder.append("    ");
				_builder.append("#endif // RTE_PTR2ARRAYBASETYPE_PASSING");
				_builder.newLine();
			}
		}
		_builder.append("}");
		_builder.newLine();
		{
			// Buffer accessor methods, one fragment per non-server port, with identical fragments
			// collapsed by the set. Each `accesBufferOps` overload saves and restores the shared
			// type-passing flag itself, so this section leaves the flag unchanged.
			List<PortItem> _allPortItems_4 = this.portItemsUtil
					.allPortItems(c);
			final Functions.Function1<PortItem, Boolean> _function_4 = new Functions.Function1<PortItem, Boolean>() {
				public Boolean apply(PortItem it) {
					return Boolean.valueOf((!(it instanceof ServerPortItem)));
				}
			};
			Iterable<PortItem> _filter_4 = IterableExtensions
					.filter(_allPortItems_4, _function_4);
			final Functions.Function1<PortItem, String> _function_5 = new Functions.Function1<PortItem, String>() {
				public String apply(PortItem it) {
					return BufferDecoratorImplGen.this.accesBufferOps(it, c);
				}
			};
			Iterable<String> _map_2 = IterableExtensions
					.map(_filter_4, _function_5);
			Set<String> _set_2 = IterableExtensions.toSet(_map_2);
			String _join_2 = IterableExtensions.join(_set_2);
			_builder.append(_join_2, "");
		}
		_builder.newLineIfNotEmpty();
		{
			// Return-value getters per non-server port. Trigger kinds and ports whose API returns
			// `void` contribute empty text.
			List<PortItem> _allPortItems_5 = this.portItemsUtil
					.allPortItems(c);
			final Functions.Function1<PortItem, Boolean> _function_6 = new Functions.Function1<PortItem, Boolean>() {
				public Boolean apply(PortItem it) {
					return Boolean.valueOf((!(it instanceof ServerPortItem)));
				}
			};
			Iterable<PortItem> _filter_5 = IterableExtensions
					.filter(_allPortItems_5, _function_6);
			final Functions.Function1<PortItem, CharSequence> _function_7 = new Functions.Function1<PortItem, CharSequence>() {
				public CharSequence apply(PortItem it) {
					return BufferDecoratorImplGen.this.createRteOpsReturn(it,
							c);
				}
			};
			Iterable<CharSequence> _map_3 = IterableExtensions.map(
					_filter_5, _function_7);
			Set<CharSequence> _set_3 = IterableExtensions.toSet(_map_3);
			String _join_3 = IterableExtensions.join(_set_3);
			_builder.append(_join_3, "");
		}
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("/////////////////////////////////////////");
		_builder.newLine();
		_builder.append("// Overwritten mock functions. Delegates and writes buffer values.");
		_builder.newLine();
		_builder.newLine();
		{
			// Non-AUTOSAR-4 case. The flag is switched on before the per-instance-memory, port and
			// runnable functions are rendered, because those renderers read it through `dtExt`
			// while producing type text. It is switched back to `false` before the `#else` copy,
			// not restored to its prior value.
			boolean _isAutosar4_2 = this.dtExt.isAutosar4();
			boolean _not_3 = (!_isAutosar4_2);
			if (_not_3) {
				_builder.append("#ifdef RTE_PTR2ARRAYBASETYPE_PASSING");
				_builder.newLine();
				this.dtExt.setArrayBaseTypePassing(true);
				_builder.newLineIfNotEmpty();
				// One forwarding function per per-instance memory. These are joined directly
				// without a set, so each memory yields its own function.
				EList<PerInstanceMemory> _perInstanceMemories = c
						.getPerInstanceMemories();
				final Functions.Function1<PerInstanceMemory, CharSequence> _function_8 = new Functions.Function1<PerInstanceMemory, CharSequence>() {
					public CharSequence apply(PerInstanceMemory it) {
						return BufferDecoratorImplGen.this
								.decoratorFunctionsPim(it, c);
					}
				};
				List<CharSequence> _map_4 = ListExtensions.map(
						_perInstanceMemories, _function_8);
				String _join_4 = IterableExtensions.join(_map_4);
				_builder.append(_join_4, "");
				_builder.newLineIfNotEmpty();
				{
					// Overridden port functions, with identical texts collapsed by the set so each
					// definition appears once.
					List<PortItem> _allPortItems_6 = this.portItemsUtil
							.allPortItems(c);
					final Functions.Function1<PortItem, Boolean> _function_9 = new Functions.Function1<PortItem, Boolean>() {
						public Boolean apply(PortItem it) {
							return Boolean
									.valueOf(
											(!(it instanceof ServerPortItem)));
						}
					};
					Iterable<PortItem> _filter_6 = IterableExtensions
							.filter(_allPortItems_6, _function_9);
					final Functions.Function1<PortItem, String> _function_10 = new Functions.Function1<PortItem, String>() {
						public String apply(PortItem it) {
							CharSequence _decoratorFunctions_1 = BufferDecoratorImplGen.this
									.decoratorFunctions(it, c);
							return _decoratorFunctions_1.toString();
						}
					};
					Iterable<String> _map_5 = IterableExtensions.map(
							_filter_6, _function_10);
					Set<String> _set_4 = IterableExtensions.toSet(_map_5);
					String _join_5 = IterableExtensions.join(_set_4);
					_builder.append(_join_5, "");
				}
				_builder.newLineIfNotEmpty();
				{
					// The IRV overrides of every runnable, qualified with `Rte_` + component name
					// + `_` + `BDECORATOR`. Each runnable returns several fragments, and
					// `Iterables.concat` flattens them before the join.
					EList<org.artop.arunit.Runnable> _runnables = c
							.getRunnables();
					final Functions.Function1<org.artop.arunit.Runnable, Iterable<CharSequence>> _function_11 = new Functions.Function1<org.artop.arunit.Runnable, Iterable<CharSequence>>() {
						public Iterable<CharSequence> apply(
								org.artop.arunit.Runnable it) {
							String _name = c.getName();
							String _plus = ("Rte_" + _name);
							String _plus_1 = (_plus + "_");
							String _plus_2 = (_plus_1 + BufferDecoratorGen.BDECORATOR);
							return BufferDecoratorImplGen.this.runnableExt
									.overrideVirtualMethodsIrv(
											it, _plus_2);
						}
					};
					List<Iterable<CharSequence>> _map_6 = ListExtensions
							.map(_runnables, _function_11);
					Iterable<CharSequence> _flatten = Iterables.concat(_map_6);
					String _join_6 = IterableExtensions.join(_flatten);
					_builder.append(_join_6, "");
				}
				_builder.newLineIfNotEmpty();
				// Turns the flag off so the `#else` copy below renders with the alternative type
				// form.
				this.dtExt.setArrayBaseTypePassing(false);
				_builder.newLineIfNotEmpty();
				_builder.append("#else // RTE_PTR2ARRAYBASETYPE_PASSING");
				_builder.newLine();
			}
		}
		// Second copy of the overridden functions. In non-AUTOSAR-4 output it forms the `#else`
		// branch and is rendered with the flag off. In AUTOSAR 4 output it is the only copy, and
		// it uses whatever flag value `dtExt` already held, since this path never sets it.
		EList<PerInstanceMemory> _perInstanceMemories_1 = c
				.getPerInstanceMemories();
		final Functions.Function1<PerInstanceMemory, CharSequence> _function_12 = new Functions.Function1<PerInstanceMemory, CharSequence>() {
			public CharSequence apply(PerInstanceMemory it) {
				return BufferDecoratorImplGen.this.decoratorFunctionsPim(
						it, c);
			}
		};
		List<CharSequence> _map_7 = ListExtensions.map(
				_perInstanceMemories_1, _function_12);
		String _join_7 = IterableExtensions.join(_map_7);
		_builder.append(_join_7, "");
		_builder.newLineIfNotEmpty();
		{
			List<PortItem> _allPortItems_7 = this.portItemsUtil
					.allPortItems(c);
			final Functions.Function1<PortItem, Boolean> _function_13 = new Functions.Function1<PortItem, Boolean>() {
				public Boolean apply(PortItem it) {
					return Boolean
							.valueOf((!(it instanceof ServerPortItem)));
				}
			};
			Iterable<PortItem> _filter_7 = IterableExtensions
					.filter(_allPortItems_7, _function_13);
			final Functions.Function1<PortItem, String> _function_14 = new Functions.Function1<PortItem, String>() {
				public String apply(PortItem it) {
					CharSequence _decoratorFunctions_1 = BufferDecoratorImplGen.this
							.decoratorFunctions(it, c);
					return _decoratorFunctions_1.toString();
				}
			};
			Iterable<String> _map_8 = IterableExtensions.map(
					_filter_7, _function_14);
			Set<String> _set_5 = IterableExtensions.toSet(_map_8);
			String _join_8 = IterableExtensions.join(_set_5);
			_builder.append(_join_8, "");
		}
		_builder.newLineIfNotEmpty();
		{
			EList<org.artop.arunit.Runnable> _runnables_1 = c
					.getRunnables();
			final Functions.Function1<org.artop.arunit.Runnable, Iterable<CharSequence>> _function_15 = new Functions.Function1<org.artop.arunit.Runnable, Iterable<CharSequence>>() {
				public Iterable<CharSequence> apply(
						org.artop.arunit.Runnable it) {
					String _name = c.getName();
					String _plus = ("Rte_" + _name);
					String _plus_1 = (_plus + "_");
					String _plus_2 = (_plus_1 + BufferDecoratorGen.BDECORATOR);
					return BufferDecoratorImplGen.this.runnableExt
							.overrideVirtualMethodsIrv(it,
									_plus_2);
				}
			};
			List<Iterable<CharSequence>> _map_9 = ListExtensions.map(
					_runnables_1, _function_15);
			Iterable<CharSequence> _flatten_1 = Iterables.concat(_map_9);
			String _join_9 = IterableExtensions.join(_flatten_1);
			_builder.append(_join_9, "");
		}
		_builder.newLineIfNotEmpty();
		{
			// Closes the conditional only when it was opened, mirroring the check made before
			// `#ifdef`.
			boolean _isAutosar4_3 = this.dtExt.isAutosar4();
			boolean _not_4 = (!_isAutosar4_3);
			if (_not_4) {
				_builder.append("#endif // RTE_PTR2ARRAYBASETYPE_PASSING");
				_builder.newLine();
			}
		}
		return _builder;
	}

	/**
	 * Constructor initializers for a non-client port. The port's argument types are filtered to
	 * drop `ComplexType`s, and for each remaining type one line `, <private buffer> (0)` is
	 * written. The buffer name comes only from the signature and the fixed suffix `Buf`, so the
	 * types decide just how many entries appear. An empty or all-complex type list yields an empty
	 * fragment.
	 */
	protected CharSequence _createBuffersArgs(PortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		{
			List<DataType> _argumentsTypes = this.argExt
					.getArgumentsTypes(pi);
			final Functions.Function1<DataType, Boolean> _function = new Functions.Function1<DataType, Boolean>() {
				public Boolean apply(DataType it) {
					return Boolean
							.valueOf((!(it instanceof ComplexType)));
				}
			};
			Iterable<DataType> _filter = IterableExtensions.filter(
					_argumentsTypes, _function);
			final Functions.Function1<DataType, String> _function_1 = new Functions.Function1<DataType, String>() {
				public String apply(DataType it) {
					return it.getName();
				}
			};
			Iterable<String> _map = IterableExtensions.map(_filter,
					_function_1);
			for (final String s : _map) {
				_builder.append(", ");
				CharSequence _signaturetName = this.implGenerator
						.getSignaturetName(pi);
				String _string = _signaturetName.toString();
				CharSequence _apply = this.privateBufferTemplate.apply("",
						_string, "Buf");
				_builder.append(_apply, "");
				_builder.append(" (0)");
				_builder.newLineIfNotEmpty();
			}
		}
		return _builder;
	}

	/**
	 * Client ports get one initializer per operation argument whose type is not complex. Unlike
	 * the generic overload, each buffer name includes the argument name through `printBufferArg`,
	 * so arguments `a` and `b` get distinct members.
	 */
	protected CharSequence _createBuffersArgs(ClientPortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		Operation _operation = pi.getOperation();
		EList<Argument> _arguments = _operation.getArguments();
		final Functions.Function1<Argument, Boolean> _function = new Functions.Function1<Argument, Boolean>() {
			public Boolean apply(Argument it) {
				DataType _type = it.getType();
				return Boolean.valueOf((!(_type instanceof ComplexType)));
			}
		};
		Iterable<Argument> _filter = IterableExtensions.filter(_arguments,
				_function);
		for (final Argument arg : _filter) {
			_builder.append(", ");
			CharSequence _printBufferArg = this
					.printBufferArg(pi, arg);
			_builder.append(_printBufferArg, "");
			_builder.append(" (0)");
			_builder.newLineIfNotEmpty();
		}
		return _builder;
	}

	/**
	 * The one place that builds a client argument's buffer name: `privateBufferTemplate("",
	 * signature, argName + "_Buf")`. Initializers in `_createBuffersArgs` and copies in
	 * `bufferMoreThan11Arg` both call it, which keeps their member names identical.
	 */
	private CharSequence printBufferArg(ClientPortItem pi, Argument arg) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _signaturetName = this.implGenerator
				.getSignaturetName(pi);
		String _string = _signaturetName.toString();
		String _name = arg.getName();
		String _plus = (_name + "_Buf");
		CharSequence _apply = this.privateBufferTemplate.apply("",
				_string, _plus);
		_builder.append(_apply, "");
		return _builder;
	}

	/**
	 * Writes a return-value initializer `,<buffer> (0)` only when the printed return type is not
	 * `"void"` and the API return data type is not complex. The manual short-circuit evaluates
	 * `apiReturnTypeType` only for non-void returns.
	 */
	public CharSequence createBuffersReturnType(PortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		boolean _and = false;
		CharSequence _returnType = this.implGenerator.returnType(pi);
		String _string = _returnType.toString();
		boolean _equals = _string.equals("void");
		boolean _not = (!_equals);
		if (!_not) {
			_and = false;
		} else {
			DataType _apiReturnTypeType = this.implGenerator
					.apiReturnTypeType(pi);
			boolean _not_1 = (!(_apiReturnTypeType instanceof ComplexType));
			_and = _not_1;
		}
		if (_and) {
			_builder.append(",");
			CharSequence _printReturnType = this.printReturnType(pi);
			_builder.append(_printReturnType, "");
			_builder.append(" (0)");
			_builder.newLineIfNotEmpty();
		}
		return _builder;
	}

	/**
	 * Name of the return-value buffer: `privateBufferTemplate` applied with the signature and the
	 * suffix `ReturnValue`. The initializer and the assignment in `_decoratorFunctions` both rely
	 * on this name.
	 */
	protected CharSequence printReturnType(PortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _signaturetName = this.implGenerator
				.getSignaturetName(pi);
		String _string = _signaturetName.toString();
		CharSequence _apply = this.privateBufferTemplate.apply("", _string,
				"ReturnValue");
		_builder.append(_apply, "");
		return _builder;
	}

	/**
	 * Out-of-class definition of the override for a generic port: return type,
	 * `Rte_<comp>_<BDECORATOR>::`, signature name and argument list, with a body from
	 * `createDecoratorFunction` indented four spaces.
	 */
	protected CharSequence _decoratorFunctions(PortItem pi,
			ComponentType c) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _returnType = this.implGenerator.returnType(pi);
		_builder.append(_returnType, "");
		_builder.append(" ");
		String _name = c.getName();
		CharSequence _cvQualifier = this.cvQualifier(_name);
		String _string = _cvQualifier.toString();
		_builder.append(_string, "");
		_builder.append(" ");
		CharSequence _signaturetName = this.implGenerator
				.getSignaturetName(pi);
		_builder.append(_signaturetName, "");
		_builder.append(" (");
		CharSequence _arguments = this.implGenerator.arguments(pi);
		_builder.append(_arguments, "");
		_builder.append(")");
		_builder.newLineIfNotEmpty();
		_builder.append("{");
		_builder.newLine();
		_builder.append("    ");
		CharSequence _createDecoratorFunction = this
				.createDecoratorFunction(pi, c);
		_builder.append(_createDecoratorFunction, "    ");
		_builder.newLineIfNotEmpty();
		_builder.append("}");
		_builder.newLine();
		return _builder;
	}

	/**
	 * Trigger receiver ports get no override. The empty text still enters the set in `generate`,
	 * where it adds nothing to the joined output.
	 */
	protected CharSequence _decoratorFunctions(
			TriggerReceiverPortItem pi, ComponentType c) {
		StringConcatenation _builder = new StringConcatenation();
		// ignore
		return _builder;
	}

	/**
	 * Client ports use the same definition header as generic ports. The body depends on the
	 * parameter count reported by `implGenerator`.
	 */
	protected CharSequence _decoratorFunctions(ClientPortItem pi,
			ComponentType c) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _returnType = this.implGenerator.returnType(pi);
		_builder.append(_returnType, "");
		_builder.append(" ");
		String _name = c.getName();
		CharSequence _cvQualifier = this.cvQualifier(_name);
		String _string = _cvQualifier.toString();
		_builder.append(_string, "");
		_builder.append(" ");
		CharSequence _signaturetName = this.implGenerator
				.getSignaturetName(pi);
		_builder.append(_signaturetName, "");
		_builder.append(" (");
		CharSequence _arguments = this.implGenerator.arguments(pi);
		_builder.append(_arguments, "");
		_builder.append(")");
		_builder.newLineIfNotEmpty();
		_builder.append("{");
		_builder.newLine();
		{
			int _calculateParameterNumber = this.implGenerator
					.calculateParameterNumber(pi);
			// The comparison is strict: a client call with 10 parameters takes the generic `else`
			// path, and 11 or more take the container path.
			boolean _greaterThan = (_calculateParameterNumber > 10);
			if (_greaterThan) {
				_builder.append("    ");
				CharSequence _returnType_1 = this.implGenerator.returnType(pi);
				_builder.append(_returnType_1, "    ");
				// Writes the member name `_component` literally instead of using `COMP`. Both
				// produce the same text today, but renaming `COMP` would also require changing
				// this line.
				_builder
						.append(" _returnValue = _component->", "    ");
				CharSequence _signaturetName_1 = this.implGenerator
						.getSignaturetName(pi);
				_builder.append(_signaturetName_1, "    ");
				_builder.append("(");
				_builder.append("container", "    ");
				_builder.append(");");
				_builder.newLineIfNotEmpty();
				_builder.append("    ");
				// One copy statement per operation argument, each reading from a field of
				// `container`, joined by newlines. All arguments are copied here, including
				// complex ones.
				Operation _operation = pi.getOperation();
				EList<Argument> _arguments_1 = _operation.getArguments();
				final Functions.Function1<Argument, CharSequence> _function = new Functions.Function1<Argument, CharSequence>() {
					public CharSequence apply(Argument it) {
						return BufferDecoratorImplGen.this
								.bufferMoreThan11Arg(pi, it);
					}
				};
				List<CharSequence> _map = ListExtensions.map(
						_arguments_1, _function);
				String _join = IterableExtensions.join(_map, "\n");
				_builder.append(_join, "    ");
				_builder.newLineIfNotEmpty();
				_builder.append("    ");
				// Stores the forwarded result in the return-value buffer before returning it, so
				// the getter from `createRteOpsReturn` sees the latest call.
				CharSequence _printReturnType = this.printReturnType(pi);
				_builder.append(_printReturnType, "    ");
				_builder.append(" = _returnValue;");
				_builder.newLineIfNotEmpty();
				_builder.append("    ");
				_builder.append("return _returnValue;");
				_builder.newLine();
			} else {
				_builder.append("    ");
				CharSequence _createDecoratorFunction = this
						.createDecoratorFunction(pi, c);
				_builder.append(_createDecoratorFunction, "    ");
				_builder.newLineIfNotEmpty();
			}
		}
		_builder.append("}");
		_builder.newLine();
		return _builder;
	}

	/**
	 * Builds the byte count for a client-argument `memcpy`. The default is `sizeof(<arg type
	 * name>)`. A special-argument entry keyed by the port signature can replace it. The result
	 * always ends with a C comment naming which rule applied.
	 */
	public String memcpyLengthParameter(
			HashMap<String, Integer> _specificArguments, ClientPortItem pi,
			Argument arg, String argumentExtension) {
		StringConcatenation _lengthParamBuilder0 = new StringConcatenation();
		_lengthParamBuilder0.append("sizeof(");
		DataType _type = arg.getType();
		String _name = _type.getName();
		_lengthParamBuilder0.append(_name, "");
		_lengthParamBuilder0.append(")");
		String _lengthParameter = _lengthParamBuilder0.toString();
		CharSequence _signaturetName_1 = this.implGenerator
				.getSignaturetName(pi);
		String _portSignature = _signaturetName_1.toString();
		String _comment = "ORIG MEMCPY";
		boolean _containsKey = _specificArguments.containsKey(_portSignature);
		if (_containsKey) {
			String _specificDefinedLengthArgument = this.specHelper
					.getSpecificDefinedLengthArgument(_specificArguments,
							pi, arg);
			String _directLengthParameter = _specificDefinedLengthArgument;
			boolean _notEquals = (!Objects.equal(argumentExtension, null));
			// The helper's length expression is prefixed only when both it and the extension are
			// non-null. With extension `container` and helper result `len`, the expression becomes
			// `container.len`. `_safeToBufferPrint` passes `null`, so there it stays `len`.
			if (_notEquals && _directLengthParameter != null) {
				_directLengthParameter = ((argumentExtension + ".")
						+ _directLengthParameter);
			}
			boolean _notEquals_1 = (!Objects.equal(
					_directLengthParameter, null));
			// If the helper returned `null`, the default `sizeof` text and the `ORIG MEMCPY` tag
			// are kept even though the port has an entry.
			if (_notEquals_1) {
				Integer _get = _specificArguments.get(_portSignature);
				boolean _equals = ((_get).intValue() == 1);
				if (_equals) {
					_lengthParameter = _directLengthParameter;
					_comment = "SPECIFIC DID MEMCPY";
				} else {
					_lengthParameter = (((("std::min(static_cast<size_t>(" + _lengthParameter)
							+ "),static_cast<size_t>(")
							+ _directLengthParameter) + "))");
					_comment = "SPECIFIC MIN MEMCPY";
				}
			}
		}
		return (_lengthParameter + (" /* " + _comment + " */"));
	}

	/**
	 * Copy statement for one client argument in the container path. Arrays are copied with
	 * `memcpy` from `container.<arg>`, using a length prefixed with `container`. Records are
	 * assigned from `*container.<arg>`. Other types are assigned from `container.<arg>`,
	 * dereferenced unless the argument direction is `IN`.
	 */
	protected CharSequence bufferMoreThan11Arg(ClientPortItem pi,
			Argument arg) {
		HashMap<String, Integer> _clientPortSpecialArguments = this.specHelper
				.getClientPortSpecialArguments(pi);
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("// copy to buffer for client port");
		_builder.newLine();
		{
			DataType _type = arg.getType();
			if ((_type instanceof ArrayType)) {
				StringConcatenation _builder_1 = new StringConcatenation();
				CharSequence _printBufferArg = this.printBufferArg(pi, arg);
				_builder_1.append(_printBufferArg, "");
				StringConcatenation _builder_2 = new StringConcatenation();
				_builder_2.append("container", "");
				_builder_2.append(".");
				String _name = arg.getName();
				_builder_2.append(_name, "");
				StringConcatenation _builder_3 = new StringConcatenation();
				String _memcpyLengthParameter = this.memcpyLengthParameter(
						_clientPortSpecialArguments, pi, arg, "container");
				_builder_3.append(_memcpyLengthParameter, "");
				CharSequence _safeMemCpy = this.safeMemCpy(
						_builder_1.toString(), _builder_2.toString(),
						_builder_3.toString());
				_builder.append(_safeMemCpy, "");
				_builder.newLineIfNotEmpty();
			} else {
				DataType _type_1 = arg.getType();
				if ((_type_1 instanceof RecordType)) {
					CharSequence _printBufferArg_1 = this.printBufferArg(pi,
							arg);
					_builder.append(_printBufferArg_1, "");
					_builder.append(" = *");
					_builder.append("container", "");
					_builder.append(".");
					String _name_1 = arg.getName();
					_builder.append(_name_1, "");
					_builder.append(";");
					_builder.newLineIfNotEmpty();
				} else {
					CharSequence _printBufferArg_2 = this.printBufferArg(pi,
							arg);
					_builder.append(_printBufferArg_2, "");
					_builder.append(" = ");
					{
						// `IN` arguments are read by value. Every other direction kind gets a
						// leading `*`, because the field is then treated as a pointer.
						ArgumentDirectionKind _direction = arg.getDirection();
						boolean _notEquals = (!Objects.equal(_direction,
								ArgumentDirectionKind.IN));
						if (_notEquals) {
							_builder.append("*");
						}
					}
					_builder.append("container", "");
					_builder.append(".");
					String _name_2 = arg.getName();
					_builder.append(_name_2, "");
					_builder.append(";");
					_builder.newLineIfNotEmpty();
				}
			}
		}
		return _builder;
	}

	/**
	 * Copies each client operation argument into its own buffer after the call is forwarded, using
	 * the raw parameter names. Every argument is handled, complex ones included, and a blank line
	 * ends the block.
	 */
	protected CharSequence _safeToBufferPrint(ClientPortItem pi) {
		HashMap<String, Integer> _clientPortSpecialArguments = this.specHelper
				.getClientPortSpecialArguments(pi);
		StringConcatenation _builder = new StringConcatenation();
		Operation _operation = pi.getOperation();
		EList<Argument> _arguments = _operation.getArguments();
		for (final Argument arg : _arguments) {
			{
				DataType _type = arg.getType();
				if ((_type instanceof ArrayType)) {
					_builder.append("// ");
					DataType _type_1 = arg.getType();
					// For arrays, a C++ line comment holding the string form of the array type's
					// source object is written before the `memcpy`.
					EObject _source = ((ArrayType) _type_1).getSource();
					_builder.append(_source, "");
					_builder.newLineIfNotEmpty();
					StringConcatenation _builder_1 = new StringConcatenation();
					CharSequence _signaturetName = this.implGenerator
							.getSignaturetName(pi);
					String _string = _signaturetName.toString();
					String _name = arg.getName();
					String _plus = (_name + "_Buf");
					CharSequence _apply = this.privateBufferTemplate.apply(
							"", _string, _plus);
					_builder_1.append(_apply, "");
					String _name_1 = arg.getName();
					StringConcatenation _builder_2 = new StringConcatenation();
					// Passes `null` as the extension, so any special length expression is used as
					// written, without a `container.` prefix.
					String _memcpyLengthParameter = this
							.memcpyLengthParameter(_clientPortSpecialArguments,
									pi, arg, null);
					_builder_2.append(_memcpyLengthParameter, "");
					CharSequence _safeMemCpy = this.safeMemCpy(
							_builder_1.toString(), _name_1,
							_builder_2.toString());
					_builder.append(_safeMemCpy, "");
					_builder.newLineIfNotEmpty();
				} else {
					DataType _type_2 = arg.getType();
					if ((_type_2 instanceof RecordType)) {
						CharSequence _signaturetName_1 = this.implGenerator
								.getSignaturetName(pi);
						String _string_1 = _signaturetName_1.toString();
						String _name_2 = arg.getName();
						String _plus_1 = (_name_2 + "_Buf");
						CharSequence _apply_1 = this.privateBufferTemplate
								.apply("", _string_1, _plus_1);
						_builder.append(_apply_1, "");
						_builder.append(" = *");
						String _name_3 = arg.getName();
						_builder.append(_name_3, "");
						_builder.append(";");
						_builder.newLineIfNotEmpty();
					} else {
						CharSequence _signaturetName_2 = this.implGenerator
								.getSignaturetName(pi);
						String _string_2 = _signaturetName_2.toString();
						String _name_4 = arg.getName();
						String _plus_2 = (_name_4 + "_Buf");
						CharSequence _apply_2 = this.privateBufferTemplate
								.apply("", _string_2, _plus_2);
						_builder.append(_apply_2, "");
						_builder.append(" = ");
						{
							ArgumentDirectionKind _direction = arg
									.getDirection();
							// Same direction rule as in `bufferMoreThan11Arg`: only `IN` arguments
							// are assigned without dereferencing.
							boolean _notEquals = (!Objects.equal(_direction,
									ArgumentDirectionKind.IN));
							if (_notEquals) {
								_builder.append("*");
							}
						}
						String _name_5 = arg.getName();
						_builder.append(_name_5, "");
						_builder.append(";");
						_builder.newLineIfNotEmpty();
					}
				}
			}
		}
		_builder.newLine();
		return _builder;
	}

	/**
	 * Body of a forwarding override. It calls `_component-><signature>(...)`, keeps the result in
	 * `_returnValue` unless the return type text is `"void"`, writes argument buffers when the
	 * call has arguments, stores the result in the return-value buffer, and returns it. For `void`
	 * returns, no local is declared and no return is written.
	 */
	protected CharSequence createDecoratorFunction(PortItem pi,
			ComponentType c) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _returnType = this.implGenerator.returnType(pi);
		String _string = _returnType.toString();
		final boolean isRetTypeVoid = _string.equals("void");
		_builder.newLineIfNotEmpty();
		String _argumentsImpl = this.argExt.getArgumentsImpl(pi);
		String _string_1 = _argumentsImpl.toString();
		String _trim = _string_1.trim();
		// The argument text is trimmed before comparing with `"void"`, so surrounding whitespace
		// still counts as a parameterless call. In that case nothing is copied into argument
		// buffers.
		boolean _equals = _trim.equals("void");
		if (_equals) {
			{
				if ((!isRetTypeVoid)) {
					CharSequence _returnType_1 = this.implGenerator
							.returnType(pi);
					_builder.append(_returnType_1, "");
					_builder.append(" _returnValue = ");
				}
			}
			_builder.append(this.COMP, "");
			_builder.append("->");
			CharSequence _signaturetName = this.implGenerator
					.getSignaturetName(pi);
			_builder.append(_signaturetName, "");
			_builder.append("();");
			_builder.newLineIfNotEmpty();
		} else {
			{
				if ((!isRetTypeVoid)) {
					CharSequence _returnType_2 = this.implGenerator
							.returnType(pi);
					_builder.append(_returnType_2, "");
					_builder.append(" _returnValue = ");
				}
			}
			_builder.append(this.COMP, "");
			_builder.append("->");
			CharSequence _signaturetName_1 = this.implGenerator
					.getSignaturetName(pi);
			_builder.append(_signaturetName_1, "");
			_builder.append("(");
			String _argumentsImpl_1 = this.argExt.getArgumentsImpl(pi);
			_builder.append(_argumentsImpl_1, "");
			_builder.append(");");
			_builder.newLineIfNotEmpty();
			_builder.append("// save to buffer ...");
			_builder.newLine();
			// Delegates to `safeToBuffer`, which dispatches on the port kind. A port kind outside
			// the seven `safeToBufferPrint` branches raises `IllegalArgumentException` here.
			CharSequence _safeToBuffer = this.safeToBuffer(pi);
			_builder.append(_safeToBuffer, "");
			_builder.newLineIfNotEmpty();
		}
		{
			if ((!isRetTypeVoid)) {
				{
					DataType _apiReturnTypeType = this.implGenerator
							.apiReturnTypeType(pi);
					// Arrays are copied with `memcpy`, using the element base type size times the
					// dimension product. If `resolveBaseType` yields `uint8` and
					// `multiplyDimensions` yields 8, the size text is `sizeof(uint8)*8`.
					if ((_apiReturnTypeType instanceof ArrayType)) {
						_builder.append("// save returned array to buffer");
						_builder.newLine();
						StringConcatenation _builder_1 = new StringConcatenation();
						CharSequence _signaturetName_2 = this.implGenerator
								.getSignaturetName(pi);
						String _string_2 = _signaturetName_2.toString();
						CharSequence _apply = this.privateBufferTemplate
								.apply("", _string_2, "ReturnValue");
						_builder_1.append(_apply, "");
						StringConcatenation _builder_2 = new StringConcatenation();
						_builder_2.append("_returnValue");
						StringConcatenation _builder_3 = new StringConcatenation();
						_builder_3.append("sizeof(");
						DataType _apiReturnTypeType_1 = this.implGenerator
								.apiReturnTypeType(pi);
						String _resolveBaseType = this.dtExt
								.resolveBaseType(((ArrayType) _apiReturnTypeType_1));
						_builder_3.append(_resolveBaseType, "");
						_builder_3.append(")*");
						DataType _apiReturnTypeType_2 = this.implGenerator
								.apiReturnTypeType(pi);
						int _multiplyDimensions = this.dtExt
								.multiplyDimensions(((ArrayType) _apiReturnTypeType_2));
						_builder_3.append(_multiplyDimensions, "");
						CharSequence _safeMemCpy = this.safeMemCpy(
								_builder_1.toString(), _builder_2.toString(),
								_builder_3.toString());
						_builder.append(_safeMemCpy, "");
						_builder.newLineIfNotEmpty();
					} else {
						DataType _apiReturnTypeType_3 = this.implGenerator
								.apiReturnTypeType(pi);
						// A record return is treated as a pointer, so the buffer receives the
						// pointed-to value through `*_returnValue`.
						if ((_apiReturnTypeType_3 instanceof RecordType)) {
							CharSequence _signaturetName_3 = this.implGenerator
									.getSignaturetName(pi);
							String _string_3 = _signaturetName_3.toString();
							CharSequence _apply_1 = this.privateBufferTemplate
									.apply("", _string_3, "ReturnValue");
							_builder.append(_apply_1, "");
							_builder.append(" = *_returnValue;");
							_builder.newLineIfNotEmpty();
						} else {
							CharSequence _signaturetName_4 = this.implGenerator
									.getSignaturetName(pi);
							String _string_4 = _signaturetName_4.toString();
							CharSequence _apply_2 = this.privateBufferTemplate
									.apply("", _string_4, "ReturnValue");
							_builder.append(_apply_2, "");
							_builder.append(" = _returnValue;");
							_builder.newLineIfNotEmpty();
						}
					}
				}
			}
		}
		{
			// The return statement follows the buffer assignment, so the buffer is already updated
			// when the caller receives the value.
			if ((!isRetTypeVoid)) {
				_builder.append("return _returnValue;");
			}
		}
		_builder.newLineIfNotEmpty();
		return _builder;
	}

	/**
	 * Forwarding override for a per-instance-memory access function taking `(void)`. It returns
	 * the wrapped component's result directly and writes no buffer.
	 */
	public CharSequence decoratorFunctionsPim(PerInstanceMemory pim,
			ComponentType c) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _returnType = this.implGenerator.returnType(pim);
		_builder.append(_returnType, "");
		_builder.append(" ");
		String _name = c.getName();
		CharSequence _cvQualifier = this.cvQualifier(_name);
		String _string = _cvQualifier.toString();
		_builder.append(_string, "");
		_builder.append(" ");
		CharSequence _rtePimImpl = this.implGenerator.rtePimImpl(pim);
		_builder.append(_rtePimImpl, "");
		_builder.append(" (void)");
		_builder.newLineIfNotEmpty();
		_builder.append("{");
		_builder.newLine();
		_builder.append("    ");
		CharSequence _returnType_1 = this.implGenerator.returnType(pim);
		_builder.append(_returnType_1, "    ");
		_builder.append(" _returnValue = ");
		_builder.append(this.COMP, "    ");
		_builder.append("->");
		CharSequence _rtePimImpl_1 = this.implGenerator.rtePimImpl(pim);
		_builder.append(_rtePimImpl_1, "    ");
		_builder.append("();");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		_builder.append("return _returnValue;");
		_builder.newLine();
		_builder.append("}");
		_builder.newLine();
		return _builder;
	}

	/**
	 * Wraps the dispatched copy statements and ends them with a newline, so
	 * `createDecoratorFunction` can append the text directly after its call line.
	 */
	public CharSequence safeToBuffer(PortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _safeToBufferPrint = this.safeToBufferPrint(pi);
		_builder.append(_safeToBufferPrint, "");
		_builder.newLineIfNotEmpty();
		return _builder;
	}

	/**
	 * Explicit receiver: arrays are copied with `memcpy` from the data element name, sized as base
	 * type size times the dimension product. Records and all other types are both assigned by
	 * dereferencing the data element name, because the receive call fills a pointed-to value.
	 */
	protected CharSequence _safeToBufferPrint(
			ExplicitReceiverPortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		DataElement _dataElement = pi.getDataElement();
		DataType _type = _dataElement.getType();
		if ((_type instanceof ArrayType)) {
			StringConcatenation _builder_1 = new StringConcatenation();
			CharSequence _signaturetName = this.implGenerator
					.getSignaturetName(pi);
			String _string = _signaturetName.toString();
			CharSequence _apply = this.privateBufferTemplate.apply("", _string,
					"Buf");
			_builder_1.append(_apply, "");
			DataElement _dataElement_1 = pi.getDataElement();
			String _name = _dataElement_1.getName();
			StringConcatenation _builder_2 = new StringConcatenation();
			_builder_2.append("sizeof(");
			DataElement _dataElement_2 = pi.getDataElement();
			DataType _type_1 = _dataElement_2.getType();
			String _resolveBaseType = this.dtExt
					.resolveBaseType(((ArrayType) _type_1));
			_builder_2.append(_resolveBaseType, "");
			_builder_2.append(")*");
			DataElement _dataElement_3 = pi.getDataElement();
			DataType _type_2 = _dataElement_3.getType();
			int _multiplyDimensions = this.dtExt
					.multiplyDimensions(((ArrayType) _type_2));
			_builder_2.append(_multiplyDimensions, "");
			CharSequence _safeMemCpy = this.safeMemCpy(_builder_1.toString(),
					_name, _builder_2.toString());
			_builder.append(_safeMemCpy, "");
			_builder.newLineIfNotEmpty();
		} else {
			DataElement _dataElement_4 = pi.getDataElement();
			DataType _type_3 = _dataElement_4.getType();
			if ((_type_3 instanceof RecordType)) {
				CharSequence _signaturetName_1 = this.implGenerator
						.getSignaturetName(pi);
				String _string_1 = _signaturetName_1.toString();
				CharSequence _apply_1 = this.privateBufferTemplate.apply("",
						_string_1, "Buf");
				_builder.append(_apply_1, "");
				_builder.append(" = *");
				DataElement _dataElement_5 = pi.getDataElement();
				String _name_1 = _dataElement_5.getName();
				_builder.append(_name_1, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			} else {
				CharSequence _signaturetName_2 = this.implGenerator
						.getSignaturetName(pi);
				String _string_2 = _signaturetName_2.toString();
				CharSequence _apply_2 = this.privateBufferTemplate.apply("",
						_string_2, "Buf");
				_builder.append(_apply_2, "");
				_builder.append(" = *");
				DataElement _dataElement_6 = pi.getDataElement();
				String _name_2 = _dataElement_6.getName();
				_builder.append(_name_2, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			}
		}
		return _builder;
	}

	/**
	 * Explicit sender: arrays use `memcpy` and records are dereferenced as for receivers. Other
	 * types, however, are assigned from the data element name without `*`, since the value is
	 * passed in directly.
	 */
	protected CharSequence _safeToBufferPrint(
			ExplicitSenderPortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		DataElement _dataElement = pi.getDataElement();
		DataType _type = _dataElement.getType();
		if ((_type instanceof ArrayType)) {
			StringConcatenation _builder_1 = new StringConcatenation();
			CharSequence _signaturetName = this.implGenerator
					.getSignaturetName(pi);
			String _string = _signaturetName.toString();
			CharSequence _apply = this.privateBufferTemplate.apply("", _string,
					"Buf");
			_builder_1.append(_apply, "");
			DataElement _dataElement_1 = pi.getDataElement();
			String _name = _dataElement_1.getName();
			StringConcatenation _builder_2 = new StringConcatenation();
			_builder_2.append("sizeof(");
			DataElement _dataElement_2 = pi.getDataElement();
			DataType _type_1 = _dataElement_2.getType();
			String _resolveBaseType = this.dtExt
					.resolveBaseType(((ArrayType) _type_1));
			_builder_2.append(_resolveBaseType, "");
			_builder_2.append(")*");
			DataElement _dataElement_3 = pi.getDataElement();
			DataType _type_2 = _dataElement_3.getType();
			int _multiplyDimensions = this.dtExt
					.multiplyDimensions(((ArrayType) _type_2));
			_builder_2.append(_multiplyDimensions, "");
			CharSequence _safeMemCpy = this.safeMemCpy(_builder_1.toString(),
					_name, _builder_2.toString());
			_builder.append(_safeMemCpy, "");
			_builder.newLineIfNotEmpty();
		} else {
			DataElement _dataElement_4 = pi.getDataElement();
			DataType _type_3 = _dataElement_4.getType();
			if ((_type_3 instanceof RecordType)) {
				CharSequence _signaturetName_1 = this.implGenerator
						.getSignaturetName(pi);
				String _string_1 = _signaturetName_1.toString();
				CharSequence _apply_1 = this.privateBufferTemplate.apply("",
						_string_1, "Buf");
				_builder.append(_apply_1, "");
				_builder.append(" = *");
				DataElement _dataElement_5 = pi.getDataElement();
				String _name_1 = _dataElement_5.getName();
				_builder.append(_name_1, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			} else {
				CharSequence _signaturetName_2 = this.implGenerator
						.getSignaturetName(pi);
				String _string_2 = _signaturetName_2.toString();
				CharSequence _apply_2 = this.privateBufferTemplate.apply("",
						_string_2, "Buf");
				_builder.append(_apply_2, "");
				_builder.append(" = ");
				DataElement _dataElement_6 = pi.getDataElement();
				String _name_2 = _dataElement_6.getName();
				_builder.append(_name_2, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			}
		}
		return _builder;
	}

	/**
	 * Queued receiver: the same three cases as the explicit receiver, with both record and scalar
	 * values dereferenced.
	 */
	protected CharSequence _safeToBufferPrint(
			ExplicitQueuedReceiverPortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		DataElement _dataElement = pi.getDataElement();
		DataType _type = _dataElement.getType();
		if ((_type instanceof ArrayType)) {
			StringConcatenation _builder_1 = new StringConcatenation();
			CharSequence _signaturetName = this.implGenerator
					.getSignaturetName(pi);
			String _string = _signaturetName.toString();
			CharSequence _apply = this.privateBufferTemplate.apply("", _string,
					"Buf");
			_builder_1.append(_apply, "");
			DataElement _dataElement_1 = pi.getDataElement();
			String _name = _dataElement_1.getName();
			StringConcatenation _builder_2 = new StringConcatenation();
			_builder_2.append("sizeof(");
			DataElement _dataElement_2 = pi.getDataElement();
			DataType _type_1 = _dataElement_2.getType();
			String _resolveBaseType = this.dtExt
					.resolveBaseType(((ArrayType) _type_1));
			_builder_2.append(_resolveBaseType, "");
			_builder_2.append(")*");
			DataElement _dataElement_3 = pi.getDataElement();
			DataType _type_2 = _dataElement_3.getType();
			int _multiplyDimensions = this.dtExt
					.multiplyDimensions(((ArrayType) _type_2));
			_builder_2.append(_multiplyDimensions, "");
			CharSequence _safeMemCpy = this.safeMemCpy(_builder_1.toString(),
					_name, _builder_2.toString());
			_builder.append(_safeMemCpy, "");
			_builder.newLineIfNotEmpty();
		} else {
			DataElement _dataElement_4 = pi.getDataElement();
			DataType _type_3 = _dataElement_4.getType();
			if ((_type_3 instanceof RecordType)) {
				CharSequence _signaturetName_1 = this.implGenerator
						.getSignaturetName(pi);
				String _string_1 = _signaturetName_1.toString();
				CharSequence _apply_1 = this.privateBufferTemplate.apply("",
						_string_1, "Buf");
				_builder.append(_apply_1, "");
				_builder.append(" = *");
				DataElement _dataElement_5 = pi.getDataElement();
				String _name_1 = _dataElement_5.getName();
				_builder.append(_name_1, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			} else {
				CharSequence _signaturetName_2 = this.implGenerator
						.getSignaturetName(pi);
				String _string_2 = _signaturetName_2.toString();
				CharSequence _apply_2 = this.privateBufferTemplate.apply("",
						_string_2, "Buf");
				_builder.append(_apply_2, "");
				_builder.append(" = *");
				DataElement _dataElement_6 = pi.getDataElement();
				String _name_2 = _dataElement_6.getName();
				_builder.append(_name_2, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			}
		}
		return _builder;
	}

	/**
	 * Queued sender: the same three cases as the explicit sender, with scalars assigned without
	 * dereferencing.
	 */
	protected CharSequence _safeToBufferPrint(
			ExplicitQueuedSenderPortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		DataElement _dataElement = pi.getDataElement();
		DataType _type = _dataElement.getType();
		if ((_type instanceof ArrayType)) {
			StringConcatenation _builder_1 = new StringConcatenation();
			CharSequence _signaturetName = this.implGenerator
					.getSignaturetName(pi);
			String _string = _signaturetName.toString();
			CharSequence _apply = this.privateBufferTemplate.apply("", _string,
					"Buf");
			_builder_1.append(_apply, "");
			DataElement _dataElement_1 = pi.getDataElement();
			String _name = _dataElement_1.getName();
			StringConcatenation _builder_2 = new StringConcatenation();
			_builder_2.append("sizeof(");
			DataElement _dataElement_2 = pi.getDataElement();
			DataType _type_1 = _dataElement_2.getType();
			String _resolveBaseType = this.dtExt
					.resolveBaseType(((ArrayType) _type_1));
			_builder_2.append(_resolveBaseType, "");
			_builder_2.append(")*");
			DataElement _dataElement_3 = pi.getDataElement();
			DataType _type_2 = _dataElement_3.getType();
			int _multiplyDimensions = this.dtExt
					.multiplyDimensions(((ArrayType) _type_2));
			_builder_2.append(_multiplyDimensions, "");
			CharSequence _safeMemCpy = this.safeMemCpy(_builder_1.toString(),
					_name, _builder_2.toString());
			_builder.append(_safeMemCpy, "");
			_builder.newLineIfNotEmpty();
		} else {
			DataElement _dataElement_4 = pi.getDataElement();
			DataType _type_3 = _dataElement_4.getType();
			if ((_type_3 instanceof RecordType)) {
				CharSequence _signaturetName_1 = this.implGenerator
						.getSignaturetName(pi);
				String _string_1 = _signaturetName_1.toString();
				CharSequence _apply_1 = this.privateBufferTemplate.apply("",
						_string_1, "Buf");
				_builder.append(_apply_1, "");
				_builder.append(" = *");
				DataElement _dataElement_5 = pi.getDataElement();
				String _name_1 = _dataElement_5.getName();
				_builder.append(_name_1, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			} else {
				CharSequence _signaturetName_2 = this.implGenerator
						.getSignaturetName(pi);
				String _string_2 = _signaturetName_2.toString();
				CharSequence _apply_2 = this.privateBufferTemplate.apply("",
						_string_2, "Buf");
				_builder.append(_apply_2, "");
				_builder.append(" = ");
				DataElement _dataElement_6 = pi.getDataElement();
				String _name_2 = _dataElement_6.getName();
				_builder.append(_name_2, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			}
		}
		return _builder;
	}

	/**
	 * Implicit sender: the same three cases as the explicit sender, with scalars assigned without
	 * dereferencing.
	 */
	protected CharSequence _safeToBufferPrint(ImplicitSenderPortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		DataElement _dataElement = pi.getDataElement();
		DataType _type = _dataElement.getType();
		if ((_type instanceof ArrayType)) {
			StringConcatenation _builder_1 = new StringConcatenation();
			CharSequence _signaturetName = this.implGenerator
					.getSignaturetName(pi);
			String _string = _signaturetName.toString();
			CharSequence _apply = this.privateBufferTemplate.apply("", _string,
					"Buf");
			_builder_1.append(_apply, "");
			DataElement _dataElement_1 = pi.getDataElement();
			String _name = _dataElement_1.getName();
			StringConcatenation _builder_2 = new StringConcatenation();
			_builder_2.append("sizeof(");
			DataElement _dataElement_2 = pi.getDataElement();
			DataType _type_1 = _dataElement_2.getType();
			String _resolveBaseType = this.dtExt
					.resolveBaseType(((ArrayType) _type_1));
			_builder_2.append(_resolveBaseType, "");
			_builder_2.append(")*");
			DataElement _dataElement_3 = pi.getDataElement();
			DataType _type_2 = _dataElement_3.getType();
			int _multiplyDimensions = this.dtExt
					.multiplyDimensions(((ArrayType) _type_2));
			_builder_2.append(_multiplyDimensions, "");
			CharSequence _safeMemCpy = this.safeMemCpy(_builder_1.toString(),
					_name, _builder_2.toString());
			_builder.append(_safeMemCpy, "");
			_builder.newLineIfNotEmpty();
		} else {
			DataElement _dataElement_4 = pi.getDataElement();
			DataType _type_3 = _dataElement_4.getType();
			if ((_type_3 instanceof RecordType)) {
				CharSequence _signaturetName_1 = this.implGenerator
						.getSignaturetName(pi);
				String _string_1 = _signaturetName_1.toString();
				CharSequence _apply_1 = this.privateBufferTemplate.apply("",
						_string_1, "Buf");
				_builder.append(_apply_1, "");
				_builder.append(" = *");
				DataElement _dataElement_5 = pi.getDataElement();
				String _name_1 = _dataElement_5.getName();
				_builder.append(_name_1, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			} else {
				CharSequence _signaturetName_2 = this.implGenerator
						.getSignaturetName(pi);
				String _string_2 = _signaturetName_2.toString();
				CharSequence _apply_2 = this.privateBufferTemplate.apply("",
						_string_2, "Buf");
				_builder.append(_apply_2, "");
				_builder.append(" = ");
				DataElement _dataElement_6 = pi.getDataElement();
				String _name_2 = _dataElement_6.getName();
				_builder.append(_name_2, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			}
		}
		return _builder;
	}

	/**
	 * Implicit receiver: the same three cases as the explicit receiver, with scalars dereferenced.
	 */
	protected CharSequence _safeToBufferPrint(
			ImplicitReceiverPortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		DataElement _dataElement = pi.getDataElement();
		DataType _type = _dataElement.getType();
		if ((_type instanceof ArrayType)) {
			StringConcatenation _builder_1 = new StringConcatenation();
			CharSequence _signaturetName = this.implGenerator
					.getSignaturetName(pi);
			String _string = _signaturetName.toString();
			CharSequence _apply = this.privateBufferTemplate.apply("", _string,
					"Buf");
			_builder_1.append(_apply, "");
			DataElement _dataElement_1 = pi.getDataElement();
			String _name = _dataElement_1.getName();
			StringConcatenation _builder_2 = new StringConcatenation();
			_builder_2.append("sizeof(");
			DataElement _dataElement_2 = pi.getDataElement();
			DataType _type_1 = _dataElement_2.getType();
			String _resolveBaseType = this.dtExt
					.resolveBaseType(((ArrayType) _type_1));
			_builder_2.append(_resolveBaseType, "");
			_builder_2.append(")*");
			DataElement _dataElement_3 = pi.getDataElement();
			DataType _type_2 = _dataElement_3.getType();
			int _multiplyDimensions = this.dtExt
					.multiplyDimensions(((ArrayType) _type_2));
			_builder_2.append(_multiplyDimensions, "");
			CharSequence _safeMemCpy = this.safeMemCpy(_builder_1.toString(),
					_name, _builder_2.toString());
			_builder.append(_safeMemCpy, "");
			_builder.newLineIfNotEmpty();
		} else {
			DataElement _dataElement_4 = pi.getDataElement();
			DataType _type_3 = _dataElement_4.getType();
			if ((_type_3 instanceof RecordType)) {
				CharSequence _signaturetName_1 = this.implGenerator
						.getSignaturetName(pi);
				String _string_1 = _signaturetName_1.toString();
				CharSequence _apply_1 = this.privateBufferTemplate.apply("",
						_string_1, "Buf");
				_builder.append(_apply_1, "");
				_builder.append(" = *");
				DataElement _dataElement_5 = pi.getDataElement();
				String _name_1 = _dataElement_5.getName();
				_builder.append(_name_1, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			} else {
				CharSequence _signaturetName_2 = this.implGenerator
						.getSignaturetName(pi);
				String _string_2 = _signaturetName_2.toString();
				CharSequence _apply_2 = this.privateBufferTemplate.apply("",
						_string_2, "Buf");
				_builder.append(_apply_2, "");
				_builder.append(" = *");
				DataElement _dataElement_6 = pi.getDataElement();
				String _name_2 = _dataElement_6.getName();
				_builder.append(_name_2, "");
				_builder.append(";");
				_builder.newLineIfNotEmpty();
			}
		}
		return _builder;
	}

	/**
	 * Accessor for a non-client port's buffer. The flag's previous value is read before it is
	 * forced on, then restored before returning, so later rendering in `generate` sees the flag
	 * unchanged. An empty argument type list gives empty text. Otherwise only the first type is
	 * used for one accessor.
	 */
	protected String _accesBufferOps(PortItem pi, ComponentType c) {
		String result = null;
		final boolean old = this.dtExt.isArrayBaseTypePassing();
		this.dtExt.setArrayBaseTypePassing(true);
		String ifResult = null;
		List<DataType> _argumentsTypes = this.argExt
				.getArgumentsTypes(pi);
		boolean _isEmpty = _argumentsTypes.isEmpty();
		if (_isEmpty) {
			StringConcatenation _builder = new StringConcatenation();
			ifResult = _builder.toString();
		} else {
			StringConcatenation _builder_1 = new StringConcatenation();
			{
				List<DataType> _argumentsTypes_1 = this.argExt
						.getArgumentsTypes(pi);
				DataType _head = IterableExtensions
						.<DataType> head(_argumentsTypes_1);
				DataType t = _head;
				CharSequence _printAccesBuffer = this.printAccesBuffer(
						t, c, pi);
				_builder_1.append(_printAccesBuffer, "");
				_builder_1.newLineIfNotEmpty();
			}
			ifResult = _builder_1.toString();
		}
		String accessResult = ifResult;
		this.dtExt.setArrayBaseTypePassing(old);
		result = accessResult;
		return result;
	}

	/**
	 * Client ports get one accessor per operation argument, combined through `reduce2String`, with
	 * the same save, force and restore of the flag as the generic overload.
	 */
	protected String _accesBufferOps(ClientPortItem pi, ComponentType c) {
		String result = null;
		final boolean old = this.dtExt.isArrayBaseTypePassing();
		this.dtExt.setArrayBaseTypePassing(true);
		StringConcatenation _builder = new StringConcatenation();
		{
			Operation _operation = pi.getOperation();
			EList<Argument> _arguments = _operation.getArguments();
			final Functions.Function1<Argument, CharSequence> _function = new Functions.Function1<Argument, CharSequence>() {
				public CharSequence apply(Argument it) {
					DataType _type = it.getType();
					String _name = it.getName();
					return BufferDecoratorImplGen.this.printAccesBuffer(_type, c,
							pi, _name);
				}
			};
			List<CharSequence> _map = ListExtensions.map(_arguments,
					_function);
			CharSequence _reduce2String = this.implGenerator.reduce2String(_map);
			_builder.append(_reduce2String, "");
			_builder.newLineIfNotEmpty();
		}
		String accessResult = _builder.toString();
		this.dtExt.setArrayBaseTypePassing(old);
		result = accessResult;
		return result;
	}

	/**
	 * Writes `<inParam type> Rte_<comp>_<BDECORATOR>::<buffer accessor name>`, where the name
	 * comes from `bufferTemplate`. The body returns `_<sig>_Buf`, or its address when the type is
	 * a record. No space is written between the qualifier and the name, because the qualifier
	 * already ends in `::`.
	 */
	public CharSequence printAccesBuffer(DataType argType, ComponentType c,
			PortItem pi) {
		StringConcatenation _builder = new StringConcatenation();
		String _inParam = this.dtExt.inParam(argType);
		_builder.append(_inParam, "");
		_builder.append(" ");
		String _name = c.getName();
		CharSequence _cvQualifier = this.cvQualifier(_name);
		_builder.append(_cvQualifier, "");
		CharSequence _signaturetName = this.implGenerator
				.getSignaturetName(pi);
		String _string = _signaturetName.toString();
		CharSequence _apply = this.bufferTemplate.apply("", _string, "Buf");
		_builder.append(_apply, "");
		_builder.newLineIfNotEmpty();
		_builder.append("{");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("return ");
		{
			if ((argType instanceof RecordType)) {
				_builder.append("&");
			}
		}
		_builder.append("_");
		CharSequence _signaturetName_1 = this.implGenerator
				.getSignaturetName(pi);
		_builder.append(_signaturetName_1, "    ");
		_builder.append("_Buf;");
		_builder.newLineIfNotEmpty();
		_builder.append("}");
		_builder.newLine();
		return _builder;
	}

	/**
	 * Per-argument variant: the accessor name uses `argName + "_Buf"`, and the returned member is
	 * `_<sig>_<argName>_Buf`, for example `_Sig_a_Buf` for argument `a`.
	 */
	public CharSequence printAccesBuffer(DataType argType, ComponentType c,
			PortItem pi, String argName) {
		StringConcatenation _builder = new StringConcatenation();
		String _inParam = this.dtExt.inParam(argType);
		_builder.append(_inParam, "");
		_builder.append(" ");
		String _name = c.getName();
		CharSequence _cvQualifier = this.cvQualifier(_name);
		_builder.append(_cvQualifier, "");
		CharSequence _signaturetName = this.implGenerator
				.getSignaturetName(pi);
		String _string = _signaturetName.toString();
		String _plus = (argName + "_Buf");
		CharSequence _apply = this.bufferTemplate
				.apply("", _string, _plus);
		_builder.append(_apply, "");
		_builder.newLineIfNotEmpty();
		_builder.append("{");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("return ");
		{
			if ((argType instanceof RecordType)) {
				_builder.append("&");
			}
		}
		_builder.append("_");
		CharSequence _signaturetName_1 = this.implGenerator
				.getSignaturetName(pi);
		_builder.append(_signaturetName_1, "    ");
		_builder.append("_");
		_builder.append(argName, "    ");
		_builder.append("_Buf;");
		_builder.newLineIfNotEmpty();
		_builder.append("}");
		_builder.newLine();
		return _builder;
	}

	/**
	 * Unqueued trigger senders have no return-value getter, so this returns empty text.
	 */
	protected CharSequence _createRteOpsReturn(
			UnqueuedTriggerSenderPortItem pi, ComponentType c) {
		StringConcatenation _builder = new StringConcatenation();
		return _builder;
	}

	protected CharSequence _createRteOpsReturn(
			TriggerReceiverPortItem pi, ComponentType c) {
		StringConcatenation _builder = new StringConcatenation();
		return _builder;

	}

	/**
	 * Return-value getter for every port kind not handled by the two overloads above whose API
	 * returns a value, as the header declares it. Records are returned by address. The flag is forced on and restored as in _accesBufferOps.
	 */
	protected CharSequence _createRteOpsReturn(PortItem pi, ComponentType c) {
		// The flag's previous value is captured before it is forced on, because both exits below
		// must restore it.
		String result = null;
		final boolean old = this.dtExt.isArrayBaseTypePassing();
		this.dtExt.setArrayBaseTypePassing(true);
		StringConcatenation _builder = new StringConcatenation();
		CharSequence _returnType = this.implGenerator.returnType(pi);
		String _string = _returnType.toString();
		// The `void` test uses the API return type, while the printed type comes from
		// `returnType`. When the API type is `void`, the flag is restored before the early empty
		// return so it stays balanced.
		if (this.implGenerator.apiReturnType(pi).toString().equals("void")) {
			this.dtExt.setArrayBaseTypePassing(old);
			return _builder;
		}
		_builder.append(_string, "");
		_builder.append(" ");
		String _name = c.getName();
		CharSequence _cvQualifier = this.cvQualifier(_name);
		_builder.append(_cvQualifier, "");
		CharSequence _signaturetName = this.implGenerator
				.getSignaturetName(pi);
		String _string_1 = _signaturetName.toString();
		CharSequence _apply = this.bufferTemplate.apply("", _string_1,
				"ReturnValue");
		_builder.append(_apply, "");
		_builder.newLineIfNotEmpty();
		_builder.append("{");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("return ");
		{
			DataType _apiReturnTypeType = this.implGenerator
					.apiReturnTypeType(pi);
			// Records are returned by address, matching how `createBuffersReturnType` and
			// `createDecoratorFunction` treat the stored value.
			if ((_apiReturnTypeType instanceof RecordType)) {
				_builder.append("&");
			}
		}
		_builder.append("_");
		CharSequence _signaturetName_2 = this.implGenerator
				.getSignaturetName(pi);
		_builder.append(_signaturetName_2, "    ");
		_builder.append("_ReturnValue;");
		_builder.newLineIfNotEmpty();
		_builder.append("}");
		_builder.newLine();
		final String accessResult = _builder.toString();
		this.dtExt.setArrayBaseTypePassing(old);
		result = accessResult;
		return result;
	}



	/**
	 * Class qualifier prefix for out-of-class definitions; component `Foo` gives
	 * `Rte_Foo_<BDECORATOR>::`.
	 */
	protected CharSequence cvQualifier(final String compName) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Rte_");
		_builder.append(compName, "");
		_builder.append("_");
		_builder.append(BufferDecoratorGen.BDECORATOR, "");
		_builder.append("::");
		return _builder;
	}

	/**
	 * Formats `memcpy(dst, src, size);` followed by a newline. For example, `("_b", "x", "4")`
	 * gives `memcpy(_b, x, 4);`.
	 */
	protected CharSequence safeMemCpy(final String dst,
			final String src, final String size) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("memcpy(");
		_builder.append(dst, "");
		_builder.append(", ");
		_builder.append(src, "");
		_builder.append(", ");
		_builder.append(size, "");
		_builder.append(");");
		_builder.newLineIfNotEmpty();
		return _builder;
	}

	/**
	 * Standard headers, including `<cstring>` for the emitted `memcpy`, then gmock and the
	 * decorator's own header `Rte_<comp>_<BDECORATOR>.h`, then the gmock wildcard `_` brought into
	 * scope.
	 */
	public CharSequence includes(final String compName) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("#include <iostream>");
		_builder.newLine();
		_builder.append("#include <fstream>");
		_builder.newLine();
		_builder.append("#include <cstdio>");
		_builder.newLine();
		_builder.append("#include <cstring>");
		_builder.newLine();
		_builder.newLine();
		_builder.append("#include \"gmock/gmock.h\"        ");
		_builder.newLine();
		_builder.append("#include \"Rte_");
		_builder.append(compName, "");
		_builder.append("_");
		_builder.append(BufferDecoratorGen.BDECORATOR, "");
		_builder.append(".h\"");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("using ::testing::_;    ");
		_builder.newLine();
		return _builder;
	}

	/**
	 * Dispatcher that tests for `ClientPortItem` first so clients get per-argument buffers. Any
	 * other non-null port takes the generic overload. `null` raises `IllegalArgumentException`
	 * listing the argument.
	 */
	public CharSequence createBuffersArgs(final PortItem pi) {
		if (pi instanceof ClientPortItem) {
			return _createBuffersArgs((ClientPortItem) pi);
		} else if (pi != null) {
			return _createBuffersArgs(pi);
		} else {
			throw new IllegalArgumentException(
					"Unhandled parameter types: "
							+ Arrays.<Object> asList(pi).toString());
		}
	}

	/**
	 * Checks client ports, then trigger receivers, then falls back to the generic overload. Only a
	 * `null` port raises `IllegalArgumentException`.
	 */
	public CharSequence decoratorFunctions(final PortItem pi, final ComponentType c) {
		if (pi instanceof ClientPortItem) {
			return _decoratorFunctions((ClientPortItem) pi, c);
		} else if (pi instanceof TriggerReceiverPortItem) {
			return _decoratorFunctions((TriggerReceiverPortItem) pi, c);
		} else if (pi != null) {
			return _decoratorFunctions(pi, c);
		} else {
			throw new IllegalArgumentException(
					"Unhandled parameter types: "
							+ Arrays.<Object> asList(pi, c).toString());
		}
	}

	/**
	 * Has no generic fallback. It checks the queued kinds before the plain explicit kinds, so if a
	 * type matched both, the queued branch would win. Ports matching none of the seven branches,
	 * and `null`, raise `IllegalArgumentException`.
	 */
	protected CharSequence safeToBufferPrint(
			final PortItem pi) {
		if (pi instanceof ExplicitQueuedReceiverPortItem) {
			return _safeToBufferPrint((ExplicitQueuedReceiverPortItem) pi);
		} else if (pi instanceof ExplicitQueuedSenderPortItem) {
			return _safeToBufferPrint((ExplicitQueuedSenderPortItem) pi);
		} else if (pi instanceof ExplicitReceiverPortItem) {
			return _safeToBufferPrint((ExplicitReceiverPortItem) pi);
		} else if (pi instanceof ExplicitSenderPortItem) {
			return _safeToBufferPrint((ExplicitSenderPortItem) pi);
		} else if (pi instanceof ImplicitReceiverPortItem) {
			return _safeToBufferPrint((ImplicitReceiverPortItem) pi);
		} else if (pi instanceof ImplicitSenderPortItem) {
			return _safeToBufferPrint((ImplicitSenderPortItem) pi);
		} else if (pi instanceof ClientPortItem) {
			return _safeToBufferPrint((ClientPortItem) pi);
		} else {
			throw new IllegalArgumentException(
					"Unhandled parameter types: "
							+ Arrays.<Object> asList(pi).toString());
		}
	}

	/**
	 * Client ports take the per-argument overload, other non-null ports take the generic one, and
	 * `null` raises `IllegalArgumentException`.
	 */
	public String accesBufferOps(final PortItem pi,
			final ComponentType c) {
		if (pi instanceof ClientPortItem) {
			return _accesBufferOps((ClientPortItem) pi, c);
		} else if (pi != null) {
			return _accesBufferOps(pi, c);
		} else {
			throw new IllegalArgumentException(
					"Unhandled parameter types: "
							+ Arrays.<Object> asList(pi, c).toString());
		}
	}

	/**
	 * Both trigger kinds map to empty overloads before the generic getter is considered. `null`
	 * raises `IllegalArgumentException`.
	 */
	public CharSequence createRteOpsReturn(final PortItem pi, final ComponentType c) {
		if (pi instanceof UnqueuedTriggerSenderPortItem) {
			return _createRteOpsReturn((UnqueuedTriggerSenderPortItem) pi, c);
		} else if (pi instanceof TriggerReceiverPortItem) {
			return _createRteOpsReturn((TriggerReceiverPortItem) pi, c);
		} else if (pi != null) {
			return _createRteOpsReturn(pi, c);
		} else {
			throw new IllegalArgumentException(
					"Unhandled parameter types: "
							+ Arrays.<Object> asList(pi, c).toString());
		}
	}
}
