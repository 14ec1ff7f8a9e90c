/*
 * Parse-tree node with an optional qualifiedNameElements child, className children and terminals
 * of type 85. It is dispatched to visitQualifiedStandardClassName, or walked child by child by
 * other visitors.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$QualifiedStandardClassNameContext extends GroovyParser$GroovyParserRuleContext {
        /**
         * Returns the first qualifiedNameElements child, or null when the node holds none.
         */
        public GroovyParser$QualifiedNameElementsContext qualifiedNameElements() {
			return getRuleContext(GroovyParser$QualifiedNameElementsContext.class,0);
		}
        /**
         * Returns all className children in tree order, and an empty list when there are none.
         * className(i) counts only these children.
         */
        public List<? extends GroovyParser$ClassNameContext> className() {
			return getRuleContexts(GroovyParser$ClassNameContext.class);
		}
        public GroovyParser$ClassNameContext className(int i) {
			return getRuleContext(GroovyParser$ClassNameContext.class,i);
		}
        /**
         * Lists every type-85 terminal child in tree order. DOT(i) returns null once i reaches
         * that list's size.
         */
        public List<? extends TerminalNode> DOT() { return getTokens(85); }
        public TerminalNode DOT(int i) {
			return getToken(85, i);
		}
        public GroovyParser$QualifiedStandardClassNameContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        /**
         * Constant rule index that the runtime uses to look up this node's rule.
         */
        @Override public int getRuleIndex() { return 54; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitQualifiedStandardClassName(this);
			else return visitor.visitChildren(this);
		}
    }
