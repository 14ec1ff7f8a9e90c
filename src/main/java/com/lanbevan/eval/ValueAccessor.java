package com.lanbevan.eval;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Value;

import java.util.List;

/**
 * Something an expression can read, assign or call: a local variable, a field, an array element
 * or a method. The value read is kept in value.
 */
abstract class ValueAccessor {
	Value value;

	abstract Value getValue();

	abstract void setValue(Value newValue) throws ClassNotLoadedException, InvalidTypeException;

	abstract void invoke(List<Value> args) throws ParseException;
}
