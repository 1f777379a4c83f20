/*
 * Collects the timing events with a positive period from a component model and builds the
 * identifier names that generated code uses for each runnable. getTimigEventsOverZero and
 * allSwcComponents check the runtime type of their argument and route to the matching underscore
 * overload. An atomic component answers for itself, while a composition recurses into every child
 * and concatenates the results, so a nested tree flattens into one sequence. The name builders
 * take the runnable's symbol from a TimingEvent and append the suffix constants declared here.
 */
package de.torvatec.arunit.gmock.decorators.fixturebase;

import com.google.common.collect.Iterables;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.ComponentType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.Event;
import org.artop.arunit.TimingEvent;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Holds no instance state, since every field is static final, so one instance can serve any number
 * of components.
 */
public abstract class FixtureBaseGen {
	public static final String FIXBASEDECO = "FixtureBase";
	
	protected static final String UNSIGNED = "unsigned";
	protected static final String BOOLEAN = "bool";
	protected static final String CURRENT_TIME = "_currentTime";
	protected static final String RTE_BUFFER = "_rteBuffer";
	protected static final String RTE_TRACE = "_rteTrace";
	protected static final String MOCK = "_mock";
	
	/**
	 * Suffixes that the name builders below join after a runnable symbol: PER_MS follows the
	 * uppercased symbol, while the other two follow "_" plus the symbol with its case kept.
	 */
	protected static final String LAST_RUN_T = "_LastRunTime";
	protected static final String WAS_EXECUTED = "_WasExecuted";
	protected static final String PER_MS = "_PERIOD_MS";
	
	/**
	 * Keeps only the component's events that are TimingEvents and whose period is above zero. A
	 * period of 0, a negative one or NaN fails the comparison and is dropped. Both filters are
	 * lazy views, so the model is read only when the result is iterated.
	 */
	protected Iterable<TimingEvent> _getTimigEventsOverZero(final AtomicComponentType c) {
		EList<Event> _events = c.getEvents();
		Iterable<TimingEvent> _filter = Iterables.<TimingEvent>filter(_events, TimingEvent.class);
		final Function1<TimingEvent,Boolean> _function = new Function1<TimingEvent,Boolean>() {
			public Boolean apply(final TimingEvent it) {
				float _period = it.getPeriod();
				boolean _greaterThan = (_period > 0);
				return Boolean.valueOf(_greaterThan);
			}
		};
		Iterable<TimingEvent> _filter_1 = IterableExtensions.<TimingEvent>filter(_filter, _function);
		return _filter_1;
	}
	
	/**
	 * Recurses through getTimigEventsOverZero for each child, so nested compositions are walked to
	 * any depth. A child that is neither atomic nor composite makes the dispatcher throw
	 * IllegalArgumentException once iteration reaches it. Example: atomic A with events of period
	 * 10 and 0, then atomic B with one of period 5, yields A's 10 event followed by B's 5 event.
	 */
	protected Iterable<TimingEvent> _getTimigEventsOverZero(final CompositionComponentType c) {
		EList<ComponentType> _components = c.getComponents();
		final Function1<ComponentType,Iterable<TimingEvent>> _function = new Function1<ComponentType,Iterable<TimingEvent>>() {
			public Iterable<TimingEvent> apply(final ComponentType it) {
				Iterable<TimingEvent> _timigEventsOverZero = FixtureBaseGen.this.getTimigEventsOverZero(it);
				return _timigEventsOverZero;
			}
		};
		List<Iterable<TimingEvent>> _map = ListExtensions.<ComponentType, Iterable<TimingEvent>>map(_components, _function);
		Iterable<TimingEvent> _concat = Iterables.<TimingEvent>concat(_map);
		return _concat;
	}
	
	/**
	 * Handles a ready sequence of atomic components, such as one from allSwcComponents, by
	 * concatenating each one's qualifying events in sequence order.
	 */
	protected Iterable<TimingEvent> _getTimigEventsOverZero(final Iterable<AtomicComponentType> swcs) {
		final Function1<AtomicComponentType,Iterable<TimingEvent>> _function = new Function1<AtomicComponentType,Iterable<TimingEvent>>() {
			public Iterable<TimingEvent> apply(final AtomicComponentType it) {
				Iterable<TimingEvent> _timigEventsOverZero = FixtureBaseGen.this.getTimigEventsOverZero(it);
				return _timigEventsOverZero;
			}
		};
		Iterable<Iterable<TimingEvent>> _map = IterableExtensions.<AtomicComponentType, Iterable<TimingEvent>>map(swcs, _function);
		Iterable<TimingEvent> _concat = Iterables.<TimingEvent>concat(_map);
		return _concat;
	}
	
	/**
	 * Example: a runnable with symbol "Step" gives "STEP_PERIOD_MS". toUpperCase without arguments
	 * uses the default locale.
	 */
	protected CharSequence runnablePerMS(final TimingEvent te) {
		StringConcatenation _builder = new StringConcatenation();
		org.artop.arunit.Runnable _runnable = te.getRunnable();
		String _symbol = _runnable.getSymbol();
		String _uppercase = _symbol.toUpperCase();
		_builder.append(_uppercase, "");
		_builder.append(FixtureBaseGen.PER_MS, "");
		return _builder;
	}
	
	/**
	 * Delegates to runnableSymbolLastRun, so names built from an event and names built from a bare
	 * symbol come out identical.
	 */
	protected CharSequence runnableLastRun(final TimingEvent te) {
		StringConcatenation _builder = new StringConcatenation();
		org.artop.arunit.Runnable _runnable = te.getRunnable();
		String _symbol = _runnable.getSymbol();
		CharSequence _runnableSymbolLastRun = this.runnableSymbolLastRun(_symbol);
		_builder.append(_runnableSymbolLastRun, "");
		return _builder;
	}
	
	/**
	 * Example: symbol "Step" gives "_Step_LastRunTime". The symbol keeps its case here, unlike in
	 * runnablePerMS.
	 */
	protected CharSequence runnableSymbolLastRun(final String symbol) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("_");
		_builder.append(symbol, "");
		_builder.append(FixtureBaseGen.LAST_RUN_T, "");
		return _builder;
	}
	
	protected CharSequence runnableWasExecuted(final TimingEvent te) {
		StringConcatenation _builder = new StringConcatenation();
		org.artop.arunit.Runnable _runnable = te.getRunnable();
		String _symbol = _runnable.getSymbol();
		CharSequence _runnableSymbolWasExecuted = this.runnableSymbolWasExecuted(_symbol);
		_builder.append(_runnableSymbolWasExecuted, "");
		return _builder;
	}
	
	/**
	 * Example: symbol "Step" gives "_Step_WasExecuted".
	 */
	protected CharSequence runnableSymbolWasExecuted(final String symbol) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("_");
		_builder.append(symbol, "");
		_builder.append(FixtureBaseGen.WAS_EXECUTED, "");
		return _builder;
	}
	
	/**
	 * A leaf is its own sole atomic component, returned as an unmodifiable one-element list.
	 */
	protected Iterable<AtomicComponentType> _allSwcComponents(final AtomicComponentType c) {
		List<AtomicComponentType> _newArrayList = CollectionLiterals.<AtomicComponentType>newArrayList(c);
		return Collections.<AtomicComponentType>unmodifiableList(_newArrayList);
	}
	
	/**
	 * Flattens the composition tree into its atomic leaves in child order. A composition with no
	 * children gives an empty sequence.
	 */
	protected Iterable<AtomicComponentType> _allSwcComponents(final CompositionComponentType c) {
		EList<ComponentType> _components = c.getComponents();
		final Function1<ComponentType,Iterable<AtomicComponentType>> _function = new Function1<ComponentType,Iterable<AtomicComponentType>>() {
			public Iterable<AtomicComponentType> apply(final ComponentType it) {
				Iterable<AtomicComponentType> _allSwcComponents = FixtureBaseGen.this.allSwcComponents(it);
				return _allSwcComponents;
			}
		};
		List<Iterable<AtomicComponentType>> _map = ListExtensions.<ComponentType, Iterable<AtomicComponentType>>map(_components, _function);
		Iterable<AtomicComponentType> _concat = Iterables.<AtomicComponentType>concat(_map);
		return _concat;
	}
	
	/**
	 * Takes Object so that components and iterables can both be passed. Atomic is tested first,
	 * then composition; an Iterable is treated as a sequence of atomic components. Any other
	 * argument, null included, throws IllegalArgumentException.
	 */
	protected Iterable<TimingEvent> getTimigEventsOverZero(final Object c) {
		if (c instanceof AtomicComponentType) {
			return _getTimigEventsOverZero((AtomicComponentType)c);
		} else if (c instanceof CompositionComponentType) {
			return _getTimigEventsOverZero((CompositionComponentType)c);
		} else if (c instanceof Iterable) {
			return _getTimigEventsOverZero((Iterable<AtomicComponentType>)c);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(c).toString());
		}
	}
	
	/**
	 * Same type routing for the tree walk. Null, or any other ComponentType subtype, throws
	 * IllegalArgumentException.
	 */
	protected Iterable<AtomicComponentType> allSwcComponents(final ComponentType c) {
		if (c instanceof AtomicComponentType) {
			return _allSwcComponents((AtomicComponentType)c);
		} else if (c instanceof CompositionComponentType) {
			return _allSwcComponents((CompositionComponentType)c);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(c).toString());
		}
	}
}
