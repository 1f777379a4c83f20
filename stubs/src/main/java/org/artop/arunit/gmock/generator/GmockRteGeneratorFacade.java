package org.artop.arunit.gmock.generator;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.artop.arunit.ArrayType;
import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.ComponentType;
import org.artop.arunit.DataType;
import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.InterRunnableVariable;
import org.artop.arunit.PerInstanceMemory;
import org.artop.arunit.PortItem;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.TriggerReceiverPortItem;
import org.artop.arunit.generator.rte.datatype.DatatypeExtension;
import org.artop.arunit.generator.rte.swc.function.Signature;
import org.artop.arunit.generator.rte.swc.function.SignatureHelper;
import org.artop.arunit.generator.util.FileUtil;
import org.artop.arunit.generator.util.GenerationHeader;
import org.artop.arunit.generator.util.PortItemsUtil;
import org.artop.arunit.generator.util.RunnablesUtil;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;

import com.google.common.collect.Iterables;
import com.google.inject.Inject;

/*
 * Stand-in for the outside gmock RTE generator, which is not rebuilt: for each atomic component it
 * writes only Rte_<C>_Interface.h, the abstract class that declares the component's RTE calls:
 * those of its port items, per-instance memories and inter-runnable variables, and a gmock method
 * Rte_IWriteRef_<port>_<element> per implicit sender, on which the buffer decorator sets its default.
 * Before AUTOSAR 4 the calls are declared for both array passings, as the decorators do.
 */
public class GmockRteGeneratorFacade {
	@Inject
	private GmockRteCreator rteCreator;

	@Inject
	private DatatypeExtension dtExt;

	@Inject
	private PortItemsUtil portItemsUtil;

	@Inject
	private GenerationHeader generationHeader;

	@Inject
	private RunnablesUtil runnablesUtil;

	@Inject
	private SignatureHelper signatureHelper;

	public void generateRte(SystemUnderTest sut, String outputPath, boolean ar4, boolean flag) {
		new File(outputPath).mkdirs();
		for (ComponentType c : sut.getComponents()) {
			if (c instanceof AtomicComponentType) {
				String name = "Rte_" + c.getName() + "_Interface";
				String guard = name.toUpperCase() + "_H_";
				StringBuilder text = new StringBuilder(generationHeader.header(name + ".h")).append("\n\n#ifndef ")
						.append(guard).append("\n#define ").append(guard).append("\n\n#include \"gmock/gmock.h\"\n#include \"Rte_Type.h\"\n\nclass ")
						.append(name).append("\n{\npublic:\n\tvirtual ~").append(name).append("() {}\n");
				if (ar4) {
					text.append(calls(c));
				} else {
					dtExt.setArrayBaseTypePassing(true);
					text.append("#ifdef RTE_PTR2ARRAYBASETYPE_PASSING\n").append(calls(c)).append("#else\n");
					dtExt.setArrayBaseTypePassing(false);
					text.append(calls(c)).append("#endif\n");
				}
				FileUtil.writeStringIntoFile(new File(outputPath, name + ".h").getPath(), text.append("};\n\n#endif\n"));
			}
		}
	}

	private String calls(ComponentType c) {
		Set<String> calls = new LinkedHashSet<String>();
		for (PerInstanceMemory pim : c.getPerInstanceMemories()) {
			calls.add(rteCreator.pimRteFullSignatureImpl(pim).toString());
		}
		for (PortItem pi : portItemsUtil.allPortItems(c)) {
			if (!(pi instanceof ServerPortItem || pi instanceof TriggerReceiverPortItem)) {
				calls.add(rteCreator.rteFullSignature(pi).toString());
			}
		}
		for (org.artop.arunit.Runnable r : c.getRunnables()) {
			for (InterRunnableVariable irv : runnablesUtil.explicitReadInterRunnableVariables(r)) {
				calls.add(irv(signatureHelper.generateIrvExplReadPFA(irv, r).getConcreteRteSignature()));
			}
			for (InterRunnableVariable irv : runnablesUtil.explicitWriteInterRunnableVariables(r)) {
				calls.add(irv(signatureHelper.generateIrvExplWritePFA(irv, r).getConcreteRteSignature()));
			}
		}
		StringBuilder text = new StringBuilder();
		calls.forEach(call -> text.append("\tvirtual ").append(rteCreator.eraseVoid(call)).append(" = 0;\n"));
		for (ImplicitSenderPortItem pi : Iterables.filter(portItemsUtil.allPortItems(c), ImplicitSenderPortItem.class)) {
			DataType type = pi.getDataElement().getType();
			String pointed = type instanceof ArrayType && dtExt.isArrayBaseTypePassing()
					? dtExt.resolveBaseType((ArrayType) type) : type.getName();
			text.append("\tMOCK_METHOD(").append(pointed).append("*, ").append(rteCreator.rteIWriteRefImpl(pi)).append(", ());\n");
		}
		return text.toString();
	}

	private String irv(Signature signature) {
		return signature.getRepresentation().withRetType().forceParams().toString();
	}
}
