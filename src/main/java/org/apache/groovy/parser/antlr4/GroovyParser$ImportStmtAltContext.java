/*
 * Statement node for the import alternative: it holds an import declaration child, is built by
 * copying a generic statement context, and routes Groovy visitors to visitImportStmtAlt.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

public class GroovyParser$ImportStmtAltContext extends GroovyParser$StatementContext {
    public GroovyParser$ImportDeclarationContext importDeclaration() {
        return (GroovyParser$ImportDeclarationContext) (getRuleContext(GroovyParser$ImportDeclarationContext.class, 0));
    }

    /**
     * copyFrom takes over the given context's place in the tree so this node can stand in for it
     * under the same parent.
     */
    public GroovyParser$ImportStmtAltContext(GroovyParser$StatementContext context) {
        copyFrom(context);
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitImportStmtAlt(this);
        else return visitor.visitChildren(this);
    }
}
