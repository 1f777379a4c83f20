/*
 * Generates the C++ header text for a GoogleTest fixture base class. The class bundles RTE mocks,
 * buffer decorators and, optionally, trace decorators for one atomic software component, or for
 * every atomic component of a composition. The public generate(ComponentType, boolean) dispatches
 * on the runtime type to the _generate overloads. Those route through generateSwc or
 * generateComposition into the four-argument generate, which writes the whole header into one
 * StringConcatenation using the small per-component helpers. Server call point generation toggles
 * array base type passing on the injected DatatypeExtension, which is shared state, so the flag
 * has to be restored after each use.
 */
package de.torvatec.arunit.gmock.decorators.fixturebase;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import de.torvatec.arunit.gmock.decorators.buffer.BufferDecoratorGen;
import de.torvatec.arunit.gmock.decorators.trace.TraceDecoratorGen;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.artop.arunit.ApplicationError;
import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.ComponentType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.Operation;
import org.artop.arunit.PPort;
import org.artop.arunit.PortItem;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.TimingEvent;
import org.artop.arunit.generator.rte.datatype.DatatypeExtension;
import org.artop.arunit.generator.rte.swc.function.ParameterDeclaration;
import org.artop.arunit.generator.util.GenerationHeader;
import org.artop.arunit.generator.util.PortItemsUtil;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class FixtureBaseHeaderGen extends FixtureBaseGen {

	/**
	 * Writes the standard generated-file header block for the output file name passed to it.
	 */
	@Inject
	@Extension
	private GenerationHeader generationHeader;

	
	/**
	 * Supplies allPortItems for each component, from which the server port items that get call
	 * points are filtered.
	 */
	@Inject
	@Extension
	private PortItemsUtil portItemsUtil;
	
	/**
	 * Supplies the return type, argument text and parameter list used to emit each server call
	 * point function.
	 */
	@Inject
	@Extension
	private GmockRteCreator implGenerator;
	
	/**
	 * Its isAutosar4 result decides whether a second, #ifdef-guarded set of server call points is
	 * written. Its array base type passing flag is switched on only around that set.
	 */
	@Inject
	@Extension
	private DatatypeExtension dtExt;
	
	
	/**
	 * Fallback for component types that are neither atomic nor composition. It emits a single
	 * placeholder C++ comment instead of a header.
	 */
	protected CharSequence _generate(ComponentType c, boolean traceOn) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("// the content of the file derived from ParameterSwComponentType has to be defined");
		return _builder;
	}
	
	/**
	 * Wraps the single component in a one-element unmodifiable list, so the same header builder
	 * that iterates a composition's components can iterate it. The fixture is named after the
	 * component itself.
	 */
	protected CharSequence _generate(AtomicComponentType c, boolean traceOn) {
		String _name = c.getName();
		return this.generateSwc(_name, Collections.<AtomicComponentType>unmodifiableList(CollectionLiterals.<AtomicComponentType>newArrayList(c)), traceOn);
	}

	/**
	 * Collects the atomic components reached from the composition through the inherited
	 * allSwcComponents. It builds one fixture covering all of them, named after the composition.
	 */
	protected CharSequence _generate(CompositionComponentType c, boolean traceOn) {
		String _name = c.getName();
		final Iterable<AtomicComponentType> allSwcs = this.allSwcComponents(c);
		return this.generateComposition(_name, allSwcs, traceOn);
	}
	
	
	/**
	 * Single-component mode: the header gains unsuffixed shortcut references for mock, buffer and
	 * trace. It gets no IN_RTE_C define and no composition member.
	 */
	public CharSequence generateSwc(final String name, Iterable<AtomicComponentType> swcs, boolean traceOn) {
		final boolean composition = false;
		
		return generate(name, swcs, composition, traceOn);
	}

	
	/**
	 * Composition mode: defines IN_RTE_C, includes the composition's own header and declares a
	 * composition member. It omits the unsuffixed shortcuts, since several components share one
	 * fixture.
	 */
	public CharSequence generateComposition(final String name, Iterable<AtomicComponentType> swcs, boolean traceOn) {
		final boolean composition = true;
		
		return generate(name, swcs, composition, traceOn);
	}
	
	
	/**
	 * Emits, in order: file header, banner, include guard, includes, then the class. The public
	 * part holds period constants, per-component members, the constructor and the
	 * run/reinitialize/server-call/time/init declarations. The protected part holds time
	 * bookkeeping, the optional composition member, the destructor and SetUp/TearDown.
	 */
	public CharSequence generate(final String swcListName, Iterable<AtomicComponentType> swcs, final boolean composition, boolean traceOn) {
		StringConcatenation _builder = new StringConcatenation();
		// The file name given to the generation header is <name>_<FIXBASEDECO>.h, matching the
		// class name declared further down.
		String _plus = (swcListName + "_" + FixtureBaseGen.FIXBASEDECO);
		String _plus_1 = (_plus + ".h");
		CharSequence _header = this.generationHeader.header(_plus_1);
		_builder.append(_header, "");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		CharSequence _classComment = this.classComment();
		_builder.append(_classComment, "");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		// The guard macro is the upper-cased list name, an underscore, the upper-cased FIXBASEDECO
		// and _H_. For "Door" it starts with DOOR_. The #define below repeats the same text, so
		// both must change together.
		_builder.append("#ifndef ");
		String _upperCase_1 = swcListName.toUpperCase();
		_builder.append(_upperCase_1, "");
		_builder.append("_");
		String _upperCase_2 = FixtureBaseGen.FIXBASEDECO.toUpperCase();
		_builder.append(_upperCase_2, "");
		_builder.append("_H_");
		_builder.newLineIfNotEmpty();
		_builder.append("#define ");
		String _upperCase_3 = swcListName.toUpperCase();
		_builder.append(_upperCase_3, "");
		_builder.append("_");
		String _upperCase_4 = FixtureBaseGen.FIXBASEDECO.toUpperCase();
		_builder.append(_upperCase_4, "");
		_builder.append("_H_");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		_builder.append("#include \"gtest/gtest.h\"");
		_builder.newLine();
		{
			// IN_RTE_C is defined before the per-component includes, so those headers see it when
			// the preprocessor reaches them.
			if (composition) {
				_builder.append("/** ");
				_builder.newLine();
				_builder.append(" ");
				_builder.append("* All composition tests are \"in the RTE\" as they need to use complete ");
				_builder.newLine();
				_builder.append(" ");
				_builder.append("* RTE call anyway to avoid conflicts.");
				_builder.newLine();
				_builder.append(" ");
				_builder.append("*/");
				_builder.newLine();
				_builder.append("#define IN_RTE_C");
				_builder.newLine();
			}
		}
		_builder.newLine();
		// One include block per component, joined with no separator. Each block ends its own
		// lines, so they do not run together.
		final Function1<AtomicComponentType, CharSequence> _function = (AtomicComponentType it) -> {
			return this.genIncludes(it, traceOn);
		};
		Iterable<CharSequence> _map = IterableExtensions.<AtomicComponentType, CharSequence>map(swcs, _function);
		String _join = IterableExtensions.join(_map);
		_builder.append(_join, "");
		_builder.newLineIfNotEmpty();
		_builder.newLine();
		{
			// The composition's own header comes after all component headers, so the types it may
			// refer to are already declared.
			if (composition) {
				_builder.append("#include \"");
				_builder.append(swcListName, "");
				_builder.append(".h\"");
				_builder.newLineIfNotEmpty();
			}
		}
		_builder.newLine();
		_builder.append("/** Performs basic RTE setup for tests.");
		_builder.newLine();
		_builder.append("*");
		_builder.newLine();
		_builder.append("* This includes optional rte buffer and trace. ");
		_builder.newLine();
		_builder.append("* Note that the trace isn\'t active until manually started.");
		_builder.newLine();
		_builder.append("*");
		_builder.newLine();
		_builder.append("*/");
		_builder.newLine();
		_builder.append("class ");
		_builder.append(swcListName, "");
		_builder.append("_");
		_builder.append(FixtureBaseGen.FIXBASEDECO, "");
		_builder.append(" : public ::testing::Test");
		_builder.newLineIfNotEmpty();
		_builder.append("{");
		_builder.newLine();
		_builder.append("public:");
		_builder.newLine();
		_builder.append("    ");
		// Period constants are emitted first inside public:, one static const per timing event
		// returned by the inherited getTimigEventsOverZero.
		Iterable<TimingEvent> _timigEventsOverZero = this.getTimigEventsOverZero(swcs);
		final Function1<TimingEvent, CharSequence> _function_1 = (TimingEvent it) -> {
			return this.printStaticPeriodConstant(it);
		};
		Iterable<CharSequence> _map_1 = IterableExtensions.<TimingEvent, CharSequence>map(_timigEventsOverZero, _function_1);
		String _join_1 = IterableExtensions.join(_map_1);
		_builder.append(_join_1, "    ");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		// One NiceMock member per component, suffixed with the component name so that several
		// components can coexist in one fixture.
		final Function1<AtomicComponentType, CharSequence> _function_2 = (AtomicComponentType it) -> {
			return this.mock(it);
		};
		Iterable<CharSequence> _map_2 = IterableExtensions.<AtomicComponentType, CharSequence>map(swcs, _function_2);
		String _join_2 = IterableExtensions.join(_map_2);
		_builder.append(_join_2, "    ");
		_builder.newLineIfNotEmpty();
		{
			// The unsuffixed mock is a C++ reference of the same Rte_<name>_Mock type. As a
			// reference member, it must be bound in the constructor's initializer list.
			if (!composition) {
				_builder.append("    ");
				_builder.append("::testing::NiceMock <Rte_");
				_builder.append(swcListName, "    ");
				_builder.append("_Mock>& ");
				_builder.append(FixtureBaseGen.MOCK, "    ");
				_builder.append("; // Shortcut without SWC name");
				_builder.newLineIfNotEmpty();
			}
		}
		_builder.append("    ");
		// Buffer decorator members follow the same Type member_<component> naming as the mocks.
		final Function1<AtomicComponentType, CharSequence> _function_3 = (AtomicComponentType it) -> {
			return this.buffer(it);
		};
		Iterable<CharSequence> _map_3 = IterableExtensions.<AtomicComponentType, CharSequence>map(swcs, _function_3);
		String _join_3 = IterableExtensions.join(_map_3);
		_builder.append(_join_3, "    ");
		_builder.newLineIfNotEmpty();
		{
			if (!composition) {
				_builder.append("    ");
				_builder.append("Rte_");
				_builder.append(swcListName, "    ");
				_builder.append("_");
				_builder.append(BufferDecoratorGen.BDECORATOR, "    ");
				_builder.append("& ");
				_builder.append(FixtureBaseGen.RTE_BUFFER, "    ");
				_builder.append("; // Shortcut without SWC name");
				_builder.newLineIfNotEmpty();
			}
		}
		{
			// Trace members and their shortcut are declared only when traceOn, matching the trace
			// headers that genIncludes includes under the same flag.
			if (traceOn) {
				_builder.append("    ");
				final Function1<AtomicComponentType, CharSequence> _function_4 = (AtomicComponentType it) -> {
					return this.trace(it);
				};
				Iterable<CharSequence> _map_4 = IterableExtensions.<AtomicComponentType, CharSequence>map(swcs, _function_4);
				String _join_4 = IterableExtensions.join(_map_4);
				_builder.append(_join_4, "    ");
				_builder.newLineIfNotEmpty();
				{
					if (!composition) {
						_builder.append("    ");
						_builder.append("Rte_");
						_builder.append(swcListName, "    ");
						_builder.append("_");
						_builder.append(TraceDecoratorGen.TRACEDECO, "    ");
						_builder.append("& ");
						_builder.append(FixtureBaseGen.RTE_TRACE, "    ");
						_builder.append("; // Shortcut without SWC name");
						_builder.newLineIfNotEmpty();
					}
				}
			}
		}
		_builder.append("    ");
		_builder.newLine();
		// Constructor declaration. Its name must equal the class name built from swcListName and
		// FIXBASEDECO above.
		_builder.append("    ");
		_builder.append(swcListName, "    ");
		_builder.append("_");
		_builder.append(FixtureBaseGen.FIXBASEDECO, "    ");
		_builder.append("();");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		_builder.newLine();
		_builder.append("    ");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("/// Runs for given milliseconds. Will call cyclic runnables if they are scheduling in that time slot.");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("virtual void run(unsigned ms);");
		_builder.newLine();
		_builder.append("    ");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("/// Will clear all test setup (expectations and on_calls) and re-initialize");
		_builder.newLine();
		_builder.append("    ");
		// reinitialize is emitted inline and only delegates to the default-value variant.
		_builder.append("virtual void reinitialize() {");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("reinitializeWithDefaultValues();");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("}");
		_builder.newLine();
		_builder.newLine();
		_builder.append("    ");
		_builder.append("virtual void reinitializeWithZeroes();");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("virtual void reinitializeWithDefaultValues();");
		_builder.newLine();
		_builder.append("    ");
		_builder.newLine();


		{
			// For models that are not AUTOSAR 4, two sets of server call points are written. The
			// first, under RTE_PTR2ARRAYBASETYPE_PASSING, is produced with array base type passing
			// on; the unguarded set below then forms the #else branch. For AUTOSAR 4, only the
			// unguarded set appears.
			final boolean isAutosar4 = dtExt.isAutosar4();
			final boolean notAutosar4 = !isAutosar4;
			if (notAutosar4) {
				_builder.append("    ");
				_builder.append("#ifdef RTE_PTR2ARRAYBASETYPE_PASSING");
				_builder.newLine();
				_builder.append("    ");

				// The flag is set before the call points are built, so the text produced through
				// implGenerator reflects pointer-to-base-type passing for this guarded set.
				dtExt.setArrayBaseTypePassing(true);

				_builder.newLineIfNotEmpty();
				_builder.append("    ");
				_builder.append("//Define server call points");
				_builder.newLine();
				_builder.append("    ");
				// Flattens the port items of all components and keeps only ServerPortItem
				// instances. Each of these yields one call point per server runnable.
				final Function1<AtomicComponentType, List<PortItem>> _function_5 = (AtomicComponentType it) -> {
					return this.portItemsUtil.allPortItems(it);
				};
				Iterable<List<PortItem>> _map_5 = IterableExtensions.<AtomicComponentType, List<PortItem>>map(swcs, _function_5);
				Iterable<PortItem> _concat = Iterables.<PortItem>concat(_map_5);
				Iterable<ServerPortItem> _filter = Iterables.<ServerPortItem>filter(_concat, ServerPortItem.class);
				final Function1<ServerPortItem, CharSequence> _function_6 = (ServerPortItem it) -> {
					EList<org.artop.arunit.Runnable> _serverRunnables = it.getServerRunnables();
					return this.serverCallPoints(it, _serverRunnables);
				};
				Iterable<CharSequence> _map_6 = IterableExtensions.<ServerPortItem, CharSequence>map(_filter, _function_6);
				String _join_5 = IterableExtensions.join(_map_6);
				_builder.append(_join_5, "    ");
				_builder.newLineIfNotEmpty();
				_builder.append("    ");

				// Resetting here lets the #else set, and any later generation sharing dtExt, see
				// the normal passing mode again.
				dtExt.setArrayBaseTypePassing(false);

				_builder.newLineIfNotEmpty();
				_builder.append("    ");
				_builder.append("#else // RTE_PTR2ARRAYBASETYPE_PASSING");
				_builder.newLine();				
			}
		}

		// This set is always emitted. When the non-AUTOSAR-4 branch ran, it ends up between #else
		// and #endif.
		_builder.append("    ");
		_builder.append("//Define server call points");
		_builder.newLine();
		_builder.append("    ");
		final Function1<AtomicComponentType, List<PortItem>> _function_7 = (AtomicComponentType it) -> {
			return this.portItemsUtil.allPortItems(it);
		};
		Iterable<List<PortItem>> _map_7 = IterableExtensions.<AtomicComponentType, List<PortItem>>map(swcs, _function_7);
		Iterable<PortItem> _concat_1 = Iterables.<PortItem>concat(_map_7);
		Iterable<ServerPortItem> _filter_1 = Iterables.<ServerPortItem>filter(_concat_1, ServerPortItem.class);
		final Function1<ServerPortItem, CharSequence> _function_8 = (ServerPortItem it) -> {
			EList<org.artop.arunit.Runnable> _serverRunnables = it.getServerRunnables();
			return this.serverCallPoints(it, _serverRunnables);
		};
		Iterable<CharSequence> _map_8 = IterableExtensions.<ServerPortItem, CharSequence>map(_filter_1, _function_8);
		String _join_6 = IterableExtensions.join(_map_8);
		_builder.append(_join_6, "    ");
		_builder.newLineIfNotEmpty();
		
		

		{
			// isAutosar4 is read again to close the guard opened above. Both reads must agree for
			// the #ifdef/#endif pair to balance.
			final boolean isAutosar4Again = dtExt.isAutosar4();
			final boolean notAutosar4Again = !isAutosar4Again;
			if (notAutosar4Again) {
				_builder.append("    ");
				_builder.append("#endif // RTE_PTR2ARRAYBASETYPE_PASSING");
				_builder.newLine();	
			}
		}

		_builder.append("    ");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("virtual void setTime(unsigned ms);");
		_builder.newLine();
		_builder.append("    ");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("virtual unsigned getTime() { return _currentTime; }");
		_builder.newLine();
		_builder.append("    ");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("/* initializes with 0 */");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("virtual void initializeWithZeroes();");
		_builder.newLine();
		_builder.append("    ");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("/* initializes with specified init values or another possible value. Other possible value can be enumeration value or 0. */");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("virtual void initializeWithDefaultValues();");
		_builder.newLine();
		_builder.append("    ");
		_builder.newLine();
		_builder.append("protected:");
		_builder.newLine();
		// Protected state: the current time, then one last-run time and one executed flag per
		// timing event, each list joined with newlines.
		_builder.append("    ");
		_builder.append(FixtureBaseGen.UNSIGNED, "    ");
		_builder.append(" ");
		_builder.append(FixtureBaseGen.CURRENT_TIME, "    ");
		_builder.append(";");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		// Uses the same filtered timing event list as the public period constants, so each
		// constant has a matching last-run member and executed flag.
		Iterable<TimingEvent> _timigEventsOverZero_1 = this.getTimigEventsOverZero(swcs);
		final Function1<TimingEvent, String> _function_9 = (TimingEvent it) -> {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append(FixtureBaseGen.UNSIGNED, "");
			_builder_1.append(" ");
			CharSequence _runnableLastRun = this.runnableLastRun(it);
			_builder_1.append(_runnableLastRun, "");
			_builder_1.append(";");
			return _builder_1.toString();
		};
		Iterable<String> _map_9 = IterableExtensions.<TimingEvent, String>map(_timigEventsOverZero_1, _function_9);
		String _join_7 = IterableExtensions.join(_map_9, "\n");
		_builder.append(_join_7, "    ");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		Iterable<TimingEvent> _timigEventsOverZero_2 = this.getTimigEventsOverZero(swcs);
		final Function1<TimingEvent, String> _function_10 = (TimingEvent it) -> {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append(FixtureBaseGen.BOOLEAN, "");
			_builder_1.append(" ");
			CharSequence _runnableWasExecuted = this.runnableWasExecuted(it);
			_builder_1.append(_runnableWasExecuted, "");
			_builder_1.append(";");
			return _builder_1.toString();
		};
		Iterable<String> _map_10 = IterableExtensions.<TimingEvent, String>map(_timigEventsOverZero_2, _function_10);
		String _join_8 = IterableExtensions.join(_map_10, "\n");
		_builder.append(_join_8, "    ");
		// The spaces appended after the executed flags only change whitespace in the output.
		_builder.append("            ");
		_builder.newLineIfNotEmpty();
		{
			// The composition is held by value in a member named _composition, whose type is named
			// by swcListName.
			if (composition) {
				_builder.append("    ");
				_builder.append(swcListName, "    ");
				_builder.append(" _composition;");
				_builder.newLineIfNotEmpty();
			}
		}
		_builder.append("    ");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("virtual ~");
		_builder.append(swcListName, "    ");
		_builder.append("_");
		_builder.append(FixtureBaseGen.FIXBASEDECO, "    ");
		_builder.append("();");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		_builder.append("virtual void SetUp();");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("virtual void TearDown();");
		_builder.newLine();
		_builder.append("};");
		_builder.newLine();
		_builder.append("#endif /* ");
		String _upperCase_5 = swcListName.toUpperCase();
		_builder.append(_upperCase_5, "");
		_builder.append("_");
		_builder.append(FixtureBaseGen.FIXBASEDECO, "");
		_builder.append("_H_*/");
		_builder.newLineIfNotEmpty();
		return _builder;
	}
	
	
	/**
	 * Concatenates one call point function per runnable of the server port item, with no
	 * separator. An empty runnable list yields text with no function.
	 */
	protected CharSequence serverCallPoints(ServerPortItem spi, List<org.artop.arunit.Runnable> runnables) {
		StringConcatenation _builder = new StringConcatenation();
		final Function1<org.artop.arunit.Runnable, CharSequence> _function = (org.artop.arunit.Runnable it) -> {
			return this.printServerCallPoints(spi, it);
		};
		List<CharSequence> _map = ListExtensions.<org.artop.arunit.Runnable, CharSequence>map(runnables, _function);
		String _join = IterableExtensions.join(_map);
		_builder.append(_join, "");
		_builder.newLineIfNotEmpty();
		return _builder;
	}
	

	/**
	 * Emits a function named Call_<component>_<port>_<operation> whose body calls the runnable's
	 * symbol. For component Door, port Lock and operation Open, it declares Call_Door_Lock_Open
	 * (args) and forwards the concrete arguments to the symbol.
	 */
	protected CharSequence printServerCallPoints(ServerPortItem portItem, final org.artop.arunit.Runnable r) {
        StringConcatenation _builder = new StringConcatenation();
        CharSequence _returnType = this.implGenerator.returnType(portItem);
        _builder.append(_returnType, "");
        _builder.append(" Call_");
        PPort _pPort = portItem.getPPort();
        ComponentType _component = _pPort.getComponent();
        String _name = _component.getName();
        _builder.append(_name, "");
        _builder.append("_");
        PPort _pPort_1 = portItem.getPPort();
        String _name_1 = _pPort_1.getName();
        _builder.append(_name_1, "");
        _builder.append("_");
        Operation _operation = portItem.getOperation();
        String _name_2 = _operation.getName();
        _builder.append(_name_2, "");
        _builder.append(" (");
        String _concreteArguments = this.implGenerator.concreteArguments(portItem);
        _builder.append(_concreteArguments, "");
        _builder.append(")");
        _builder.newLineIfNotEmpty();
        _builder.append("{");
        _builder.newLine();
        _builder.append("    ");
        {
            // "return " is written only when the operation declares at least one possible
            // application error. Otherwise the forwarded call is a plain statement.
            Operation _operation_1 = portItem.getOperation();
            EList<ApplicationError> _possibleErrors = _operation_1.getPossibleErrors();
            int _size = _possibleErrors.size();
            boolean _greaterThan = (_size > 0);
            if (_greaterThan) {
                _builder.append("return ");
            }
        }
        String _symbol = r.getSymbol();
        _builder.append(_symbol, "    ");
        _builder.append("(");
        List<ParameterDeclaration> _concreteParamArgumentList = this.implGenerator.concreteParamArgumentList(portItem);
        // Each argument is the parameter's default value when it has one, otherwise its name.
        // Arguments are joined by bare commas, so a parameter with default "0" followed by one
        // named value gives "0,value".
        final Function1<ParameterDeclaration, String> _function = (ParameterDeclaration it) -> {
            String _xblockexpression = null;
            {
                String _defaultValue = it.getDefaultValue();
                boolean _notEquals = (!Objects.equal(_defaultValue, null));
                if (_notEquals) {
                    return it.getDefaultValue();
                }
                _xblockexpression = it.getName();
            }
            return _xblockexpression;
        };
        List<String> _map = ListExtensions.<ParameterDeclaration, String>map(_concreteParamArgumentList, _function);
        String _join = IterableExtensions.join(_map, ",");
        _builder.append(_join, "    ");
        _builder.append(");");
        _builder.newLineIfNotEmpty();
        _builder.append("}");
        _builder.newLine();
        return _builder;
	}

	/**
	 * Declares one NiceMock member. The mock, buffer and trace helpers all follow the pattern Type
	 * Member_<component>, one line each.
	 */
	protected CharSequence mock(AtomicComponentType comp) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("::testing::NiceMock <Rte_");
		String _name = comp.getName();
		_builder.append(_name, "");
		_builder.append("_Mock> ");
		_builder.append(FixtureBaseGen.MOCK, "");
		_builder.append("_");
		String _name_1 = comp.getName();
		_builder.append(_name_1, "");
		_builder.append(";");
		_builder.newLineIfNotEmpty();
		return _builder;
	}
	
	/**
	 * Declares the component's buffer decorator member, typed Rte_<component>_<BDECORATOR> and
	 * named RTE_BUFFER plus _<component>.
	 */
	protected CharSequence buffer(AtomicComponentType comp) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Rte_");
		String _name = comp.getName();
		_builder.append(_name, "");
		_builder.append("_");
		_builder.append(BufferDecoratorGen.BDECORATOR, "");
		_builder.append(" ");
		_builder.append(FixtureBaseGen.RTE_BUFFER, "");
		_builder.append("_");
		String _name_1 = comp.getName();
		_builder.append(_name_1, "");
		_builder.append(";");
		_builder.newLineIfNotEmpty();
		return _builder;
	}
	
	/**
	 * Declares the component's trace decorator member the same way, using TRACEDECO and RTE_TRACE.
	 */
	protected CharSequence trace(AtomicComponentType comp) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Rte_");
		String _name = comp.getName();
		_builder.append(_name, "");
		_builder.append("_");
		_builder.append(TraceDecoratorGen.TRACEDECO, "");
		_builder.append(" ");
		_builder.append(FixtureBaseGen.RTE_TRACE, "");
		_builder.append("_");
		String _name_1 = comp.getName();
		_builder.append(_name_1, "");
		_builder.append(";");
		_builder.newLineIfNotEmpty();
		return _builder;
	}
	
	/**
	 * The period is multiplied by 1000 and truncated toward zero by the int cast. A period of 0.5
	 * gives 500u, and 0.0025 gives 2u, not 3u.
	 */
	protected CharSequence printStaticPeriodConstant(TimingEvent te) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("static const ");
		_builder.append(FixtureBaseGen.UNSIGNED, "");
		_builder.append(" ");
		CharSequence _runnablePerMS = this.runnablePerMS(te);
		_builder.append(_runnablePerMS, "");
		_builder.append(" = ");
		float _period = te.getPeriod();
		float _multiply = (_period * 1000);
		_builder.append(((int) _multiply), "");
		_builder.append("u;");
		_builder.newLineIfNotEmpty();
		return _builder;
	}
	
	/**
	 * Fixed banner comment placed between the generation header and the include guard.
	 */
	protected CharSequence classComment() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("/*******************************************************************************************************");
		_builder.newLine();
		_builder.append("* Base test fixture class for added comfort while writing RTE level tests.");
		_builder.newLine();
		_builder.append("*******************************************************************************************************/");
		_builder.newLine();
		return _builder;
	}
	
	/**
	 * Includes the component's interface, buffer decorator and mock headers. The trace decorator
	 * header is added only when traceOn, so every member type the class declares has its header
	 * included.
	 */
	protected CharSequence genIncludes(AtomicComponentType comp, boolean traceOn) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("#include \"Rte_");
		String _name = comp.getName();
		_builder.append(_name, "");
		_builder.append("_Interface.h\"");
		_builder.newLineIfNotEmpty();
		_builder.append("#include \"Rte_");
		String _name_1 = comp.getName();
		_builder.append(_name_1, "");
		_builder.append("_");
		_builder.append(BufferDecoratorGen.BDECORATOR, "");
		_builder.append(".h\"");
		_builder.newLineIfNotEmpty();
		_builder.append("#include \"Rte_");
		String _name_2 = comp.getName();
		_builder.append(_name_2, "");
		_builder.append("_Mock.h\"");
		_builder.newLineIfNotEmpty();
		{
			if (traceOn) {
				_builder.append("#include \"Rte_");
				String _name_3 = comp.getName();
				_builder.append(_name_3, "");
				_builder.append("_");
				_builder.append(TraceDecoratorGen.TRACEDECO, "");
				_builder.append(".h\"    ");
				_builder.newLineIfNotEmpty();
			}
		}
		return _builder;
	}
	
	/**
	 * Tests the atomic and composition subtypes before the general case, because instances of
	 * either would also satisfy it. A null component is rejected with an IllegalArgumentException
	 * listing both arguments.
	 */
	public CharSequence generate(final ComponentType c, final boolean traceOn) {
		if (c instanceof AtomicComponentType) {
			return _generate((AtomicComponentType)c, traceOn);
		} else if (c instanceof CompositionComponentType) {
			return _generate((CompositionComponentType)c, traceOn);
		} else if (c != null) {
			return _generate(c, traceOn);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(c, traceOn).toString());
		}
	}
}
