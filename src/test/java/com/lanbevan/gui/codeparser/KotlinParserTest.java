/*
 * Parses a sample Kotlin file that has a file annotation, an aliased import, a primary
 * constructor, a companion object, KDoc and default arguments. It also has inner and enum classes
 * and an extension function. The tests check the outline tree, node offsets, import, package and
 * class lookups, and the Java declaration rebuilt from a KDoc node. The outline printer here is
 * also used by the other parser tests.
 */
package com.lanbevan.gui.codeparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KotlinParserTest {
    /**
     * Joined with "\n" only, so the indexOf offsets used below equal offsets in the parsed text.
     */
    static final String SOURCE = String.join("\n",
            "@file:JvmName(\"Sample\")",
            "package com.example.demo",
            "",
            "import java.util.List",
            "import kotlin.math.max as maximum",
            "",
            "open class Greeter(val name: String) : Base(name), Runnable {",
            "    companion object {",
            "        const val TAG = \"Greeter\"",
            "    }",
            "",
            "    /**",
            "     * Says hello to [who].",
            "     */",
            "    @JvmOverloads",
            "    fun greet(who: String, times: Int = 1): String {",
            "        val msg = \"Hello ${who}\"",
            "        return msg",
            "    }",
            "",
            "    inner class Inner { var x: Long = 0L }",
            "}",
            "",
            "enum class Color(val rgb: Int) { RED(1), GREEN(2) }",
            "",
            "fun String.shout(): String = uppercase()",
            "");

    /** "kind name:typeName" of the children of node, depth first. */
    static void outline(StructNode node, String indent, List<String> out) {
        // A leaf node has null rather than an empty child list.
        if (node.childs() == null) {
            return;
        }
        for (StructNode child : node.childs()) {
            // kind is a char printed as its number, giving lines such as "2
            // greet(String,Int):String", with one more leading space for each level of depth.
            out.add(indent + (int) child.kind + " " + child.name + ":" + child.typeName);
            outline(child, indent + " ", out);
        }
    }

    @Test
    void outlineOfClassesFunctionsAndProperties() {
        ArrayList<String> out = new ArrayList<>();
        outline(new KotlinParser().parseStructNode("Sample.kt", SOURCE), "", out);
        // Kinds in this list: 5 is the package root, 1 a class, 2 a function or constructor, and 3
        // a field, parameter or local. Nested classes get a "$" prefix. The supertypes put the
        // base class before "|" and the interfaces in brackets. The constructor parameter name
        // shows both as a parameter and as a property, and shout is named without its String
        // receiver.
        assertEquals(List.of(
                "5 com.example.demo:",
                " 1 Greeter:Base|[Runnable]",
                "  2 <init>(String):",
                "   3 name:String",
                "  3 name:String",
                "  1 $Companion:",
                "   3 TAG:",
                "  2 greet(String,Int):String",
                "   3 who:String",
                "   3 times:Int",
                "   3 msg:",
                "  1 $Inner:",
                "   3 x:Long",
                " 1 Color:",
                "  2 <init>(Int):",
                "   3 rgb:Int",
                "  3 rgb:enum Int",
                "  3 RED:enum Color",
                "  3 GREEN:enum Color",
                " 2 shout():String"), out);
    }

    @Test
    void membersOfAClassThatDelegatesWithByAreListed() {
        ArrayList<String> out = new ArrayList<>();
        // With no package, the root's name is empty. "by r" still lists Runnable as an interface,
        // and f, written without a return type, reports Unit.
        outline(new KotlinParser().parseStructNode("D.kt", "class D(r: Runnable) : Runnable by r {\n    fun f() {}\n}\n"), "", out);
        assertEquals(List.of("5 :", " 1 D:[Runnable]", "  2 <init>(Runnable):", "   3 r:Runnable", "  2 f():Unit"), out);
    }

    @Test
    void offsetsSpanTheDeclarationWithoutItsAnnotations() {
        StructNode root = new KotlinParser().parseStructNode("Sample.kt", SOURCE);
        // An offset inside greet's body finds greet. minVersion and maxVersion hold its start and
        // end offsets: from "fun", past the @JvmOverloads line above it, to just after its closing
        // brace.
        StructNode greet = root.findDeepestAt(SOURCE.indexOf("return msg"));
        assertEquals("greet(String,Int)", greet.name);
        assertEquals(SOURCE.indexOf("fun greet"), greet.minVersion);
        assertEquals(SOURCE.indexOf("}", SOURCE.indexOf("return msg")) + 1, greet.maxVersion);
        // The nearest class to "var x" is Inner; its qualified name joins the package, the outer
        // class and "$Inner".
        assertEquals("com.example.demo.Greeter$Inner", root.findDeepestAt(SOURCE.indexOf("var x")).findNearestClass().qualifyName(""));
    }

    @Test
    void importsPackageAndClassLookup(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("Sample.kt");
        Files.writeString(file, SOURCE);
        KotlinParser parser = new KotlinParser();
        // The alias is dropped, so "max as maximum" yields kotlin.math.max; a file that does not
        // exist yields a null package rather than an exception.
        assertEquals(java.util.Set.of("java.util.List", "kotlin.math.max"), parser.parseImportSet(file.toString(), null));
        assertEquals("com.example.demo", parser.parsePackageName(file.toString()));
        assertTrue(parser.checkClassInFile(file.toString(), "Inner"));
        assertFalse(parser.checkClassInFile(file.toString(), "Missing"));
        assertEquals(null, parser.parsePackageName(dir.resolve("none.kt").toString()));
    }

    @Test
    void kdocNodeRebuildsAJavaDeclaration() {
        // Offset plus 4 lands inside the name greet. The node keeps the KDoc as written in
        // modifiers2 and the imports as Java statements in footer. toSource rebuilds the package,
        // a Java class header, the KDoc and the signature with an empty body.
        SourceRootNode root = new KotlinParser().convertJavaSourceNode("Sample.kt", SOURCE);
        SourceNode node = (SourceNode) root.getNodeAt(SOURCE.indexOf("fun greet") + 4);
        assertEquals("/**\n     * Says hello to [who].\n     */", node.modifiers2);
        assertEquals("import java.util.List;\nimport kotlin.math.max;\n", node.footer);
        assertEquals("package com.example.demo;\n"
                + "public class Greeter extends Base implements Runnable{\n"
                + node.modifiers2 + "\npublic String greet(String who, Int times){}\n}\n", node.toSource());
    }
}
