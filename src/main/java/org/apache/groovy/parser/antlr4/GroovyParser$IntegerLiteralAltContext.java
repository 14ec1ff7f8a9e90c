/*
 * Literal node for the integer alternative: it exposes the single IntegerLiteral token (type 55)
 * and sends Groovy visitors to visitIntegerLiteralAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$IntegerLiteralAltContext extends GroovyParser$LiteralContext {
    public TerminalNode IntegerLiteral() {
        return getToken(55, 0);
    }

    /**
     * LiteralContext's no-argument constructor runs implicitly first, then copyFrom fills in the
     * copied tree position.
     */
    public GroovyParser$IntegerLiteralAltContext(GroovyParser$LiteralContext context) {
        copyFrom(context);
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitIntegerLiteralAlt(this);
        else return visitor.visitChildren(this);
    }
}
