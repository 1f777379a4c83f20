/*
 * Turns a component into the C++ text of its fixture base definitions. The public
 * generate(ComponentType, boolean) picks an overload by runtime type: an atomic component becomes
 * a one-element SWC list, a composition becomes the list from allSwcComponents, and any other
 * component gets only a placeholder line. The list-based generate then writes each function in
 * turn. It takes the constructor's initializer list from initializers, the two reinitializeWith
 * functions from reinitialize, and each mock's default actions from zeroOnCall. The generated
 * SetUp calls initializeWithDefaultValues, which calls initializeWithZeroes, so every test starts
 * at time 0 with freshly installed defaults.
 */
package de.torvatec.arunit.gmock.decorators.fixturebase;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.ComplexType;
import org.artop.arunit.ComponentType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.DataType;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitReceiverPortItem;
import org.artop.arunit.ModeReceiverPortItem;
import org.artop.arunit.PortItem;
import org.artop.arunit.ReceiverPortItem;
import org.artop.arunit.TimingEvent;
import org.artop.arunit.generator.util.GenerationHeader;
import org.artop.arunit.generator.util.PortItemsUtil;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

/**
 * Generates <N>_FixtureBase.cpp, which defines what FixtureBaseHeaderGen declares without a body:
 * the constructor, which chains trace decorator, buffer decorator and mock of each SWC, the
 * destructor, the scheduler run(ms), the time, the (re)initialisation and SetUp/TearDown.
 */
@SuppressWarnings("all")
public class FixtureBaseImplGen extends FixtureBaseGen {
  /**
   * Writes the banner at the top of the output, given the output file name.
   */
  @Inject
  @Extension
  private GenerationHeader generationHeader;

  /**
   * Supplies allPortItems, which drives the per-port default actions in initializeWithZeroes.
   */
  @Inject
  @Extension
  private PortItemsUtil portItemsUtil;

  /**
   * Supplies the RTE signature names and API return types that the ON_CALL lines are built from.
   */
  @Inject
  @Extension
  private GmockRteCreator implGenerator;

  /**
   * Fallback for a component that is neither atomic nor a composition: the output is one comment
   * line and no definitions at all.
   */
  protected CharSequence _generate(final ComponentType c, final boolean traceOn) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// the content of the file derived from ParameterSwComponentType has to be defined");
    _builder.newLine();
    return _builder;
  }

  /**
   * An atomic component is a list of one SWC with composition false, so initializers also adds the
   * unsuffixed members built from that SWC's own. For Sensor the mock entries are <MOCK>_Sensor()
   * and then <MOCK>(<MOCK>_Sensor).
   */
  protected CharSequence _generate(final AtomicComponentType c, final boolean traceOn) {
    return this.generate(c.getName(), Collections.<AtomicComponentType>unmodifiableList(CollectionLiterals.<AtomicComponentType>newArrayList(c)), false, traceOn);
  }

  /**
   * A composition passes every atomic SWC that allSwcComponents gathers, with composition true,
   * which replaces the unsuffixed members with a _composition member.
   */
  protected CharSequence _generate(final CompositionComponentType c, final boolean traceOn) {
    return this.generate(c.getName(), this.allSwcComponents(c), true, traceOn);
  }

  /**
   * className is the list name plus FIXBASEDECO, e.g. Sensor_<FIXBASEDECO>, and it names the .cpp,
   * the included .h and every member function. traceOn must match what the header declared, since
   * the trace members are initialized and given the time only when it is true.
   */
  public CharSequence generate(final String swcListName, final Iterable<AtomicComponentType> swcs, final boolean composition, final boolean traceOn) {
    final String className = (swcListName + "_" + FixtureBaseGen.FIXBASEDECO);
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _header = this.generationHeader.header((className + ".cpp"));
    _builder.append(_header, "");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("#include <cstring>");
    _builder.newLine();
    _builder.append("#include \"");
    _builder.append(className, "");
    _builder.append(".h\"");
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append(className, "");
    _builder.append("::");
    _builder.append(className, "");
    _builder.append("() :");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    // Joined with newline-comma, so each initializer after the first starts its own indented line
    // with a leading comma. The list is never empty, because the time initializer is always added,
    // so the colon always has something after it.
    String _join = IterableExtensions.join(this.initializers(swcListName, swcs, composition, traceOn), "\n, ");
    _builder.append(_join, "    ");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append(className, "");
    _builder.append("::~");
    _builder.append(className, "");
    _builder.append("()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("void ");
    _builder.append(className, "");
    _builder.append("::run(unsigned ms)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    // One pass per simulated millisecond; run(0) executes nothing and leaves the time unchanged.
    _builder.append("for (unsigned i = 0; i < ms; ++i)");
    _builder.newLine();
    _builder.append("    ");
    _builder.append("{");
    _builder.newLine();
    // A cyclic runnable is due in its first time slot and then every period.
    for (final TimingEvent te : this.getTimigEventsOverZero(swcs)) {
      // A runnable is due when it never ran or when at least runnablePerMS milliseconds have
      // passed since its last run. If that value is 10, run(25) from time 0 calls it at 0, 10 and
      // 20 and ends at time 25.
      _builder.append("        ");
      _builder.append("if (!");
      _builder.append(this.runnableWasExecuted(te), "        ");
      _builder.append(" || ");
      _builder.append(FixtureBaseGen.CURRENT_TIME, "        ");
      _builder.append(" - ");
      _builder.append(this.runnableLastRun(te), "        ");
      _builder.append(" >= ");
      _builder.append(this.runnablePerMS(te), "        ");
      _builder.append(")");
      _builder.newLineIfNotEmpty();
      _builder.append("        ");
      _builder.append("{");
      _builder.newLine();
      _builder.append("            ");
      _builder.append(te.getRunnable().getSymbol(), "            ");
      _builder.append("();");
      _builder.newLineIfNotEmpty();
      _builder.append("            ");
      _builder.append(this.runnableLastRun(te), "            ");
      _builder.append(" = ");
      _builder.append(FixtureBaseGen.CURRENT_TIME, "            ");
      _builder.append(";");
      _builder.newLineIfNotEmpty();
      _builder.append("            ");
      _builder.append(this.runnableWasExecuted(te), "            ");
      _builder.append(" = true;");
      _builder.newLineIfNotEmpty();
      _builder.append("        ");
      _builder.append("}");
      _builder.newLine();
    }
    // The time advances only after every due runnable of this slot has run, so they all see the
    // same time. Going through setTime keeps the trace decorators in step.
    _builder.append("        ");
    _builder.append("setTime(");
    _builder.append(FixtureBaseGen.CURRENT_TIME, "        ");
    _builder.append(" + 1);");
    _builder.newLineIfNotEmpty();
    _builder.append("    ");
    _builder.append("}");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("void ");
    _builder.append(className, "");
    _builder.append("::setTime(unsigned ms)");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    _builder.append(FixtureBaseGen.CURRENT_TIME, "    ");
    _builder.append(" = ms;");
    _builder.newLineIfNotEmpty();
    // Trace members exist only when traceOn is true, matching the condition in initializers.
    if (traceOn) {
      // The trace decorators stamp the recorded values with the fixture's time.
      for (final AtomicComponentType swc : swcs) {
        _builder.append("    ");
        _builder.append(FixtureBaseGen.RTE_TRACE, "    ");
        _builder.append("_");
        _builder.append(swc.getName(), "    ");
        _builder.append(".setTime(ms);");
        _builder.newLineIfNotEmpty();
      }
    }
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    // reinitializeWithZeroes and reinitializeWithDefaultValues are emitted ahead of the
    // initializeWith functions they call.
    _builder.append(this.reinitialize(className, swcs, "Zeroes"), "");
    _builder.newLine();
    _builder.append(this.reinitialize(className, swcs, "DefaultValues"), "");
    _builder.newLine();
    _builder.append("void ");
    _builder.append(className, "");
    _builder.append("::initializeWithZeroes()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    // setTime(0) also resets each trace decorator's time when tracing is on.
    _builder.append("setTime(0);");
    _builder.newLine();
    // Clearing lastRun and the executed flag makes every cyclic runnable due again in the first
    // slot of the next run.
    for (final TimingEvent te_1 : this.getTimigEventsOverZero(swcs)) {
      _builder.append("    ");
      _builder.append(this.runnableLastRun(te_1), "    ");
      _builder.append(" = 0;");
      _builder.newLineIfNotEmpty();
      _builder.append("    ");
      _builder.append(this.runnableWasExecuted(te_1), "    ");
      _builder.append(" = false;");
      _builder.newLineIfNotEmpty();
    }
    // Installs default actions on each SWC's own mock, one call per port item; zeroOnCall may add
    // nothing for an item.
    for (final AtomicComponentType swc_1 : swcs) {
      for (final PortItem pi : this.portItemsUtil.allPortItems(swc_1)) {
        CharSequence _zeroOnCall = this.zeroOnCall(pi, (FixtureBaseGen.MOCK + "_" + swc_1.getName()));
        _builder.append(_zeroOnCall, "    ");
      }
    }
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("void ");
    _builder.append(className, "");
    _builder.append("::initializeWithDefaultValues()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    // The model holds no init values, so 0 is the default of every value.
    _builder.append("initializeWithZeroes();");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("void ");
    _builder.append(className, "");
    _builder.append("::SetUp()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("    ");
    // googletest calls SetUp before each test, so each test starts from the defaults.
    _builder.append("initializeWithDefaultValues();");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    _builder.newLine();
    _builder.append("void ");
    _builder.append(className, "");
    _builder.append("::TearDown()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }

  /**
   * The members in the order the header declares them. Each trace decorator decorates its SWC's
   * buffer decorator, which decorates the mock.
   */
  protected List<String> initializers(final String swcListName, final Iterable<AtomicComponentType> swcs, final boolean composition, final boolean traceOn) {
    // The order is per-SWC mocks, then buffer decorators, then trace decorators, each group
    // followed by its unsuffixed member when not a composition, then the time and scheduler state.
    // Each decorator takes the address of a member listed before it. C++ initializes members in
    // declaration order, whatever this list's order, so the header must declare them in this same
    // order.
    final List<String> result = new ArrayList<String>();
    for (final AtomicComponentType swc : swcs) {
      result.add(((FixtureBaseGen.MOCK + "_") + swc.getName()) + "()");
    }
    // Only an atomic fixture has the unsuffixed member, built from the single SWC's member.
    if ((!composition)) {
      result.add(((FixtureBaseGen.MOCK + "(") + FixtureBaseGen.MOCK + "_" + swcListName) + ")");
    }
    for (final AtomicComponentType swc_1 : swcs) {
      result.add((((FixtureBaseGen.RTE_BUFFER + "_") + swc_1.getName()) + "(&") + FixtureBaseGen.MOCK + "_" + swc_1.getName() + ")");
    }
    if ((!composition)) {
      result.add(((FixtureBaseGen.RTE_BUFFER + "(") + FixtureBaseGen.RTE_BUFFER + "_" + swcListName) + ")");
    }
    if (traceOn) {
      for (final AtomicComponentType swc_2 : swcs) {
        result.add((((FixtureBaseGen.RTE_TRACE + "_") + swc_2.getName()) + "(&") + FixtureBaseGen.RTE_BUFFER + "_" + swc_2.getName() + ")");
      }
      if ((!composition)) {
        result.add(((FixtureBaseGen.RTE_TRACE + "(") + FixtureBaseGen.RTE_TRACE + "_" + swcListName) + ")");
      }
    }
    // These start values equal the ones initializeWithZeroes restores.
    result.add((FixtureBaseGen.CURRENT_TIME + "(0)"));
    for (final TimingEvent te : this.getTimigEventsOverZero(swcs)) {
      result.add((this.runnableLastRun(te) + "(0)"));
    }
    for (final TimingEvent te_1 : this.getTimigEventsOverZero(swcs)) {
      result.add((this.runnableWasExecuted(te_1) + "(false)"));
    }
    // A composition gets a default-constructed _composition member instead.
    if (composition) {
      result.add("_composition()");
    }
    return result;
  }

  /**
   * reinitializeWith<suffix>: clears the expectations and default actions of every mock, then
   * initializes again.
   */
  protected CharSequence reinitialize(final String className, final Iterable<AtomicComponentType> swcs, final String suffix) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("void ");
    _builder.append(className, "");
    _builder.append("::reinitializeWith");
    _builder.append(suffix, "");
    _builder.append("()");
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    // Mock::VerifyAndClear checks the mock's pending expectations and removes them together with
    // its ON_CALL defaults. That is why initializeWith must run after it: it installs the defaults
    // again.
    for (final AtomicComponentType swc : swcs) {
      _builder.append("    ");
      _builder.append("::testing::Mock::VerifyAndClear(&");
      _builder.append(FixtureBaseGen.MOCK, "    ");
      _builder.append("_");
      _builder.append(swc.getName(), "    ");
      _builder.append(");");
      _builder.newLineIfNotEmpty();
    }
    _builder.append("    ");
    _builder.append("initializeWith");
    _builder.append(suffix, "    ");
    _builder.append("();");
    _builder.newLineIfNotEmpty();
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }

  /**
   * A read of data fills the caller's buffer with zero bytes and succeeds.
   */
  protected CharSequence _zeroOnCall(final ReceiverPortItem pi, final String mock) {
    // Matches any pointer argument, writes zero bytes over sizeof of the data element's type name,
    // and returns RTE_E_OK. For a one-byte element type, one byte is cleared.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ON_CALL(");
    _builder.append(mock, "");
    _builder.append(", ");
    _builder.append(this.implGenerator.getSignaturetName(pi), "");
    _builder.append("(::testing::_)).WillByDefault(::testing::Invoke([](void* data) { std::memset(data, 0, sizeof(");
    _builder.append(pi.getDataElement().getType().getName(), "");
    _builder.append(")); return RTE_E_OK; }));");
    _builder.newLineIfNotEmpty();
    return _builder;
  }

  /**
   * An implicit read, a parameter or a mode returns 0; one that hands out a pointer is left alone.
   */
  protected CharSequence _zeroOnCall(final PortItem pi, final String mock) {
    // Emits a Return(0) default only for a mode item, or for an item whose API return type is
    // known and not complex. For an array or record return type, or a null one, the builder stays
    // empty and the caller appends nothing.
    StringConcatenation _builder = new StringConcatenation();
    DataType _type = this.implGenerator.apiReturnTypeType(pi);
    if (((pi instanceof ModeReceiverPortItem) || ((_type != null) && (!(_type instanceof ComplexType))))) {
      _builder.append("ON_CALL(");
      _builder.append(mock, "");
      _builder.append(", ");
      _builder.append(this.implGenerator.getSignaturetName(pi), "");
      _builder.append("()).WillByDefault(::testing::Return(0));");
      _builder.newLineIfNotEmpty();
    }
    return _builder;
  }

  /**
   * Explicit receiver items, queued or not, get the buffer-filling default. Any other non-null
   * item gets the return-value default, and null throws.
   */
  public CharSequence zeroOnCall(final PortItem pi, final String mock) {
    if (pi instanceof ExplicitReceiverPortItem || pi instanceof ExplicitQueuedReceiverPortItem) {
      return _zeroOnCall((ReceiverPortItem)pi, mock);
    } else if (pi != null) {
      return _zeroOnCall(pi, mock);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi, mock).toString());
    }
  }

  /**
   * Atomic and composition types are tested before the generic case; null throws
   * IllegalArgumentException.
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
