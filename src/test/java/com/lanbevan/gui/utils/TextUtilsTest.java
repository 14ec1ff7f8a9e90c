/*
 * Pins down the text matching rules used for filters: wildcard-or-exact names, multi-term plain
 * searches with alternatives, a case-sensitive literal marker, a regex prefix, and SQL conditions
 * built from multi-line searches. Each search is first turned into terms or a pattern by one
 * method, and that result is then handed to matchesSearch.
 */
package com.lanbevan.gui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TextUtilsTest {

    @Test
    void wildcardRules() {
        // Without "*" only an exact match passes, so "get" does not match "getName".
        assertTrue(TextUtils.matchesWildcardOrExact("toString", "toString"));
        assertFalse(TextUtils.matchesWildcardOrExact("get", "getName"));
        assertTrue(TextUtils.matchesWildcardOrExact("get*", "getName"));
        assertFalse(TextUtils.matchesWildcardOrExact("get*", "forget"));
        // "*" may stand for text, but the trailing "t" still needs a character after "get", so
        // "get" fails.
        assertFalse(TextUtils.matchesWildcardOrExact("get*t", "get"));
        assertTrue(TextUtils.matchesWildcardOrExact("*Impl", "ListImpl"));
        assertTrue(TextUtils.matchesWildcardOrExact("*run*", "overrunning"));
        assertTrue(TextUtils.matchesWildcardOrExact("access$*", "access$000"));
        // The dots are literal and "*" covers "demo", so only the "com." prefix and ".Main" suffix
        // are checked.
        assertTrue(TextUtils.matchesWildcardOrExact("com.*.Main", "com.demo.Main"));
        assertFalse(TextUtils.matchesWildcardOrExact("com.*.Main", "org.demo.Main"));
        assertTrue(TextUtils.matchesWildcardOrExact("*", "anything"));
        // A null pattern matches nothing, rather than throwing.
        assertFalse(TextUtils.matchesWildcardOrExact(null, "x"));
    }

    @Test
    void plainSearchNeedsEveryTermIgnoringCaseWithAlternatives() {
        // The space separates required terms, and "|" gives alternatives within a term, so a line
        // needs "activity" and either "start" or "resume", in any case.
        ArrayHolder terms = TextUtils.parseSearchTerms("Activity start|resume");
        assertTrue(TextUtils.matchesSearch("ActivityManager: START u0", terms, null));
        assertTrue(TextUtils.matchesSearch("activity resumed", terms, null));
        // "paused" holds neither alternative, so the line fails even though "activity" is present.
        assertFalse(TextUtils.matchesSearch("activity paused", terms, null));
    }

    @Test
    void literalMarkerMakesSearchCaseSensitive() {
        // Appending the literal marker switches the terms to exact case, so "boot" no longer
        // matches "Boot".
        ArrayHolder terms = TextUtils.parseSearchTerms("Boot" + TextUtils.literalMarker);
        assertTrue(TextUtils.matchesSearch("Boot completed", terms, null));
        assertFalse(TextUtils.matchesSearch("boot completed", terms, null));
    }

    @Test
    void regexPrefixGivesAPatternThatWins() {
        // Text without the prefix yields no pattern, and then the terms alone decide.
        assertNull(TextUtils.toRegexPattern("plain words"));
        String q = TextUtils.regexPrefix + "pid=\\d+";
        // "PID=42" passes "pid=\d+", so the pattern matches without regard to case. "pid=x" fails
        // because it has no digits.
        assertTrue(TextUtils.matchesSearch("PID=42", TextUtils.parseSearchTerms(q), TextUtils.toRegexPattern(q)));
        assertFalse(TextUtils.matchesSearch("pid=x", TextUtils.parseSearchTerms(q), TextUtils.toRegexPattern(q)));
    }

    @Test
    void blankLinesOfASearchAddNoCondition() {
        // The empty middle line gives no extra condition, so both searches build the same SQL.
        assertEquals(TextUtils.toSqlWhere("boot\nstart", false, false), TextUtils.toSqlWhere("boot\n\nstart", false, false));
    }
}
