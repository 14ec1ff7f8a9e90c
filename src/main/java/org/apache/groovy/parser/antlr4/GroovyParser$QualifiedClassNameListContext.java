/*
 * Parse-tree node that holds annotatedQualifiedClassName children together with terminals of type
 * 84 and nls children. Each child kind has a list accessor and an index accessor, and the node is
 * dispatched to visitQualifiedClassNameList.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$QualifiedClassNameListContext extends GroovyParser$GroovyParserRuleContext {
        public List<? extends GroovyParser$AnnotatedQualifiedClassNameContext> annotatedQualifiedClassName() {
			return getRuleContexts(GroovyParser$AnnotatedQualifiedClassNameContext.class);
		}
        /**
         * Index accessors count within one child kind only. With three class names,
         * annotatedQualifiedClassName(2) is the last one and annotatedQualifiedClassName(3) is
         * null.
         */
        public GroovyParser$AnnotatedQualifiedClassNameContext annotatedQualifiedClassName(int i) {
			return getRuleContext(GroovyParser$AnnotatedQualifiedClassNameContext.class,i);
		}
        /**
         * Lists every type-84 terminal child, and is empty when the node has none.
         */
        public List<? extends TerminalNode> COMMA() { return getTokens(84); }
        public TerminalNode COMMA(int i) {
			return getToken(84, i);
		}
        /**
         * The nls list is filtered apart from the other kinds, so nls(0) is the first nls child
         * wherever it sits among the terminals.
         */
        public List<? extends GroovyParser$NlsContext> nls() {
			return getRuleContexts(GroovyParser$NlsContext.class);
		}
        public GroovyParser$NlsContext nls(int i) {
			return getRuleContext(GroovyParser$NlsContext.class,i);
		}
        public GroovyParser$QualifiedClassNameListContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 44; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitQualifiedClassNameList(this);
			else return visitor.visitChildren(this);
		}
    }
