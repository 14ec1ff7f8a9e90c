/*
 * A JDI `Value` with no type and no virtual machine; both accessors return null.
 */
package com.lanbevan.gui;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

final class NullValue implements Value {

    @Override
    public Type type() {
        return null;
    }

    @Override
    public VirtualMachine virtualMachine() {
        return null;
    }
}
