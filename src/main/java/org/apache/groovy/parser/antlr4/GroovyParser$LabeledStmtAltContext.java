/*
 * Statement node for a labelled statement: an identifier, a COLON token (type 92), an optional
 * newline node and a nested statement, all read from the children. It is built by copying a
 * generic statement context and is sent to visitLabeledStmtAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$LabeledStmtAltContext extends GroovyParser$StatementContext {
    public GroovyParser$IdentifierContext identifier() {
        return (GroovyParser$IdentifierContext) (getRuleContext(GroovyParser$IdentifierContext.class, 0));
    }

    public TerminalNode COLON() {
        return getToken(92, 0);
    }

    public GroovyParser$NlsContext nls() {
        return (GroovyParser$NlsContext) (getRuleContext(GroovyParser$NlsContext.class, 0));
    }

    /**
     * Matching is by instance, so the nested statement may itself be any statement alternative,
     * including another labelled one.
     */
    public GroovyParser$StatementContext statement() {
        return (GroovyParser$StatementContext) (getRuleContext(GroovyParser$StatementContext.class, 0));
    }

    public GroovyParser$LabeledStmtAltContext(GroovyParser$StatementContext context) {
        copyFrom(context);
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitLabeledStmtAlt(this);
        else return visitor.visitChildren(this);
    }
}
