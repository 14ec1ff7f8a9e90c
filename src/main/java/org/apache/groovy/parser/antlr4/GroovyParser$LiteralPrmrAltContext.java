/*
 * Primary-expression node for the literal alternative, wrapping one LiteralContext child, which by
 * instance matching may be any literal alternative; Groovy visitors go to visitLiteralPrmrAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$LiteralPrmrAltContext extends GroovyParser$PrimaryContext {
    public GroovyParser$LiteralContext literal() {
        return (GroovyParser$LiteralContext) (getRuleContext(GroovyParser$LiteralContext.class, 0));
    }

    /**
     * Copies the generic primary context's tree position into this node.
     */
    public GroovyParser$LiteralPrmrAltContext(GroovyParser$PrimaryContext context) {
        copyFrom(context);
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitLiteralPrmrAlt(this);
        else return visitor.visitChildren(this);
    }
}
