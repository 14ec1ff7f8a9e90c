/*
 * Callback invoked when one variable expression replaces another; NULL is a shared listener whose
 * callback does nothing.
 */
package org.codehaus.groovy.transform.tailrec;

import org.codehaus.groovy.ast.expr.VariableExpression;

public interface VariableReplacedListener {
    static VariableReplacedListener NULL = new NullVariableReplacedListener(VariableReplacedListenerClassHolder.listenerClass);

    void variableReplaced(VariableExpression original, VariableExpression replacement);
}
