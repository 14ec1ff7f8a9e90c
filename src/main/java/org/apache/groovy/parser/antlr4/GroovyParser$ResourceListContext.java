/*
 * Parse-tree node for a list of resource children interleaved with separator children. Each kind
 * is counted and indexed on its own, and visitors dispatch to visitResourceList.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;
import groovyjarjarantlr4.v4.runtime.tree.ParseTreeVisitor;

import java.util.List;

    public class GroovyParser$ResourceListContext extends GroovyParser$GroovyParserRuleContext {
		/**
		 * Returns every ResourceContext child in source order, or an empty list if there are none.
		 * resource(i) returns the i-th one or null past the end: with three resources, resource(2)
		 * is the last and resource(3) is null.
		 */
		public List<? extends GroovyParser$ResourceContext> resource() {
			return getRuleContexts(GroovyParser$ResourceContext.class);
		}

		public GroovyParser$ResourceContext resource(int i) {
			return getRuleContext(GroovyParser$ResourceContext.class, i);
		}

		/**
		 * sep(i) counts only SepContext children, so its index does not line up with resource
		 * indexes.
		 */
		public List<? extends GroovyParser$SepContext> sep() {
			return getRuleContexts(GroovyParser$SepContext.class);
		}

		public GroovyParser$SepContext sep(int i) {
			return getRuleContext(GroovyParser$SepContext.class, i);
		}

		public GroovyParser$ResourceListContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override public int getRuleIndex() { return 97; }

		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof GroovyParserVisitor ) return ((GroovyParserVisitor<? extends T>)visitor).visitResourceList(this);
			else return visitor.visitChildren(this);
		}
	}
