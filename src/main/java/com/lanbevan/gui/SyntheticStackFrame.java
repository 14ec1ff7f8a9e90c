/*
 * Wraps a given Location and ThreadReference as a JDI StackFrame, so they can be passed where a
 * frame is expected.
 */
package com.lanbevan.gui;

import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.List;
import java.util.Map;

// Stack frame that only carries a location and a thread; all other queries return nothing.
public class SyntheticStackFrame implements StackFrame {
    ThreadReference thread;
    Location location;

    public SyntheticStackFrame(Location location, ThreadReference threadReference) {
        this.thread = threadReference;
        this.location = location;
    }

    @Override
    public Location location() {
        return this.location;
    }

    @Override
    public ThreadReference thread() {
        return this.thread;
    }

    @Override
    public ObjectReference thisObject() {
        // Callers must handle null from each variable, value and this-object query;
        // visibleVariables, for example, gives null rather than an empty list.
        return null;
    }

    @Override
    public List<LocalVariable> visibleVariables() {
        return null;
    }

    @Override
    public LocalVariable visibleVariableByName(String str) {
        return null;
    }

    @Override
    public Value getValue(LocalVariable localVariable) {
        return null;
    }

    @Override
    public Map<LocalVariable, Value> getValues(List<? extends LocalVariable> list) {
        return null;
    }

    /**
     * Writes are discarded without error.
     */
    @Override
    public void setValue(LocalVariable localVariable, Value value) {
    }

    @Override
    public List<Value> getArgumentValues() {
        return null;
    }

    @Override
    public VirtualMachine virtualMachine() {
        // The virtual machine is also null, so it has to be reached some other way.
        return null;
    }
}
