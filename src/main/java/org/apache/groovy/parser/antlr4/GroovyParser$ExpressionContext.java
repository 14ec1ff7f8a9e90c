/*
 * Base node for the expression rule. Labelled alternatives such as the equality and exclusive-or
 * nodes extend it and take over a generic instance through copyFrom.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;

public class GroovyParser$ExpressionContext extends GroovyParser$GroovyParserRuleContext {
    public GroovyParser$ExpressionContext(ParserRuleContext parent, int invokingState) {
      super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 114; }

    /**
     * The no-argument form lets subclasses start empty and take their parent and children later
     * from copyFrom.
     */
    public GroovyParser$ExpressionContext() { }

    public void copyFrom(GroovyParser$ExpressionContext ctx) {
      super.copyFrom(ctx);
    }
}
