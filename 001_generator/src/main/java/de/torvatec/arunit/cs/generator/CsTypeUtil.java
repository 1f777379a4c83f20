/*
 * Maps ARUnit model data types to two strings used in generated C#: a C# type name (csType) and a
 * marshalling type name (csMarshalType). Each public dispatcher tests its argument with instanceof
 * in the order array, boolean, integer, real, record. It then calls the matching protected
 * overload, and it throws IllegalArgumentException for any other type. The integer overloads
 * choose their width from inferredBitSize, which reads a bit count from the trailing digits of a
 * type's native declaration or name. The array overload of csType recurses through csType on the
 * base type, and the class keeps no state between calls.
 */
package de.torvatec.arunit.cs.generator;

import com.google.common.base.Objects;

import java.util.Arrays;

import org.artop.arunit.ArrayType;
import org.artop.arunit.BooleanType;
import org.artop.arunit.DataType;
import org.artop.arunit.IntegerType;
import org.artop.arunit.PrimitiveType;
import org.artop.arunit.RealType;
import org.artop.arunit.RealTypeEncoding;
import org.artop.arunit.RecordType;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IntegerRange;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

public class CsTypeUtil {
  /**
   * Takes the native declaration of the given type, or its name if there is none, and parses the first numeric
   * suffix found in it as bit size. Falls back to 1 if no numeric suffix is found.
   *
   * @param type
   *          An ARUnit primitive type, where a numeric suffix encodes its bit size
   * @return Inferred bit size in bits
   */
  public Integer inferredBitSize(final PrimitiveType type) {
    // The native declaration takes precedence over the name whenever it is non-null. If both are
    // null, name2.length() below throws NullPointerException.
    String _nativeDeclaration = type.getNativeDeclaration();
    boolean _tripleNotEquals = (_nativeDeclaration != null);
    String name = null;
    if (_tripleNotEquals) {
      name = _nativeDeclaration;
    } else {
      String _name = type.getName();
      name = _name;
    }

    /* parse every suffix of the name and take the first numeric one */
    Integer _xblockexpression = null;
    {
      final String name2 = name;
      // Each start index from 0 up to the length is tried, so suffixes are parsed from the longest
      // to the shortest. For "uint16", the suffixes "uint16", "int16", "nt16" and "t16" fail, and
      // "16" parses to 16.
      IntegerRange _upTo = new IntegerRange(0, name2.length());
      final Functions.Function1<Integer, Integer> _function = new Functions.Function1<Integer, Integer>() {
        public Integer apply(final Integer it) {
          Integer _xtrycatchfinallyexpression = null;
          try {
            String _substring = name2.substring((it).intValue());
            _xtrycatchfinallyexpression = Integer.valueOf(_substring);
          } catch (final Throwable _t) {
            // Only NumberFormatException marks a suffix as non-numeric; any other throwable is
            // rethrown unchanged through sneakyThrow. A digit run too long for an int also fails
            // here, so a shorter tail of those digits is parsed instead.
            if (_t instanceof NumberFormatException) {
              final NumberFormatException e = (NumberFormatException)_t;
              _xtrycatchfinallyexpression = null;
            } else {
              throw Exceptions.sneakyThrow(_t);
            }
          }
          return _xtrycatchfinallyexpression;
        }
      };
      final Iterable<Integer> indices = IterableExtensions.<Integer, Integer>map(_upTo, _function);
      Iterable<Integer> _filterNull = IterableExtensions.<Integer>filterNull(indices);
      // head takes the first non-null result, which is the parse of the longest numeric suffix.
      final Integer index = IterableExtensions.<Integer>head(_filterNull);
      Integer _elvis = null;
      if (index != null) {
        _elvis = index;
      } else {
        // Names that do not end in digits, such as "uint8_t" or "boolean", have no numeric suffix
        // and fall back to 1. The integer mappings treat 1 as the narrowest width.
        _elvis = 1;
      }
      _xblockexpression = _elvis;
    }
    return _xblockexpression;
  }

  protected CharSequence _csMarshalType(final IntegerType type) {
    CharSequence _xifexpression = null;
    Integer _inferredBitSize = this.inferredBitSize(type);
    // A size of 8 bits or fewer gives U1, 9 to 16 gives U2, and anything wider, 64 included, gives
    // U4. For example, "uint32" parses to 32 and becomes U4.
    boolean _lessEqualsThan = ((_inferredBitSize).intValue() <= 8);
    if (_lessEqualsThan) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("U1");
      _xifexpression = _builder;
    } else {
      CharSequence _xifexpression_1 = null;
      // The bit size is computed a second time here and gives the same result, since
      // inferredBitSize reads only the type.
      Integer _inferredBitSize_1 = this.inferredBitSize(type);
      boolean _lessEqualsThan_1 = ((_inferredBitSize_1).intValue() <= 16);
      if (_lessEqualsThan_1) {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("U2");
        _xifexpression_1 = _builder_1;
      } else {
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("U4");
        _xifexpression_1 = _builder_2;
      }
      _xifexpression = _xifexpression_1;
    }
    return _xifexpression;
  }

  protected CharSequence _csMarshalType(final RealType type) {
    CharSequence _xifexpression = null;
    RealTypeEncoding _encoding = type.getEncoding();
    // Objects.equal is null-safe, so only a DOUBLE encoding gives R8; every other encoding, and a
    // null one, gives R4.
    boolean _equals = Objects.equal(_encoding, RealTypeEncoding.DOUBLE);
    if (_equals) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("R8");
      _xifexpression = _builder;
    } else {
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("R4");
      _xifexpression = _builder_1;
    }
    return _xifexpression;
  }

  protected CharSequence _csMarshalType(final BooleanType type) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("U1");
    return _builder;
  }

  /**
   * The record's fields play no part, so every record marshals as LPStruct.
   */
  protected CharSequence _csMarshalType(final RecordType type) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("LPStruct");
    return _builder;
  }

  /**
   * The base type is not inspected, so arrays of any element type marshal as LPArray.
   */
  protected CharSequence _csMarshalType(final ArrayType type) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("LPArray");
    return _builder;
  }

  /**
   * Converts primitive integer types to corresponding C# types
   * 
   * @param type
   *          ARUnit integer type object
   * @return C# int type
   */
  protected CharSequence _csType(final IntegerType type) {
    CharSequence _xifexpression = null;
    Integer _inferredBitSize = this.inferredBitSize(type);
    // These use the same thresholds as the integer marshal type, and the result is always an
    // unsigned C# type. A model type named "sint16" still maps to ushort, and a 64-bit one maps to
    // uint.
    boolean _lessEqualsThan = ((_inferredBitSize).intValue() <= 8);
    if (_lessEqualsThan) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("byte");
      _xifexpression = _builder;
    } else {
      CharSequence _xifexpression_1 = null;
      Integer _inferredBitSize_1 = this.inferredBitSize(type);
      boolean _lessEqualsThan_1 = ((_inferredBitSize_1).intValue() <= 16);
      if (_lessEqualsThan_1) {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("ushort");
        _xifexpression_1 = _builder_1;
      } else {
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("uint");
        _xifexpression_1 = _builder_2;
      }
      _xifexpression = _xifexpression_1;
    }
    return _xifexpression;
  }

  /**
   * Converts primitive real types to corresponding C# types
   * 
   * @param type
   *          ARUnit real type object
   * @return C# float or double
   */
  protected CharSequence _csType(final RealType type) {
    CharSequence _xifexpression = null;
    RealTypeEncoding _encoding = type.getEncoding();
    // As in the marshal mapping, a non-DOUBLE or null encoding yields float.
    boolean _equals = Objects.equal(_encoding, RealTypeEncoding.DOUBLE);
    if (_equals) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("double");
      _xifexpression = _builder;
    } else {
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("float");
      _xifexpression = _builder_1;
    }
    return _xifexpression;
  }

  protected CharSequence _csType(final BooleanType type) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Boolean");
    return _builder;
  }

  /**
   * Records map to the name of their generated marshalling struct.
   *
   * @param type
   */
  protected CharSequence _csType(final RecordType type) {
    StringConcatenation _builder = new StringConcatenation();
    // The record name is appended unchanged, with no escaping, so a record named "Pos" gives
    // MARSHAL_RECORD_Pos.
    _builder.append("MARSHAL_RECORD_");
    String _name = type.getName();
    _builder.append(_name, "");
    return _builder;
  }

  protected CharSequence _csType(final ArrayType type) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _xblockexpression = null;
    {
      DataType _baseType = type.getBaseType();
      // Recursing through the public dispatcher lets any supported element type appear. An array
      // of a 16-bit integer gives "ushort[]", and an array of such arrays gives "ushort[][]". An
      // unsupported base type makes the whole call throw IllegalArgumentException.
      final CharSequence baseType = this.csType(_baseType);
      _builder.append(baseType, "");
      _builder.append("[]");
      _xblockexpression = (_builder);
    }
    return _xblockexpression;
  }

  /**
   * Common dispatcher for array, boolean, integer, real and record types, with a runtime exception in case its called
   * with an unhandled type.
   *
   * @param type
   */
  public CharSequence csMarshalType(final DataType type) {
    CharSequence _xifexpression = null;
    // A null type matches no branch and ends in the IllegalArgumentException below, as does any
    // DataType subtype not listed here.
    if ((type instanceof ArrayType)) {
      _xifexpression = _csMarshalType(((ArrayType)type));
    } else {
      CharSequence _xifexpression_1 = null;
      if ((type instanceof BooleanType)) {
        _xifexpression_1 = _csMarshalType(((BooleanType)type));
      } else {
        CharSequence _xifexpression_2 = null;
        if ((type instanceof IntegerType)) {
          _xifexpression_2 = _csMarshalType(((IntegerType)type));
        } else {
          CharSequence _xifexpression_3 = null;
          if ((type instanceof RealType)) {
            _xifexpression_3 = _csMarshalType(((RealType)type));
          } else {
            CharSequence _xifexpression_4 = null;
            if ((type instanceof RecordType)) {
              _xifexpression_4 = _csMarshalType(((RecordType)type));
            } else {
              // The message wraps the single offending type in a list, so a null argument reads
              // "Unhandled parameter types: [null]".
              DataType[] _newArrayList = new DataType[] {type};
              String _string = Arrays.asList(_newArrayList).toString();
              String _plus = ("Unhandled parameter types: " + _string);
              throw new IllegalArgumentException(_plus);
            }
            _xifexpression_3 = _xifexpression_4;
          }
          _xifexpression_2 = _xifexpression_3;
        }
        _xifexpression_1 = _xifexpression_2;
      }
      _xifexpression = _xifexpression_1;
    }
    return _xifexpression;
  }

  /**
   * Common dispatcher for array, boolean, integer, real and record types, with a runtime exception in case its called
   * with an unhandled type.
   *
   * @param type
   */
  public CharSequence csType(final DataType type) {
    CharSequence _xifexpression = null;
    // A new _csType overload is reached only after a branch for its type is added to this chain.
    // Failure behaves the same as in csMarshalType.
    if ((type instanceof ArrayType)) {
      _xifexpression = _csType(((ArrayType)type));
    } else {
      CharSequence _xifexpression_1 = null;
      if ((type instanceof BooleanType)) {
        _xifexpression_1 = _csType(((BooleanType)type));
      } else {
        CharSequence _xifexpression_2 = null;
        if ((type instanceof IntegerType)) {
          _xifexpression_2 = _csType(((IntegerType)type));
        } else {
          CharSequence _xifexpression_3 = null;
          if ((type instanceof RealType)) {
            _xifexpression_3 = _csType(((RealType)type));
          } else {
            CharSequence _xifexpression_4 = null;
            if ((type instanceof RecordType)) {
              _xifexpression_4 = _csType(((RecordType)type));
            } else {
              DataType[] _newArrayList = new DataType[] {type};
              String _string = Arrays.asList(_newArrayList).toString();
              String _plus = ("Unhandled parameter types: " + _string);
              throw new IllegalArgumentException(_plus);
            }
            _xifexpression_3 = _xifexpression_4;
          }
          _xifexpression_2 = _xifexpression_3;
        }
        _xifexpression_1 = _xifexpression_2;
      }
      _xifexpression = _xifexpression_1;
    }
    return _xifexpression;
  }
}
