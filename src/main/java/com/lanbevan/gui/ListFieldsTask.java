/*
 * Looks up className through owner.findClass and prints the fields from allFields whose lowercased
 * name contains nameFilter, one per line with two-space indent. The prompt comes after the list. A
 * field declared by another type is prefixed with that type's name and ':'.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.DebuggerException;
import com.sun.jdi.Field;
import com.sun.jdi.ReferenceType;

import java.util.List;

class ListFieldsTask implements Runnable {
    final FrameState owner;
    final String className;
    final String nameFilter;
    ListFieldsTask(FrameState owner, String className, String nameFilter) {
        this.owner = owner;
        this.className = className;
        this.nameFilter = nameFilter;
    }

    @Override
    public void run() {
        ReferenceType refType = null;
        try {
            refType = owner.findClass( className);
        } catch (DebuggerException ex) {
            ex.printStackTrace();
        }
        // refType stays null when the lookup fails or throws. That path prints only the red error
        // line, with no prompt and no refresh.
        if (refType != null) {
            StringBuilder sb = new StringBuilder();
            List<Field> fields = refType.allFields();
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                // Only the field name is lowercased, so nameFilter must already be lower case to
                // match. A null or empty filter keeps every field.
                if (nameFilter == null || nameFilter.isEmpty() || f.name().toLowerCase().contains(nameFilter) ) {
                    sb.append( "  " );
                    // For example, a field x inherited from type A prints as "  A:x".
                    if (f.declaringType() == refType) {
                        sb.append( f.name() );
                    } else {
                        sb.append( f.declaringType().name() ).append( ":" ).append(f.name());
                    }
                    sb.append("\n");
                }
            }
            sb.append(FrameState.prompt);
            GUI.print( sb.toString(), true );
            owner.output.refresh();
        } else {
            GUI.print("[red]" +"\"" + this.className + "\" is not a valid id or class name." , true );
        }
    }
}
