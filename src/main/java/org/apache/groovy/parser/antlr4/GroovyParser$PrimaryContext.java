/*
 * Base context for primary alternatives. It has no accept override and no child accessors, only a
 * rule index and a copyFrom that subclasses such as the parenthesized alternative call from their
 * constructors.
 */
package org.apache.groovy.parser.antlr4;

import groovyjarjarantlr4.v4.runtime.ParserRuleContext;

public class GroovyParser$PrimaryContext extends GroovyParser$GroovyParserRuleContext {
        public GroovyParser$PrimaryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
        @Override public int getRuleIndex() { return 124; }
        /**
         * The no-argument constructor leaves the parent unset, so copyFrom can fill it in later.
         */
        public GroovyParser$PrimaryContext() { }
        public void copyFrom(GroovyParser$PrimaryContext ctx) {
            super.copyFrom(ctx);
        }
    }
