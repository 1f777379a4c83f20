package org.artop.arunit.generator.rte.swc.function;

import java.util.Collections;

import org.artop.arunit.InterRunnableVariable;
import org.artop.arunit.generator.rte.datatype.DatatypeExtension;

import com.google.inject.Inject;

/* Stand-in for the outside ARUnit framework: the explicit inter-runnable variable API of a runnable. */
public class SignatureHelper {
	@Inject
	private DatatypeExtension dtExt;

	/** Rte_IrvRead_<runnable>_<variable>, returning the value. */
	public PortFunctionAssistent generateIrvExplReadPFA(InterRunnableVariable irv, org.artop.arunit.Runnable runnable) {
		return new PortFunctionAssistent(new Signature(dtExt.inParam(irv.getType()),
				"Rte_IrvRead_" + runnable.getName() + "_" + irv.getName(), Collections.emptyList()));
	}

	/** Rte_IrvWrite_<runnable>_<variable>, taking the value as data. */
	public PortFunctionAssistent generateIrvExplWritePFA(InterRunnableVariable irv, org.artop.arunit.Runnable runnable) {
		return new PortFunctionAssistent(new Signature("void", "Rte_IrvWrite_" + runnable.getName() + "_" + irv.getName(),
				Collections.singletonList(new ParameterDeclaration(dtExt.inParam(irv.getType()), "data", null))));
	}
}
