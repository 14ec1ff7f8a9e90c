/*
 * Parses Java source into doc-comment nodes keyed by the offset of each documented declaration. It
 * checks names, class and member paths, the 1-based line, and the HTML made from tags, code spans,
 * links and PlantUML blocks. A bare member snippet with no class around it must still parse, and
 * its keys stay offsets into the snippet text.
 */
package com.lanbevan.javadoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.tools.doclets.formats.html.JavaDocNode;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class JavaDocParserTest {
    static final String SOURCE = "package a.b;\n/** The class, see {@link #run(int)}. */\npublic class C {\n"
            + "    /** A field. */\n    int f;\n"
            + "    /**\n     * Runs.\n     * @param n count\n     * @return {@code n<1}\n     * @startuml\n     * A -> B\n     * @enduml\n     */\n"
            + "    public int run(int n) { return n; }\n    int undocumented() { return 0; }\n}\n";

    @Test
    void docCommentsBecomeNodesKeyedByTheirDeclaration() {
        HashMap<Integer, JavaDocNode> map = JavaDocParser.parse(SOURCE, null);
        assertEquals(3, map.size());
        // The key is the offset where the declaration starts, including its modifiers, not where
        // the comment starts.
        JavaDocNode run = map.get(SOURCE.indexOf("public int run"));
        assertEquals("run", run.mName);
        assertEquals("a.b.C", run.mClassPath);
        assertEquals("a.b.C#run(int)", run.mJavaPath);
        assertEquals(14, run.mLine);
        assertTrue(run.mContent.contains("<code>n</code> - count"));
        assertTrue(run.mContent.contains("<code>n&lt;1</code>"));
        // The lines between @startuml and @enduml keep their text without the leading "*", and
        // they are wrapped between the PlantUML head and end markers.
        assertTrue(run.mContent.contains(PlantUml.PLANTUML_HEAD + "\n@startuml\nA -> B\n@enduml\n" + PlantUml.PLANTUML_END));
        JavaDocNode cls = map.get(SOURCE.indexOf("public class C"));
        assertTrue(cls.mContent.contains("<a href=\"http://link/a.b.C#run(int)\">"));
    }

    @Test
    void memberSnippetIsParsedInsideAClassOfItsOwn() {
        String snippet = "  /** Adds. */\n  int add(int a, int b) { return a + b; }\n";
        JavaDocNode node = JavaDocParser.parse(snippet, null).get(snippet.indexOf("int add"));
        assertEquals("add", node.mName);
        // Only the comment text remains, with no tag sections added.
        assertEquals("Adds.", node.mContent);
    }
}
