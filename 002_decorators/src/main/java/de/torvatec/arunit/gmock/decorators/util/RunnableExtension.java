/*
 * Turns the explicit read and write inter-runnable variables of a runnable into C++ text for a
 * decorator class. Both public entry points take the read variables first and the write variables
 * second, using the variable lists inherited from RunnablesUtil. For each variable, the injected
 * SignatureHelper builds a PortFunctionAssistent for read or write access, and its concrete
 * signature supplies every piece of printed text. The one-argument form yields a single block of
 * virtual method declarations, joined by the injected GmockRteCreator. The two-argument form
 * yields one forwarding method definition per variable, each calling the same method on
 * _component.
 */
package de.torvatec.arunit.gmock.decorators.util;

import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import org.artop.arunit.InterRunnableVariable;
import org.artop.arunit.generator.rte.swc.function.PortFunctionAssistent;
import org.artop.arunit.generator.rte.swc.function.Signature;
import org.artop.arunit.generator.rte.swc.function.SignatureHelper;
import org.artop.arunit.generator.util.RunnablesUtil;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

/**
 * Both helpers below arrive by Guice field injection, so an instance made with plain new has null
 * helpers and fails on first use.
 */
public class RunnableExtension extends RunnablesUtil {

	@Inject
	@Extension
	private GmockRteCreator implGenerator;

	@Inject
	@Extension
	private SignatureHelper signatureHelper;

	/**
	 * Builds the declaration block in two steps. First it joins all read declarations with
	 * reduce2String and ends the line only if that line has content. Then it does the same for the
	 * write declarations. A runnable with no explicit variables therefore adds no text from either
	 * part.
	 */
	public CharSequence overrideVirtualMethodsIrv(final org.artop.arunit.Runnable runnable) {
		StringConcatenation _builder = new StringConcatenation();
		{
			Iterable<InterRunnableVariable> _explicitReadInterRunnableVariables = this.explicitReadInterRunnableVariables(runnable);
			final Functions.Function1<InterRunnableVariable, CharSequence> _function = new Functions.Function1<InterRunnableVariable, CharSequence>() {
				@Override
				public CharSequence apply(InterRunnableVariable it) {
					return RunnableExtension.this.printVirtualMethodIrvRead(it, runnable);
				}
			};
			Iterable<CharSequence> _map = IterableExtensions.map(_explicitReadInterRunnableVariables, _function);
			CharSequence _reduce2String = this.implGenerator.reduce2String(_map);
			_builder.append(_reduce2String, "");
			_builder.newLineIfNotEmpty();
		}
		{
			Iterable<InterRunnableVariable> _explicitWriteInterRunnableVariables = this.explicitWriteInterRunnableVariables(runnable);
			final Functions.Function1<InterRunnableVariable, CharSequence> _function_1 = new Functions.Function1<InterRunnableVariable, CharSequence>() {
				@Override
				public CharSequence apply(InterRunnableVariable it) {
					return RunnableExtension.this.printVirtualMethodIRvWrite(it, runnable);
				}
			};
			Iterable<CharSequence> _map_1 = IterableExtensions.map(_explicitWriteInterRunnableVariables, _function_1);
			CharSequence _reduce2String_1 = this.implGenerator.reduce2String(_map_1);
			_builder.append(_reduce2String_1, "");
			_builder.newLineIfNotEmpty();
		}
		return _builder;
	}

	/**
	 * Emits one declaration of the form virtual <signature>; for a read variable. The signature's
	 * representation is passed through withRetType and then forceParams before it is printed.
	 */
	public CharSequence printVirtualMethodIrvRead(InterRunnableVariable irv, final org.artop.arunit.Runnable runnable) {
		StringConcatenation _builder = new StringConcatenation();
		PortFunctionAssistent sigHelper = this.signatureHelper.generateIrvExplReadPFA(irv, runnable);
		_builder.newLineIfNotEmpty();
		_builder.append("virtual ");
		Signature _concreteRteSignature = sigHelper.getConcreteRteSignature();
		Signature.StringRepresentation _representation = _concreteRteSignature.getRepresentation();
		Signature.StringRepresentation _withRetType = _representation.withRetType();
		Signature.StringRepresentation _forceParams = _withRetType.forceParams();
		_builder.append(_forceParams, "");
		_builder.append(";");
		_builder.newLineIfNotEmpty();
		return _builder;
	}

	/**
	 * Same layout as the read form. The only difference is that the assistant comes from
	 * generateIrvExplWritePFA, so the signature is the write-side one.
	 */
	public CharSequence printVirtualMethodIRvWrite(InterRunnableVariable irv, final org.artop.arunit.Runnable runnable) {
		StringConcatenation _builder = new StringConcatenation();
		PortFunctionAssistent sigHelper = this.signatureHelper.generateIrvExplWritePFA(irv, runnable);
		_builder.newLineIfNotEmpty();
		_builder.append("virtual ");
		Signature _concreteRteSignature = sigHelper.getConcreteRteSignature();
		Signature.StringRepresentation _representation = _concreteRteSignature.getRepresentation();
		Signature.StringRepresentation _withRetType = _representation.withRetType();
		Signature.StringRepresentation _forceParams = _withRetType.forceParams();
		_builder.append(_forceParams, "");
		_builder.append(";");
		_builder.newLineIfNotEmpty();
		return _builder;
	}

	/**
	 * Unlike the one-argument overload, this returns one text block per variable instead of a
	 * single joined sequence, with compName used as the class qualifier. Xtend's map and Guava's
	 * concat both return views. The print methods therefore run only when the caller iterates the
	 * result, and again on every further iteration.
	 */
	public Iterable<CharSequence> overrideVirtualMethodsIrv(final org.artop.arunit.Runnable runnable, final String compName) {
		Iterable<CharSequence> result = null;
		Iterable<InterRunnableVariable> _explicitReadInterRunnableVariables = this.explicitReadInterRunnableVariables(runnable);
		final Functions.Function1<InterRunnableVariable, CharSequence> _function = new Functions.Function1<InterRunnableVariable, CharSequence>() {
			@Override
			public CharSequence apply(InterRunnableVariable it) {
				return RunnableExtension.this.printMethodIrvRead(it, runnable, compName);
			}
		};
		final Iterable<CharSequence> irvsRead = IterableExtensions.map(_explicitReadInterRunnableVariables, _function);
		Iterable<InterRunnableVariable> _explicitWriteInterRunnableVariables = this.explicitWriteInterRunnableVariables(runnable);
		final Functions.Function1<InterRunnableVariable, CharSequence> _function_1 = new Functions.Function1<InterRunnableVariable, CharSequence>() {
			@Override
			public CharSequence apply(InterRunnableVariable it) {
				return RunnableExtension.this.printMethodIrvWrite(it, runnable, compName);
			}
		};
		final Iterable<CharSequence> irvsWrite = IterableExtensions.map(_explicitWriteInterRunnableVariables, _function_1);
		// Order is kept: all read definitions come before all write definitions. For example, two
		// reads and one write give three blocks, in the order read, read, write.
		result = Iterables.<CharSequence>concat(irvsRead, irvsWrite);
		return result;
	}

	/**
	 * Builds a definition shaped like T Dec::sig, followed by a braced body containing return
	 * _component->call;. T, sig and call all come from the read-side concrete signature, and Dec
	 * is decoratorName.
	 */
	private CharSequence printMethodIrvRead(InterRunnableVariable irv, org.artop.arunit.Runnable runnable, String decoratorName) {
		StringConcatenation _builder = new StringConcatenation();
		PortFunctionAssistent sigHelper = this.signatureHelper.generateIrvExplReadPFA(irv, runnable);
		_builder.newLineIfNotEmpty();
		Signature _concreteRteSignature = sigHelper.getConcreteRteSignature();
		Object _returnType = _concreteRteSignature.getReturnType();
		_builder.append(_returnType, "");
		_builder.append(" ");
		_builder.append(decoratorName, "");
		_builder.append("::");
		Signature _concreteRteSignature_1 = sigHelper.getConcreteRteSignature();
		Signature.StringRepresentation _representation = _concreteRteSignature_1.getRepresentation();
		_builder.append(_representation, "");
		_builder.newLineIfNotEmpty();
		_builder.append("{");
		_builder.newLine();
		_builder.append("    ");
		// The body only forwards to the wrapped _component with the signature's own function call
		// and returns what that call gives.
		_builder.append("return _component->");
		Signature _concreteRteSignature_2 = sigHelper.getConcreteRteSignature();
		Signature.FunctionCall _functionCall = _concreteRteSignature_2.getFunctionCall();
		String _string = _functionCall.toString();
		// The indent argument keeps any later lines of a multi-line call text aligned with the
		// four-space body indentation.
		_builder.append(_string, "    ");
		_builder.append(";");
		_builder.newLineIfNotEmpty();
		_builder.append("}");
		_builder.newLine();
		return _builder;
	}

	/**
	 * Same output layout as printMethodIrvRead, except that the signature comes from
	 * generateIrvExplWritePFA, so the return type, qualifier line and forwarded call are
	 * write-side.
	 */
	private CharSequence printMethodIrvWrite(InterRunnableVariable irv, org.artop.arunit.Runnable runnable, String decoratorName) {
		StringConcatenation _builder = new StringConcatenation();
		PortFunctionAssistent sigHelper = this.signatureHelper.generateIrvExplWritePFA(irv, runnable);
		_builder.newLineIfNotEmpty();
		Signature _concreteRteSignature = sigHelper.getConcreteRteSignature();
		Object _returnType = _concreteRteSignature.getReturnType();
		_builder.append(_returnType, "");
		_builder.append(" ");
		_builder.append(decoratorName, "");
		_builder.append("::");
		Signature _concreteRteSignature_1 = sigHelper.getConcreteRteSignature();
		Signature.StringRepresentation _representation = _concreteRteSignature_1.getRepresentation();
		_builder.append(_representation, "");
		_builder.newLineIfNotEmpty();
		_builder.append("{");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("return _component->");
		Signature _concreteRteSignature_2 = sigHelper.getConcreteRteSignature();
		Signature.FunctionCall _functionCall = _concreteRteSignature_2.getFunctionCall();
		String _string = _functionCall.toString();
		_builder.append(_string, "    ");
		_builder.append(";");
		_builder.newLineIfNotEmpty();
		_builder.append("}");
		_builder.newLine();
		return _builder;
	}

}
