/*
 * Runs the Java, smali, C++ and UML outline parsers on small sources and compares their trees. The
 * comparison uses the Kotlin parser test's printer: kind number, name, colon, type, and one space
 * per level of depth.
 */
package com.lanbevan.gui.codeparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutlineParsersTest {

    static List<String> outline(StructNode root) {
        ArrayList<String> out = new ArrayList<>();
        KotlinParserTest.outline(root, "", out);
        return out;
    }

    @Test
    void javaOutline(@TempDir Path dir) throws Exception {
        String src = "package demo;\nimport java.util.List;\n"
                + "public abstract class Shape implements Comparable<Shape> {\n"
                + "    private int sides;\n"
                + "    public Shape(int sides) { this.sides = sides; }\n"
                + "    public abstract double area(int scale, List<String> names);\n"
                + "    static class Inner extends Thread { }\n}\n";
        Path file = dir.resolve("Shape.java");
        Files.writeString(file, src);
        SourceParser parser = new SourceParser();
        // The interface shows in brackets with its type argument, members keep source order, and
        // the static nested class gets "$" with its superclass as its type.
        assertEquals(List.of("5 demo:", " 1 Shape:[Comparable<Shape>]", "  3 sides:int", "  2 <init>(int):",
                "   3 sides:int", "  2 area(int,List<String>):double", "   3 scale:int", "   3 names:List<String>",
                "  1 $Inner:Thread"), outline(parser.parseStructNode(file.toString(), src)));
        assertEquals(java.util.Set.of("java.util.List"), parser.collectImports(file.toString(), src));
        // containsClass is asked with the qualified name, that is, the package plus the class.
        assertTrue(parser.containsClass(file.toString(), "demo.Shape"));
    }

    @Test
    void smaliOutline(@TempDir Path dir) throws Exception {
        // The class descriptor becomes a dotted root name, and fields and methods get no types;
        // methods are named without their signatures.
        String src = ".class public Lcom/example/Main;\n.super Ljava/lang/Object;\n\n.field private count:I\n\n"
                + ".method public constructor <init>()V\n    .registers 1\n    return-void\n.end method\n\n"
                + ".method public static add(II)I\n    .registers 3\n    add-int v0, p0, p1\n    return v0\n.end method\n";
        Path file = dir.resolve("Main.smali");
        Files.writeString(file, src);
        assertEquals(List.of("1 com.example.Main:", " 3 count:", " 2 <init>:", " 2 add:"),
                outline(new JasminParser().parseStructNode(file.toString(), src)));
    }

    @Test
    void cppOutlineThroughCdt() {
        String src = "struct Point { int x; int y; };\n"
                + "class Shape : public Base, private Other {\npublic:\n    virtual double area(int scale);\n};\n"
                + "double Shape::area(int scale) { return 0; }\n";
        // Both the public and private bases are joined by "|", and "virtual" stays in the method's
        // type. The out-of-class definition Shape::area is listed at the top level, and its
        // parameter appears at the top level too.
        List<String> out = outline(new CppStructParser().parseStructNode("/tmp/s.cpp", src));
        assertEquals(List.of("1 Point:", " 3 x:int", " 3 y:int", "1 Shape:Base|Other", " 2 area(int):virtual double",
                " 3 scale:", " 2 Shape::area(int):double", "3 scale:"), out);
        StructNode root = new CppStructParser().parseStructNode("/tmp/s.cpp", src);
        assertEquals('\001', root.childAt(0).modifiers); // struct
        // findDefine returns the macro's value text, quotes included.
        assertEquals("\"Demo\"", CppStructParser.findDefine("#define LOG_TAG \"Demo\"\n", "LOG_TAG"));
    }

    @Test
    void umlOutline(@TempDir Path dir) throws Exception {
        String src = "@startuml\nclass Foo {\n  +bar()\n}\nFoo --> Bar\n@enduml\n";
        Path file = dir.resolve("flow.puml");
        Files.writeString(file, src);
        // Only the class declaration becomes a node; the member +bar() and the arrow to Bar add
        // none.
        assertEquals(List.of("1 Foo:"), outline(new ScriptStructParser().parseStructNode(file.toString(), src)));
    }
}
