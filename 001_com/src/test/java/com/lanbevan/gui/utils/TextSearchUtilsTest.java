package com.lanbevan.gui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TextSearchUtilsTest {

    @Test
    void everyWordMustOccurIgnoringCaseByDefault() {
        ArrayList<String> words = TextSearchUtils.splitWords("  main  ACTIVITY ");
        assertEquals(Arrays.asList("main", "ACTIVITY"), words);
        assertTrue(TextSearchUtils.containsAllWords("com.demo.MainActivity", words));
        assertFalse(TextSearchUtils.containsAllWords("com.demo.MainService", words));
    }

    @Test
    void caseAndWholeWordOptions() {
        ArrayList<String> words = TextSearchUtils.splitWords("Log", true);
        assertFalse(TextSearchUtils.containsAllWordsMatch("a log line", words, true, false));
        assertTrue(TextSearchUtils.containsAllWordsMatch("a Log line", words, true, true));
        assertFalse(TextSearchUtils.containsAllWordsMatch("LogCat line", words, true, true));
        assertTrue(TextSearchUtils.containsAllWordsMatch("LogCat line", words, true, false));
    }
}
