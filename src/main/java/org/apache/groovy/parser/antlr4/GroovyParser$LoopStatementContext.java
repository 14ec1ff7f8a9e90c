/*
 * Base node for the loop-statement rule that carries a footprint string, starting empty, which
 * copyFrom passes from a generic context to the node built from it.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;

public class GroovyParser$LoopStatementContext extends GroovyParser$GroovyParserRuleContext {
    public String footprint = "";

    public GroovyParser$LoopStatementContext(ParserRuleContext structurePanel, int invokingState) {
        super(structurePanel, invokingState);
    }

    @Override
    public int getRuleIndex() {
        return 87;
    }

    public GroovyParser$LoopStatementContext() {
    }

    public void copyFrom(GroovyParser$LoopStatementContext context) {
        super.copyFrom(context);
        // Without this line the footprint would reset to empty on the copy.
        this.footprint = context.footprint;
    }
}
