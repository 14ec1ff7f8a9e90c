/*
 * Parse-tree node for one step of a path, with accessors for many possible children: several
 * dot-like terminals, METHOD_POINTER and METHOD_REFERENCE terminals, an AT terminal, type
 * arguments, arguments, a closure, and index or named property arguments. Each single accessor
 * returns null when that child is absent, so callers can test which ones are present. Two public
 * fields, t and isInsideClosure, hold extra per-node state that is set from outside this class. A
 * GroovyParserVisitor handles the node in visitPathElement.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$PathElementContext extends GroovyParser$GroovyParserRuleContext {
		/**
		 * Plain int field that stays 0 until something assigns it. Nothing in this class reads or
		 * writes it.
		 */
		public int t;
		/**
		 * Defaults to false. Like t, it is state attached to the node, not something derived from
		 * its children.
		 */
		public boolean isInsideClosure;
        /**
         * Returns every nls child in tree order. The list is empty, not null, when there are none.
         */
        public List<? extends GroovyParser$NlsContext> nls() {
			return getRuleContexts(GroovyParser$NlsContext.class);
		}
        public GroovyParser$NlsContext nls(int i) {
			return getRuleContext(GroovyParser$NlsContext.class,i);
		}
        public GroovyParser$NamePartContext namePart() {
			return getRuleContext(GroovyParser$NamePartContext.class,0);
		}
        /**
         * Each terminal accessor returns the first child of one token type (65, 66, 85, 61, 62, 63
         * and 123 in turn), or null if the node has no such child.
         */
        public TerminalNode METHOD_POINTER() { return getToken(65, 0); }
        public TerminalNode METHOD_REFERENCE() { return getToken(66, 0); }
        public TerminalNode DOT() { return getToken(85, 0); }
        public TerminalNode SPREAD_DOT() { return getToken(61, 0); }
        public TerminalNode SAFE_DOT() { return getToken(62, 0); }
        public TerminalNode SAFE_CHAIN_DOT() { return getToken(63, 0); }
        public TerminalNode AT() { return getToken(123, 0); }
        /**
         * The type-argument, argument, closure and both property-argument accessors all use index
         * 0, so each returns its first matching child or null.
         */
        public GroovyParser$NonWildcardTypeArgumentsContext nonWildcardTypeArguments() {
			return getRuleContext(GroovyParser$NonWildcardTypeArgumentsContext.class,0);
		}
        public GroovyParser$ArgumentsContext arguments() {
			return getRuleContext(GroovyParser$ArgumentsContext.class,0);
		}
        public GroovyParser$ClosureContext closure() {
			return getRuleContext(GroovyParser$ClosureContext.class,0);
		}
        public GroovyParser$IndexPropertyArgsContext indexPropertyArgs() {
			return getRuleContext(GroovyParser$IndexPropertyArgsContext.class,0);
		}
        public GroovyParser$NamedPropertyArgsContext namedPropertyArgs() {
			return getRuleContext(GroovyParser$NamedPropertyArgsContext.class,0);
		}
        public GroovyParser$PathElementContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 119; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitPathElement(this);
			else return visitor.visitChildren(this);
		}
    }
