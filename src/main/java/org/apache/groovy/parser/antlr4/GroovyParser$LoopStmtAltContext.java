/*
 * Statement node for the loop alternative, wrapping a LoopStatementContext child, built by copying
 * a generic statement context and sent to visitLoopStmtAlt by Groovy visitors.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$LoopStmtAltContext extends GroovyParser$StatementContext {
    /**
     * Returns the first child that is an instance of LoopStatementContext, subclasses included, or
     * null.
     */
    public GroovyParser$LoopStatementContext loopStatement() {
        return (GroovyParser$LoopStatementContext) (getRuleContext(GroovyParser$LoopStatementContext.class, 0));
    }

    public GroovyParser$LoopStmtAltContext(GroovyParser$StatementContext context) {
        copyFrom(context);
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitLoopStmtAlt(this);
        else return visitor.visitChildren(this);
    }
}
