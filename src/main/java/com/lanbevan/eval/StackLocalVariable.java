/*
 * Wraps one local variable of a debugger stack frame: its value is read from the frame on first
 * access and cached, writes go to the frame before refreshing the cache, and invoking it as a
 * method always fails.
 */
package com.lanbevan.eval;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Value;

import java.util.List;

class StackLocalVariable extends ValueAccessor {
	final StackFrame frame;
	final LocalVariable variable;

	StackLocalVariable(StackFrame f, LocalVariable v) {
		frame = f;
		variable = v;
	}

	@Override
	Value getValue() {
		if (value == null) value = frame.getValue(variable);
		return value;
	}

	@Override
	void setValue(Value newValue) throws ClassNotLoadedException,InvalidTypeException {
		frame.setValue(variable, newValue);
		value = newValue;
	}

	@Override
	void invoke(List<Value> args) throws ParseException {
		throw new ParseException(variable.name() + " is not a method");
	}
}
