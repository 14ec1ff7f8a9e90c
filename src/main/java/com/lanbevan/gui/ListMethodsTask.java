/*
 * Looks up className through owner.findClass and prints each method from allMethods whose
 * lowercased name contains nameFilter, with its argument type names. Each entry goes on its own
 * two-space-indented line, and the prompt follows the list. A method declared by another type is
 * prefixed with that type's name and ':'. If the lookup fails or throws, only the red error line
 * is printed.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.DebuggerException;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

import java.util.Iterator;
import java.util.List;

class ListMethodsTask implements Runnable {
    final FrameState owner;
    final String className;
    final String nameFilter;
    ListMethodsTask(FrameState owner, String className, String nameFilter) {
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
        if (refType != null) {
            StringBuilder sb = new StringBuilder();
            List<Method> methods = refType.allMethods();
            for (int i = 0; i < methods.size(); i++) {
                Method method = methods.get(i);
                // Only the method name is lowercased, so nameFilter must already be lower case to
                // match. A null or empty filter keeps every method.
                if (nameFilter == null || nameFilter.isEmpty() || method.name().toLowerCase().contains(nameFilter) ) {
                    sb.append( "  " );
                    // For example, a method m(int, long) inherited from type B prints as "
                    // B:m(int, long)". The same method declared by the looked-up type itself
                    // prints as "  m(int, long)".
                    if (method.declaringType() == refType) {
                        sb.append( method.name() ).append("(");
                    } else {
                        sb.append( method.declaringType().name() ).append( ":" ).append( method.name() ).append("(");
                    }
                    // Joins the argument type names with ", " and no trailing separator. A method
                    // with no arguments gives "()".
                    for (Iterator iter2 = method.argumentTypeNames().iterator(); iter2.hasNext();) {
                        String type = (String)iter2.next();
                        sb.append( type );
                        if (!iter2.hasNext()) {
                            break;
                        }
                        sb.append( ", " );
                    }
                    sb.append( ")\n" );
                }
            }
            sb.append(FrameState.prompt);
            GUI.print( sb.toString(), true );
            owner.output.refresh();
        } else {
            GUI.print("[red]" +"\"" + className + "\" is not a valid id or class name." , true );
        }
    }
}
