/*
 * Decides, per client port, whether array arguments get special length handling, and finds the
 * name of the matching length argument. getClientPortSpecialArguments builds a map from the port's
 * signature name to a code. getSpecificDefinedLengthArgument reads that map, so the map built for
 * a port should be passed back in for the same port. The length argument is found purely by
 * matching names among the arguments of the port's operation.
 */
package de.torvatec.arunit.gmock.decorators.util;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

import org.artop.arunit.Argument;
import org.artop.arunit.ArrayType;
import org.artop.arunit.ClientPortItem;
import org.artop.arunit.DataType;
import org.artop.arunit.Operation;
import org.artop.arunit.gmock.generator.util.ArgumentExtension;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class SpecialProcessingHelper {

	@Inject
	@Extension
	private GmockRteCreator implGenerator;

	@Inject
	@Extension
	private ArgumentExtension argExt;

	/**
	 * Adds an entry only when the operation has at least one array-typed argument; otherwise the
	 * returned map is empty. The key is the port's signature name, not the argument's name. Every
	 * array argument therefore writes the same key with the same value, and the map holds at most
	 * one entry.
	 */
	public HashMap<String, Integer> getClientPortSpecialArguments(ClientPortItem port) {
		HashMap<String, Integer> argumentSpecificProcessing = new HashMap<String, Integer>();
		Operation operation = port.getOperation();
		EList<Argument> _arguments = operation.getArguments();
		for (final Argument argument : _arguments) {
			{
				DataType _type = argument.getType();
				if ((_type instanceof ArrayType)) {
					CharSequence _signaturetName = this.implGenerator.getSignaturetName(port);
					final String implGeneratorName = _signaturetName.toString();
					boolean _and = false;
					// Code 1 requires the name to contain _SetEventStatusWith and to end in Dids
					// or Did. For example, X_SetEventStatusWithDids gives 1, while
					// X_SetEventStatusWithData gives 2. Both endings are tested because a name
					// ending in Dids does not end in Did.
					boolean _contains = implGeneratorName.contains("_SetEventStatusWith");
					if (!_contains) {
						_and = false;
					} else {
						boolean _or = false;
						boolean _endsWith = implGeneratorName.endsWith("Dids");
						if (_endsWith) {
							_or = true;
						} else {
							boolean _endsWith_1 = implGeneratorName.endsWith("Did");
							_or = _endsWith_1;
						}
						_and = _or;
					}
					if (_and) {
						argumentSpecificProcessing.put(implGeneratorName, 1);
					} else {
						argumentSpecificProcessing.put(implGeneratorName, 2);
					}
				}
			}
		}
		return argumentSpecificProcessing;
	}

	/**
	 * Returns the name of the operation argument that carries the given argument's length. It
	 * returns null when the port has no positive code in the map or when no argument has a
	 * matching name.
	 */
	public String getSpecificDefinedLengthArgument(HashMap<String, Integer> specificArguments, ClientPortItem port,
			Argument argument) {
		String _xblockexpression = null;
		{
			String found = null;
			boolean _and = false;
			CharSequence _signaturetName = this.implGenerator.getSignaturetName(port);
			String _string = _signaturetName.toString();
			boolean _containsKey = specificArguments.containsKey(_string);
			boolean _equals = _containsKey == true;
			if (!_equals) {
				_and = false;
			} else {
				CharSequence _signaturetName_1 = this.implGenerator.getSignaturetName(port);
				String _string_1 = _signaturetName_1.toString();
				Integer _get = specificArguments.get(_string_1);
				// Codes 1 and 2 are both positive, so both lead into the same name search below.
				// Only a missing entry or a code of zero or less skips it.
				boolean _greaterThan = (_get).intValue() > 0;
				_and = _greaterThan;
			}
			if (_and) {
				Operation _operation = port.getOperation();
				EList<Argument> _arguments = _operation.getArguments();
				final Functions.Function1<Argument, String> _function = new Functions.Function1<Argument, String>() {
					@Override
					public String apply(Argument x) {
						return x.getName();
					}
				};
				List<String> _map = ListExtensions.map(_arguments, _function);
				String _name = argument.getName();
				// First tries the argument name plus Length; for an argument named data, it looks
				// for dataLength.
				String _plus = (_name + "Length");
				boolean _contains = _map.contains(_plus);
				if (_contains) {
					String _name_1 = argument.getName();
					String _plus_1 = (_name_1 + "Length");
					found = _plus_1;
				} else {
					Operation _operation_1 = port.getOperation();
					EList<Argument> _arguments_1 = _operation_1.getArguments();
					final Functions.Function1<Argument, String> _function_1 = new Functions.Function1<Argument, String>() {
						@Override
						public String apply(Argument x) {
							return x.getName();
						}
					};
					List<String> _map_1 = ListExtensions.map(_arguments_1, _function_1);
					String _name_2 = argument.getName();
					// Falls back to the name plus LengthLength, so data matches dataLengthLength
					// only when no dataLength argument exists.
					String _plus_2 = (_name_2 + "LengthLength");
					boolean _contains_1 = _map_1.contains(_plus_2);
					if (_contains_1) {
						String _name_3 = argument.getName();
						String _plus_3 = (_name_3 + "LengthLength");
						found = _plus_3;
					}
				}
			}
			// found is still null on every path where the map check or both name searches failed.
			_xblockexpression = (found);
		}
		return _xblockexpression;
	}

}
