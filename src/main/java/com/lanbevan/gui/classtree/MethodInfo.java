package com.lanbevan.gui.classtree;

import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

/**
 * Display entry for a JDI method.
 *
 */
public class MethodInfo {
    boolean showClass = true;

    boolean showModifiers = true;

    String modifiers = null;

    Method method;

    boolean marked = false;

    /**
     * Creates an object containing the method.
     *
     * @param m
     *            the <code>Method</code> object
     * @param cl
     *            the <code>ReferenceType</code> object; if it is the one declaring the method, the class prefix is omitted from the output
     */
    public MethodInfo(Method m, ReferenceType cl) {
        this.method = m;
        // Identity test: only the same mirror object drops the class prefix.
        if ((m.declaringType() == cl)) {
            this.showClass = false;
        }
    }

    /**
     * Constructs the display text of the method.
     *
     *
     * @return a <code>String</code> representing the name of the method
     *         associated with the current item
     */
    @Override
    public String toString() {
        // With the class shown, text like "pkg.Outer.run(int)" becomes "Outer:static public
        // run(int)".
        String str = this.method.toString();

        String prefix = "";
        String paramStr = "";

        if (str.contains("(")) {
            paramStr = str.substring(str.indexOf("("));
            str = str.substring(0, str.indexOf("("));
        }

        if (!this.showClass) {
            return ((this.showModifiers) ? modifierPrefix(this.method) : "")
                    + this.method.name() + paramStr;
        }

        // If the text does not end in "." plus the method name, the prefix stays empty and the
        // output starts with ":".
        if (str.endsWith("." + this.method.name())) {
            prefix = str.substring(0, str.length() - this.method.name().length()
                    - 1);

            if (prefix.contains(".")) {
                prefix = prefix.substring(prefix.lastIndexOf(".") + 1);
            }
        }
        return prefix + ":"
                + ((this.showModifiers) ? modifierPrefix(this.method) : "")
                + this.method.name() + paramStr;
    }

    /**
     * Returns a <code>string</code> representing the keywords which
     * characterize a method.
     *
     * @param m
     *            the <code>Method</code> under analysis
     * @return a <code>string</code> containing all the keywords
     */
    String modifierPrefix(Method m) {
        // Computed once and cached; later calls ignore the Method passed in.
        if (this.modifiers != null) {
            return this.modifiers;
        }
        String str = "";
        if (m.isStatic()) {
            str = str + "static ";
        }
        // At most one access keyword; a package-private static method gets just "static ".
        if (m.isPublic()) {
            str = str + "public ";
        } else if (m.isPrivate()) {
            str = str + "private ";
        } else if (m.isProtected()) {
            str = str + "protected ";
        }
        this.modifiers = str;
        return str;
    }
}
