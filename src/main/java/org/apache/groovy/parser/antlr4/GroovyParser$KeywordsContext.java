/*
 * Node for the keywords rule, with one accessor per token type, each returning the first child of
 * that type or null. Because an accessor answers null whenever its token is not a child, a caller
 * can find the matched token by checking accessors until one is non-null. The token numbers agree
 * with the other nodes: IMPORT is 32 and AS is 7 here, as in the import declaration node.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$KeywordsContext extends GroovyParser$GroovyParserRuleContext {
    /**
     * getToken(type, 0) scans the children for the first terminal of the given type; every
     * accessor in this class uses a different number, so no two of them can return the same node.
     */
    public TerminalNode ABSTRACT() {
        return getToken(13, 0);
    }

    public TerminalNode AS() {
        return getToken(7, 0);
    }

    public TerminalNode ASSERT() {
        return getToken(14, 0);
    }

    public TerminalNode BREAK() {
        return getToken(15, 0);
    }

    public TerminalNode CASE() {
        return getToken(16, 0);
    }

    public TerminalNode CATCH() {
        return getToken(17, 0);
    }

    public TerminalNode CLASS() {
        return getToken(18, 0);
    }

    public TerminalNode CONST() {
        return getToken(19, 0);
    }

    public TerminalNode CONTINUE() {
        return getToken(20, 0);
    }

    public TerminalNode DEF() {
        return getToken(8, 0);
    }

    public TerminalNode DEFAULT() {
        return getToken(21, 0);
    }

    public TerminalNode DO() {
        return getToken(22, 0);
    }

    public TerminalNode ELSE() {
        return getToken(23, 0);
    }

    public TerminalNode ENUM() {
        return getToken(24, 0);
    }

    public TerminalNode EXTENDS() {
        return getToken(25, 0);
    }

    public TerminalNode FINAL() {
        return getToken(26, 0);
    }

    public TerminalNode FINALLY() {
        return getToken(27, 0);
    }

    public TerminalNode FOR() {
        return getToken(28, 0);
    }

    public TerminalNode GOTO() {
        return getToken(30, 0);
    }

    public TerminalNode IF() {
        return getToken(29, 0);
    }

    public TerminalNode IMPLEMENTS() {
        return getToken(31, 0);
    }

    public TerminalNode IMPORT() {
        return getToken(32, 0);
    }

    public TerminalNode IN() {
        return getToken(9, 0);
    }

    public TerminalNode INSTANCEOF() {
        return getToken(33, 0);
    }

    public TerminalNode INTERFACE() {
        return getToken(34, 0);
    }

    public TerminalNode NATIVE() {
        return getToken(35, 0);
    }

    public TerminalNode NEW() {
        return getToken(36, 0);
    }

    public TerminalNode PACKAGE() {
        return getToken(37, 0);
    }

    public TerminalNode RETURN() {
        return getToken(41, 0);
    }

    public TerminalNode STATIC() {
        return getToken(42, 0);
    }

    public TerminalNode STRICTFP() {
        return getToken(43, 0);
    }

    public TerminalNode SUPER() {
        return getToken(44, 0);
    }

    public TerminalNode SWITCH() {
        return getToken(45, 0);
    }

    public TerminalNode SYNCHRONIZED() {
        return getToken(46, 0);
    }

    public TerminalNode THIS() {
        return getToken(47, 0);
    }

    public TerminalNode THROW() {
        return getToken(48, 0);
    }

    public TerminalNode THROWS() {
        return getToken(49, 0);
    }

    public TerminalNode TRANSIENT() {
        return getToken(50, 0);
    }

    public TerminalNode TRAIT() {
        return getToken(10, 0);
    }

    public TerminalNode THREADSAFE() {
        return getToken(11, 0);
    }

    public TerminalNode TRY() {
        return getToken(51, 0);
    }

    public TerminalNode VOLATILE() {
        return getToken(53, 0);
    }

    public TerminalNode WHILE() {
        return getToken(54, 0);
    }

    /**
     * The literal and primitive-type accessors use the same single-child lookup as the keyword
     * accessors, with token numbers 58, 57 and 12.
     */
    public TerminalNode NullLiteral() {
        return getToken(58, 0);
    }

    public TerminalNode BooleanLiteral() {
        return getToken(57, 0);
    }

    public TerminalNode BuiltInPrimitiveType() {
        return getToken(12, 0);
    }

    public TerminalNode VOID() {
        return getToken(52, 0);
    }

    /**
     * Accessor order does not follow token numbers: these three modifiers use 40, 39 and 38, and
     * GOTO (30) comes before IF (29).
     */
    public TerminalNode PUBLIC() {
        return getToken(40, 0);
    }

    public TerminalNode PROTECTED() {
        return getToken(39, 0);
    }

    public TerminalNode PRIVATE() {
        return getToken(38, 0);
    }

    /**
     * structurePanel is the parent context, passed straight to the base constructor; invokingState
     * records the parser state that entered this rule.
     */
    public GroovyParser$KeywordsContext(ParserRuleContext structurePanel, int invokingState) {
        super(structurePanel, invokingState);
    }

    @Override
    public int getRuleIndex() {
        // Rule number 145 lets ANTLR name this node's rule, for example when printing a tree.
        return 145;
    }

    @Override
    public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
        // A visitor that is not a GroovyParserVisitor falls back to visitChildren, which walks the
        // matched token children.
        if (visitor instanceof GroovyParserVisitor)
            return ((GroovyParserVisitor<? extends Result>) visitor).visitKeywords(this);
        else return visitor.visitChildren(this);
    }
}
