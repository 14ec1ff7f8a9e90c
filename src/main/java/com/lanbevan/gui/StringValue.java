/*
 * A JDI `Value` that carries a plain string. It reports no type and no virtual machine, and
 * `toString` returns the stored string, which may be null.
 */
package com.lanbevan.gui;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class StringValue
    implements Value
{

    String value;

    public Type type()
    {
        return null;
    }

    public VirtualMachine virtualMachine()
    {
        return null;
    }

    public String toString()
    {
        return value;
    }

    public StringValue(String value)
    {
        this.value = null;
        this.value = value;
    }
}
