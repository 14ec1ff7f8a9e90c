/*
 * Primary-expression node for the lambda alternative, wrapping a standard lambda expression child
 * and sending Groovy visitors to visitLambdaPrmrAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$LambdaPrmrAltContext extends GroovyParser$PrimaryContext {
    public GroovyParser$StandardLambdaExpressionContext standardLambdaExpression() {
        return (GroovyParser$StandardLambdaExpressionContext) (getRuleContext(GroovyParser$StandardLambdaExpressionContext.class, 0));
    }

    /**
     * Copies the generic primary context's tree position, so this node can take its place under
     * the same parent.
     */
    public GroovyParser$LambdaPrmrAltContext(GroovyParser$PrimaryContext context) {
        copyFrom(context);
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitLambdaPrmrAlt(this);
        else return visitor.visitChildren(this);
    }
}
