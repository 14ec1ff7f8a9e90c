/*
 * Primary-expression node for the list alternative: list() returns the first ListContext child or
 * null, and Groovy visitors go to visitListPrmrAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$ListPrmrAltContext extends GroovyParser$PrimaryContext {
    public GroovyParser$ListContext list() {
        return (GroovyParser$ListContext) (getRuleContext(GroovyParser$ListContext.class, 0));
    }

    /**
     * Built from a generic primary context by copying its tree position.
     */
    public GroovyParser$ListPrmrAltContext(GroovyParser$PrimaryContext context) {
        copyFrom(context);
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitListPrmrAlt(this);
        else return visitor.visitChildren(this);
    }
}
