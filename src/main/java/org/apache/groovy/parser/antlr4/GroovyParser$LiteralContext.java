/*
 * Base node for the literal rule; alternatives such as the integer one start from the no-argument
 * constructor and then copy a generic literal context through copyFrom.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;

public class GroovyParser$LiteralContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$LiteralContext(ParserRuleContext structurePanel, int invokingState) {
        super(structurePanel, invokingState);
    }

    @Override
    public int getRuleIndex() {
        return 55;
    }

    public GroovyParser$LiteralContext() {
    }

    public void copyFrom(GroovyParser$LiteralContext ctx) {
        super.copyFrom(ctx);
    }
}
