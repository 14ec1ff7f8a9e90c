/*
 * Parse-tree node made of an annotationsOpt child, a terminal of type 37 and a qualifiedName
 * child. A GroovyParserVisitor reaches it through visitPackageDeclaration, and other visitors walk
 * its children.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

public class GroovyParser$PackageDeclarationContext extends GroovyParser$GroovyParserRuleContext {
        /**
         * Each single-child accessor here asks for index 0, so it returns the first child of that
         * class, or null if the node has none.
         */
        public GroovyParser$AnnotationsOptContext annotationsOpt() {
			return getRuleContext(GroovyParser$AnnotationsOptContext.class,0);
		}
        public TerminalNode PACKAGE() { return getToken(37, 0); }
        public GroovyParser$QualifiedNameContext qualifiedName() {
			return getRuleContext(GroovyParser$QualifiedNameContext.class,0);
		}
        public GroovyParser$PackageDeclarationContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        /**
         * Constant rule index that the runtime uses to look up this node's rule, for example when
         * it prints the tree.
         */
        @Override public int getRuleIndex() { return 2; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitPackageDeclaration(this);
			else return visitor.visitChildren(this);
		}
    }
