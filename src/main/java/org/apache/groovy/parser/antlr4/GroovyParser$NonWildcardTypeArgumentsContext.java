/*
 * Parse-tree node with a terminal of type 88, a terminal of type 87, a typeList child and any
 * number of nls children. A GroovyParserVisitor handles it through visitNonWildcardTypeArguments,
 * and any other visitor just walks its children.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;
import groovyjarjarantlr4.v4.runtime.tree.TerminalNode;

import java.util.List;

public class GroovyParser$NonWildcardTypeArgumentsContext extends GroovyParser$GroovyParserRuleContext {
        /**
         * Returns the first child terminal of type 88, or null if there is none.
         */
        public TerminalNode LT() { return getToken(88, 0); }
        public List<? extends GroovyParser$NlsContext> nls() {
			return getRuleContexts(GroovyParser$NlsContext.class);
		}
        /**
         * Counts only nls children, so nls(1) is the second nls child, not the second child
         * overall.
         */
        public GroovyParser$NlsContext nls(int i) {
			return getRuleContext(GroovyParser$NlsContext.class,i);
		}
        public GroovyParser$TypeListContext typeList() {
			return getRuleContext(GroovyParser$TypeListContext.class,0);
		}
        public TerminalNode GT() { return getToken(87, 0); }
        public GroovyParser$NonWildcardTypeArgumentsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 134; }
		@Override
		public <Result> Result accept(ParseTreeVisitor<? extends Result> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends Result>)visitor).visitNonWildcardTypeArguments(this);
			else return visitor.visitChildren(this);
		}
    }
