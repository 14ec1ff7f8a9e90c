/*
 * Turns Kotlin source text into a tree of StructNode objects: tokenize splits the whole text into
 * parallel token arrays, and parseBlock walks them, handing each declaration to parseClass,
 * parseFunction or parseProperty, which call parseBlock again for bodies. All helpers read the
 * token arrays of the latest tokenize call, and readType and readQualifiedName hand back a second
 * result through the shared typeEnd field, which must be read right after the call. The
 * makeSourceNodes flag decides whether nodes are SourceNodes carrying a doc text, a Java-like
 * header and the import list. The public entry points reset this state, parse, and then read the
 * tree or the collected imports.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.utils.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Structure of Kotlin (and Scala) sources, read with a hand-written scanner: package, imports,
 * classes/interfaces/objects (nested ones named "$Name"), functions "name(T1,T2)" with their
 * return type, properties and local variables, the KDoc comment of each declaration.
 * Offsets are character offsets into the text, as for the other parsers.
 */
public class KotlinParser extends LineParserBase implements StructParser {

    static final int IDENT = 0, SYM = 1, STRING = 2, NUMBER = 3, DOC = 4;

    /**
     * parseBlock collects these words only when another identifier or "@" follows, so a lone word
     * such as "data" in an expression is not taken as a modifier; parseClass and parseParameters
     * skip them too.
     */
    static final HashSet<String> MODIFIERS = new HashSet<>(Arrays.asList("public", "private", "protected",
            "internal", "open", "abstract", "final", "override", "data", "sealed", "inner", "enum",
            "annotation", "companion", "suspend", "inline", "noinline", "crossinline", "tailrec", "operator",
            "infix", "external", "const", "lateinit", "vararg", "reified", "expect", "actual", "value"));

    /** Token arrays of the text being parsed. */
    int[] types;
    /**
     * Parallel arrays indexed by token number, with count the number in use; they are grown
     * together so one index stays aligned across all of them.
     */
    String[] texts;
    int[] starts;
    int[] ends;
    /**
     * True when a line break, or a doc comment, lies between this token and the previous one;
     * since Kotlin statements need no ";", skipExpression, readType and the name loops use it to
     * find where a statement ends.
     */
    boolean[] newlineBefore;
    int count;
    /**
     * Kept so add can cut each token's text out of the source.
     */
    String source;

    /**
     * Filled only during parse; setDoc copies importText at the moment it is called, so a source
     * node's footer holds just the imports read before that node.
     */
    HashSet<String> imports = new HashSet<>();
    String importText = "";
    /**
     * Chooses SourceNode over StructNode in newNode and the "$"-prefixed naming in addClassNode
     * and parseClass; every entry point that builds a tree sets it first.
     */
    boolean makeSourceNodes = false;

    // --------------------------------------------------------------- scanner

    private void add(int type, int start, int end, boolean nl) {
        // Growth keeps room for the next token, e.g. 256 slots full gives 256 * 2 + 16 = 528.
        if (count == types.length) {
            int n = count * 2 + 16;
            types = Arrays.copyOf(types, n);
            texts = Arrays.copyOf(texts, n);
            starts = Arrays.copyOf(starts, n);
            ends = Arrays.copyOf(ends, n);
            newlineBefore = Arrays.copyOf(newlineBefore, n);
        }
        types[count] = type;
        // The raw slice of the source; the backquote branch of tokenize replaces it afterwards.
        texts[count] = source.substring(start, end);
        starts[count] = start;
        ends[count] = end;
        newlineBefore[count] = nl;
        count++;
    }

    /** End of the string literal starting at pos (one or three quotes), templates included. */
    private int skipString(int pos) {
        // Returns the index just after the closing quote; a raw ("""...""") string may span lines
        // and has no escapes.
        String s = source;
        int n = s.length();
        boolean raw = s.startsWith("\"\"\"", pos);
        pos += raw ? 3 : 1;
        while (pos < n) {
            char c = s.charAt(pos);
            // Quotes right after a closing """ still belong to the string, so for """a"""" the end
            // comes after the fourth quote.
            if (raw && s.startsWith("\"\"\"", pos)) {
                pos += 3;
                while (pos < n && s.charAt(pos) == '"') {
                    pos++;
                }
                return pos;
            }
            if (!raw && c == '"') {
                return pos + 1;
            }
            // An ordinary string that hits a line break ends there, leaving the '\n' for tokenize
            // to mark the next line, so one missing quote does not swallow the rest of the file.
            if (!raw && (c == '\n')) {
                return pos;
            }
            // Skips the escaped character, so \" does not close the string.
            if (!raw && c == '\\') {
                pos += 2;
                continue;
            }
            // A ${...} template is skipped by counting braces, and strings inside it are skipped
            // recursively, so the "}" in "${f("}")}" does not end the template. The "- 1" offsets
            // the pos++ that follows; after the break pos is on the closing "}", and the outer
            // pos++ steps past it.
            if (c == '$' && pos + 1 < n && s.charAt(pos + 1) == '{') {
                int depth = 0;
                pos++;
                while (pos < n) {
                    char d = s.charAt(pos);
                    if (d == '{') {
                        depth++;
                    } else if (d == '}') {
                        depth--;
                        if (depth == 0) {
                            break;
                        }
                    } else if (d == '"') {
                        pos = skipString(pos) - 1;
                    }
                    pos++;
                }
            }
            pos++;
        }
        // An unterminated raw string runs to the end of the text.
        return n;
    }

    /**
     * Replaces every token array on each call, so helpers only ever see the last text tokenized.
     * nl starts true, so the first token counts as the start of a line.
     */
    void tokenize(String text) {
        source = text;
        count = 0;
        types = new int[256];
        texts = new String[256];
        starts = new int[256];
        ends = new int[256];
        newlineBefore = new boolean[256];
        int n = text.length();
        int pos = 0;
        boolean nl = true;
        while (pos < n) {
            char c = text.charAt(pos);
            int start = pos;
            // Only '\n' marks a line break; '\r' is treated as ordinary whitespace.
            if (c == '\n') {
                nl = true;
                pos++;
            } else if (Character.isWhitespace(c)) {
                pos++;
            } else if (text.startsWith("//", pos)) {
                while (pos < n && text.charAt(pos) != '\n') {
                    pos++;
                }
            } else if (text.startsWith("/*", pos)) {
                // comments nest in Kotlin
                int depth = 0;
                while (pos < n) {
                    if (text.startsWith("/*", pos)) {
                        depth++;
                        pos += 2;
                    } else if (text.startsWith("*/", pos)) {
                        depth--;
                        pos += 2;
                        if (depth == 0) {
                            break;
                        }
                    } else {
                        pos++;
                    }
                }
                if (text.startsWith("/**", start) && !text.startsWith("/**/", start)) {
                    add(DOC, start, pos, nl);
                    nl = true;
                }
            } else if (c == '"') {
                pos = skipString(pos);
                add(STRING, start, pos, nl);
                nl = false;
            } else if (c == '\'') {
                // A character literal ends at its closing quote or at a line break. For '\'' the
                // backslash jumps two characters to the closing quote, and Math.min keeps the end
                // inside the text when the literal is unclosed.
                pos++;
                while (pos < n && text.charAt(pos) != '\'' && text.charAt(pos) != '\n') {
                    pos += text.charAt(pos) == '\\' ? 2 : 1;
                }
                pos = Math.min(n, pos + 1);
                add(STRING, start, pos, nl);
                nl = false;
            } else if (c == '`') {
                // The token keeps the backquotes in its range but its text drops them. An unclosed
                // backquote runs to the end, and Math.max keeps substring valid when a lone "`" is
                // the last character.
                pos = text.indexOf('`', pos + 1);
                pos = pos < 0 ? n : pos + 1;
                add(IDENT, start, pos, nl);
                texts[count - 1] = text.substring(start + 1, Math.max(start + 1, pos - 1));
                nl = false;
            } else if (Character.isJavaIdentifierStart(c)) {
                while (pos < n && Character.isJavaIdentifierPart(text.charAt(pos))) {
                    pos++;
                }
                add(IDENT, start, pos, nl);
                nl = false;
            } else if (Character.isDigit(c)) {
                // Letters, digits, "_" and a "." followed by a digit, so 0xFF, 1_000L and 1.5f are
                // single tokens while "1..5" splits into 1, "..", 5.
                while (pos < n && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'
                        || (text.charAt(pos) == '.' && pos + 1 < n && Character.isDigit(text.charAt(pos + 1))))) {
                    pos++;
                }
                add(NUMBER, start, pos, nl);
                nl = false;
            } else {
                // Only the listed pairs form one token; everything else, including ">>" and "?"
                // alone, is one character, so nested type arguments close one ">" at a time in
                // skipGroup.
                String two = pos + 1 < n ? text.substring(pos, pos + 2) : "";
                if (two.equals("->") || two.equals("::") || two.equals("?.") || two.equals("?:")
                        || two.equals("..") || two.equals("==") || two.equals("!=") || two.equals("&&")
                        || two.equals("||") || two.equals("<=") || two.equals(">=")) {
                    pos += 2;
                } else {
                    pos++;
                }
                add(SYM, start, pos, nl);
                nl = false;
            }
        }
    }

    // --------------------------------------------------------------- helpers

    boolean is(int i, String s) {
        // Matches by text for every kind except STRING. An index at or past count gives false
        // instead of an exception, which lets callers look ahead freely; indices must not be
        // negative.
        return i < count && texts[i].equals(s) && types[i] != STRING;
    }

    boolean isIdent(int i) {
        return i < count && types[i] == IDENT;
    }

    /** Index after the bracket group that opens at i ("(", "[", "{" or "<"). */
    int skipGroup(int i) {
        // Only SYM tokens count, and only the opener's own kind, so other bracket kinds inside are
        // ignored; e.g. at the "<" of "Map<String, Int>" the result is the index after ">". For
        // "<" a "{", ";" or "=" means a less-than comparison, and the index of that token is
        // returned, not the one after it. An unbalanced group gives count.
        String open = texts[i];
        String close = open.equals("(") ? ")" : open.equals("[") ? "]" : open.equals("{") ? "}" : ">";
        int depth = 0;
        for (; i < count; i++) {
            if (types[i] != SYM) {
                continue;
            }
            if (texts[i].equals(open)) {
                depth++;
            } else if (texts[i].equals(close)) {
                depth--;
                if (depth == 0) {
                    return i + 1;
                }
            } else if (open.equals("<") && (texts[i].equals("{") || texts[i].equals(";") || texts[i].equals("="))) {
                return i; // a comparison, not type arguments
            }
        }
        return count;
    }

    /**
     * A symbol ending a line, other than a closer or ";", means the expression goes on, as with a
     * trailing "+" or "."; skipExpression and the delegate scan in parseClass use it.
     */
    static boolean isContinuation(String s) {
        return !s.equals(")") && !s.equals("]") && !s.equals("}") && !s.equals(";");
    }

    /** Index after an expression starting at i: up to a new statement, a closing bracket or ';'. */
    int skipExpression(int i) {
        // A token that starts a line ends the expression unless it is a symbol, follows a
        // continuing symbol, or is else/as/is/in. E.g. in "a = 1" then "val b" on the next line,
        // "val" follows a NUMBER, so its index is returned. Groups are skipped whole, so line
        // breaks inside calls and lambdas never end it.
        int first = i;
        while (i < count) {
            String t = texts[i];
            // The first token never ends the expression, even when it starts a line.
            if (i > first && newlineBefore[i] && types[i] != SYM && !(types[i - 1] == SYM && isContinuation(texts[i - 1]))
                    && !t.equals("else") && !t.equals("as") && !t.equals("is") && !t.equals("in")) {
                return i;
            }
            if (types[i] == SYM) {
                if (t.equals("(") || t.equals("[") || t.equals("{")) {
                    i = skipGroup(i);
                    continue;
                }
                if (t.equals(")") || t.equals("]") || t.equals("}")) {
                    // A closing bracket belongs to the caller and is returned unconsumed, while
                    // ";" is consumed.
                    return i;
                }
                if (t.equals(";")) {
                    return i + 1;
                }
            }
            i++;
        }
        return count;
    }

    /** Type text from i up to a ",", ")", "=", "{", "by" or a new line at depth 0; sets typeEnd. */
    int typeEnd;

    /**
     * Writes typeEnd, the index after the type, which readQualifiedName also writes. A line break
     * ends the type unless the previous token is a symbol other than ">", ")" or "?". "<" groups
     * and a leading "(" group are copied whole with a space after each comma, so "Map<String,Int>"
     * gives "Map<String, Int>" and "(Int)->Unit" stays as it is.
     */
    String readType(int i) {
        StringBuilder sb = new StringBuilder();
        int first = i;
        while (i < count) {
            String t = texts[i];
            if (i > first && newlineBefore[i] && !(types[i - 1] == SYM && !texts[i - 1].equals(">") && !texts[i - 1].equals(")")
                    && !texts[i - 1].equals("?"))) {
                break;
            }
            // A "(" counts only at the start, as in a function type; after a name, as in "Base(",
            // it stops the type so parseClass can see the constructor call.
            if (types[i] == SYM && (t.equals("<") || (t.equals("(") && sb.length() == 0))) {
                int next = skipGroup(i);
                for (int k = i; k < next; k++) {
                    sb.append(texts[k]);
                    if (texts[k].equals(",")) {
                        sb.append(' ');
                    }
                }
                i = next;
                continue;
            }
            if (types[i] == SYM && (t.equals("->"))) {
                sb.append(t);
                i++;
                continue;
            }
            // Every other symbol, such as ":", ",", "=", "{" or ")", ends the type; "." , "?" and
            // "*" are kept, e.g. "a.B?".
            if (types[i] == SYM && !t.equals(".") && !t.equals("?") && !t.equals("*")) {
                break;
            }
            // "by" and "where" end the type only once some text has been read.
            if (types[i] == IDENT && (t.equals("by") || t.equals("where")) && sb.length() > 0) {
                break;
            }
            if (types[i] == STRING || types[i] == DOC) {
                break;
            }
            sb.append(t);
            i++;
        }
        typeEnd = i;
        return sb.toString();
    }

    /** Index after the annotation whose "@" is at i: @Name, @a.b.Name, @file:Name, with arguments. */
    int skipAnnotation(int i) {
        // For "@file:JvmName(...)" the target and ":" are skipped first. Arguments are consumed
        // only when "(" is on the same line, so a parenthesized expression on the next line stays.
        i++;
        if (isIdent(i) && is(i + 1, ":") && isIdent(i + 2)) {
            i += 2; // use-site target
        }
        if (isIdent(i)) {
            i++;
        }
        while (is(i, ".") && isIdent(i + 1)) {
            i += 2;
        }
        if (is(i, "<")) {
            i = skipGroup(i);
        }
        if (is(i, "(") && !newlineBefore[i]) {
            i = skipGroup(i);
        }
        return i;
    }

    /** Qualified name starting at i, on one line; sets typeEnd to the index after it. */
    String readQualifiedName(int i) {
        // Stops at a line break after the first token or at "as", so "import a.b.C as D" gives
        // "a.b.C" and parseBlock skips "as D"; "*" is kept for wildcard imports.
        StringBuilder sb = new StringBuilder();
        int first = i;
        while ((isIdent(i) || is(i, ".") || is(i, "*")) && (i == first || !newlineBefore[i])) {
            if (isIdent(i) && texts[i].equals("as") && i > first) {
                break;
            }
            sb.append(texts[i++]);
        }
        typeEnd = i;
        return sb.toString();
    }

    StructNode newNode(char kind, String name, int min, int max) {
        return makeSourceNodes ? new SourceNode(kind, name, min, max) : new StructNode(kind, name, min, max);
    }

    /**
     * Example: ["private"] gives 4; no modifiers and memberOfInterfaceOrTop false gives 1 | 0x10 =
     * 0x11; "internal" sets no access bit; "const" always adds 0x10. Every call in this class
     * passes true except parseFunction, which passes false for functions directly inside a class
     * that is not an interface.
     */
    static char flagsOf(ArrayList<String> mods, boolean memberOfInterfaceOrTop) {
        char flags = 0;
        if (mods.contains("private")) {
            flags |= 4;
        } else if (mods.contains("protected")) {
            flags |= 2;
        } else if (!mods.contains("internal")) {
            flags |= 1; // Kotlin declarations are public by default
        }
        if (mods.contains("const") || (!mods.contains("open") && !mods.contains("abstract") && !memberOfInterfaceOrTop)) {
            flags |= 0x10;
        }
        return flags;
    }

    /**
     * Prints the access bit only; internal declarations get "".
     */
    static String javaModifiers(char flags) {
        return (flags & 1) != 0 ? "public " : (flags & 2) != 0 ? "protected " : (flags & 4) != 0 ? "private " : "";
    }

    /** Places a class node under its container, the way the Java parser names classes. */
    StructNode addClassNode(StructNode container, String name, int min, int max) {
        // Inside a class the child is named "$Name". Directly under the package or root node the
        // plain name is used. Elsewhere, such as inside a function body, source nodes still get
        // "$Name", and plain nodes get whatever addUniqueChild returns, which parseClass checks
        // for null.
        if (container.kind == '\001') {
            StructNode node = newNode('\001', "$" + name, min, max);
            container.addNode(node);
            return node;
        } else if (container.kind == '\005' || container.kind == '\0') {
            StructNode node = newNode('\001', name, min, max);
            container.addNode(node);
            return node;
        }
        if (makeSourceNodes) {
            StructNode node = newNode('\001', "$" + name, min, max);
            container.addNode(node);
            return node;
        }
        return container.addUniqueChild(name, min, max);
    }

    /**
     * Only SourceNodes take the doc, header and import text; plain StructNodes are left as they
     * are, and doc may be null.
     */
    void setDoc(StructNode node, String doc, String header) {
        if (node instanceof SourceNode) {
            SourceNode sn = (SourceNode) node;
            sn.modifiers2 = doc;
            sn.header = header;
            sn.footer = importText;
        }
    }

    // --------------------------------------------------------------- declarations

    /**
     * Reads the declarations and statements of a block until its closing "}" (or the end) and
     * returns the index after it.
     */
    int parseBlock(int i, StructNode container, boolean inCode) {
        // mods, doc and declStart collect the modifiers and doc comment in front of a declaration
        // and are cleared after every other token, so a doc comment applies only when the
        // declaration follows it directly. Annotations neither set declStart nor clear the pending
        // state, so a declaration's start offset is its first modifier or its keyword.
        ArrayList<String> mods = new ArrayList<>();
        String doc = null;
        int declStart = -1;
        while (i < count) {
            String t = texts[i];
            int type = types[i];
            if (type == DOC) {
                doc = t;
                i++;
                continue;
            }
            // Consumes the "}" matching the caller's "{".
            if (type == SYM && t.equals("}")) {
                return i + 1;
            }
            if (type == SYM && t.equals("@")) {
                i = skipAnnotation(i);
                continue;
            }
            // "value" counts only before "class", and "data" only before "class" or "object".
            if (type == IDENT && MODIFIERS.contains(t) && i + 1 < count && (types[i + 1] == IDENT || is(i + 1, "@"))
                    && !(t.equals("value") && !is(i + 1, "class")) && !(t.equals("data") && !is(i + 1, "class") && !is(i + 1, "object"))) {
                if (declStart < 0) {
                    declStart = starts[i];
                }
                mods.add(t);
                i++;
                continue;
            }
            int start = declStart >= 0 ? declStart : starts[i];
            // A package clause is read here only in a root container; parse normally reads it
            // before calling this method.
            if (type == IDENT && t.equals("package") && container.kind == '\0') {
                mPackageName = readQualifiedName(i + 1);
                i = typeEnd;
            } else if (type == IDENT && t.equals("import") && !inCode && container.kind != '\001') {
                String name = readQualifiedName(i + 1);
                i = typeEnd;
                imports.add(name);
                importText += "import " + name + ";\n";
                // Skips the alias: "as" and its name are two tokens.
                if (is(i, "as")) {
                    i += 2;
                }
            } else if (type == IDENT && (t.equals("class") || t.equals("interface")
                    || (t.equals("object") && (isIdent(i + 1) || is(i + 1, "{") || mods.contains("companion"))))) {
                i = parseClass(i, container, mods, start, doc);
            } else if (type == IDENT && t.equals("fun") && !is(i + 1, "interface")) {
                i = parseFunction(i, container, mods, start, doc);
            } else if (type == IDENT && t.equals("fun")) {
                i++; // "fun interface": the keyword "interface" follows
                continue;
            } else if (type == IDENT && (t.equals("val") || t.equals("var"))) {
                i = parseProperty(i, container, mods, start, doc, inCode);
            } else if (type == IDENT && t.equals("constructor") && container.kind == '\001' && is(i + 1, "(")) {
                int open = i + 1;
                ArrayList<String[]> params = new ArrayList<>();
                int after = parseParameters(open, params);
                StructNode ctor = newNode('\002', "<init>" + signature(params), start, ends[after - 1]);
                ctor.flags = flagsOf(mods, true);
                container.addNode(ctor);
                addParameters(ctor, params);
                setDoc(ctor, doc, javaModifiers(ctor.flags) + container.name.replace("$", "") + javaParameters(params));
                i = after;
                if (is(i, ":")) {
                    i = skipExpression(i + 1);
                }
                if (is(i, "{")) {
                    i = parseBlock(i + 1, ctor, true);
                    ctor.maxVersion = ends[i - 1];
                }
            } else if (type == IDENT && (t.equals("get") || t.equals("set") || t.equals("init")) && !inCode
                    && (is(i + 1, "(") || is(i + 1, "{"))) {
                i++;
                if (is(i, "(")) {
                    i = skipGroup(i);
                }
                if (is(i, ":")) {
                    readType(i + 1);
                    i = typeEnd;
                }
                if (is(i, "=")) {
                    i = skipExpression(i + 1);
                } else if (is(i, "{")) {
                    i = parseBlock(i + 1, container, true);
                }
            } else if (type == SYM && t.equals("{")) {
                // A bare block or trailing lambda keeps the current inCode setting.
                i = parseBlock(i + 1, container, inCode);
            } else if (type == SYM && (t.equals("(") || t.equals("["))) {
                // Parentheses and brackets are skipped whole, so declarations inside call
                // arguments are not seen.
                i = skipGroup(i);
            } else if (type == IDENT && t.equals("object") && is(i + 1, ":")) {
                // object expression: an anonymous class
                i = parseClass(i, container, mods, start, doc);
            } else {
                i++;
            }
            // Fresh lists, because a list already handed to parseClass, parseFunction or
            // parseProperty must not be changed afterwards.
            mods = new ArrayList<>();
            doc = null;
            declStart = -1;
        }
        // An unclosed block ends at the end of the tokens.
        return count;
    }

    int parseClass(int i, StructNode container, ArrayList<String> mods, int start, String doc) {
        // Gets the name when an identifier follows the keyword; "companion object {" becomes
        // "Companion", and "object : T" keeps null.
        String keyword = texts[i];
        i++;
        String name = null;
        if (isIdent(i) && !is(i, "constructor")) {
            name = texts[i++];
        } else if (keyword.equals("object") && mods.contains("companion")) {
            name = "Companion";
        }
        if (is(i, "<")) {
            i = skipGroup(i);
        }
        ArrayList<String[]> ctorParams = null;
        int ctorStart = -1;
        // Skips modifiers, annotations and the "constructor" keyword before a primary constructor,
        // as in "class A private constructor(val x: Int)".
        while (is(i, "@") || (isIdent(i) && MODIFIERS.contains(texts[i])) || is(i, "constructor")) {
            i = is(i, "@") ? skipAnnotation(i) : i + 1;
        }
        // Only named classes get a primary constructor.
        if (is(i, "(") && name != null) {
            ctorStart = starts[i];
            ctorParams = new ArrayList<>();
            i = parseParameters(i, ctorParams);
        }
        // supertypes: the one called with arguments is the superclass, the others are interfaces
        String superClass = "";
        ArrayList<String> interfaces = new ArrayList<>();
        // Example: ": Base(1), I, J by j" gives superClass "Base" and interfaces [I, J]; the
        // arguments and the delegate are skipped.
        if (is(i, ":")) {
            i++;
            while (i < count) {
                String superType = readType(i);
                i = typeEnd;
                if (is(i, "(")) {
                    i = skipGroup(i);
                    superClass = superType;
                } else if (!superType.isEmpty()) {
                    interfaces.add(superType);
                }
                if (is(i, "by")) {
                    // the delegate expression ends before "," or the class body on the same line
                    int first = ++i;
                    while (i < count && !is(i, ",") && !is(i, "{") && !is(i, "}") && !is(i, "where")
                            && !(i > first && newlineBefore[i] && types[i] != SYM
                            && !(types[i - 1] == SYM && isContinuation(texts[i - 1])))) {
                        i = is(i, "(") || is(i, "[") ? skipGroup(i) : i + 1;
                    }
                }
                if (!is(i, ",")) {
                    break;
                }
                i++;
            }
        }
        if (is(i, "where")) {
            // The where clause runs until "{" or a new line not preceded by ",".
            while (i < count && !is(i, "{") && !(newlineBefore[i] && i > 0 && !is(i - 1, ","))) {
                i++;
            }
        }
        // End of the header's last token; the end of the body goes to maxVersion further down.
        int end = i > 0 ? ends[i - 1] : start;
        StructNode node;
        if (name == null) {
            // The first interface is preferred over the superclass, e.g. "object : Runnable" gives
            // "[Runnable]". Source nodes are named by the current child count instead, e.g. "$3".
            String anonType = interfaces.isEmpty() ? superClass : interfaces.get(0);
            if (makeSourceNodes) {
                node = newNode('\001', "$" + container.getChildNodeCount(), start, end);
                container.addNode(node);
            } else {
                node = container.addAnonymous("[" + anonType + "]", start, end);
            }
        } else {
            node = addClassNode(container, name, start, end);
        }
        // With no node to hold them, the body is skipped without reading members.
        if (node == null) {
            return is(i, "{") ? skipGroup(i) : i;
        }
        // modifiers '\002' marks interfaces, which parseFunction checks, and '\003' marks enums,
        // which selects parseEnumEntries below.
        if (keyword.equals("interface")) {
            node.modifiers = '\002';
        } else if (mods.contains("enum")) {
            node.modifiers = '\003';
        }
        node.flags = flagsOf(mods, true);
        // Objects get bit 8, and so do nested classes not marked inner; a companion with this bit
        // passes it to its functions in parseFunction.
        if (keyword.equals("object")) {
            node.flags |= 8;
        }
        if (mods.contains("inner") == false && container.kind == '\001' && !keyword.equals("object")) {
            node.flags |= 8; // nested classes are static unless "inner"
        }
        // Example: superclass "Base" and interfaces I, J give "Base|[I]|[J]"; with no superclass,
        // "[I]|[J]".
        String typeName = superClass;
        for (String itf : interfaces) {
            if (!typeName.isEmpty()) {
                typeName += "|";
            }
            typeName += "[" + itf + "]";
        }
        node.typeName = typeName;
        // Objects are shown as "class", and modifiers such as data or sealed are dropped, e.g.
        // "public class P extends Base implements I, J".
        String kindWord = keyword.equals("interface") ? "interface " : mods.contains("enum") ? "enum " : "class ";
        String header = javaModifiers(node.flags) + kindWord + (name != null ? name : "");
        if (!superClass.isEmpty()) {
            header += " extends " + superClass;
        }
        if (!interfaces.isEmpty()) {
            header += (keyword.equals("interface") ? " extends " : " implements ") + String.join(", ", interfaces);
        }
        setDoc(node, doc, header);
        if (ctorParams != null) {
            // The constructor's range runs from its "(" to the end of the header.
            StructNode ctor = newNode('\002', "<init>" + signature(ctorParams), ctorStart, end);
            ctor.flags = 1;
            node.addNode(ctor);
            addParameters(ctor, ctorParams);
            setDoc(ctor, null, "public " + name + javaParameters(ctorParams));
            // "val"/"var" parameters of the primary constructor are properties of the class
            for (String[] p : ctorParams) {
                if (p[3] != null) {
                    StructNode field = newNode('\003', p[1], Integer.parseInt(p[2]), Integer.parseInt(p[2]) + p[1].length());
                    field.typeName = p[0];
                    field.flags = p[3].equals("val") ? (char) 0x11 : (char) 1;
                    node.addNode(field);
                    setDoc(field, null, p[0] + " " + p[1]);
                }
            }
        }
        if (is(i, "{")) {
            i++;
            // Entries come first; members after the ";" are read by parseBlock.
            if (node.modifiers == '\003') {
                i = parseEnumEntries(i, node);
            }
            i = parseBlock(i, node, false);
            // maxVersion takes the end of the closing "}".
            node.maxVersion = ends[i - 1];
        }
        return i;
    }

    /** Enum entries up to the first ";" or the closing brace; returns the index after them. */
    int parseEnumEntries(int i, StructNode node) {
        // Docs are skipped, and "@" skips two tokens, i.e. "@" and one name.
        while (i < count && !is(i, "}")) {
            if (types[i] == DOC) {
                i++;
                continue;
            }
            if (is(i, "@")) {
                i += 2;
                continue;
            }
            if (!isIdent(i)) {
                if (is(i, ";")) {
                    return i + 1;
                }
                i++;
                continue;
            }
            // Each entry becomes a field with flags 0x19 whose type is the enum's name without
            // "$", e.g. "$Color" gives "Color".
            StructNode entry = newNode('\003', texts[i], starts[i], ends[i]);
            entry.typeName = node.name.replace("$", "");
            entry.flags = 0x19;
            node.addNode(entry);
            setDoc(entry, null, "public static final " + entry.typeName + " " + texts[i]);
            i++;
            // Constructor arguments and an entry body are skipped.
            if (is(i, "(")) {
                i = skipGroup(i);
            }
            if (is(i, "{")) {
                i = skipGroup(i);
            }
            // After an entry, "," moves to the next one and ";" ends the entries with the index
            // after it; anything else, such as "}", is returned for parseBlock, which then closes
            // the class.
            if (is(i, ",")) {
                i++;
            } else if (is(i, ";")) {
                return i + 1;
            } else {
                return i;
            }
        }
        return i;
    }

    /**
     * Reads "(name: Type = default, ...)" starting at the "(" at i. Each parameter is
     * {type, name, offset, "val"/"var"/null}. Returns the index after ")".
     */
    int parseParameters(int i, ArrayList<String[]> params) {
        // close is the index after ")", so bounds of close - 1 stop before it. Example: "(val x:
        // Int = f(1, 2), y: String)" gives {"Int", "x", offset, "val"} and {"String", "y", offset,
        // null}. The offset is stored as decimal text and read back with Integer.parseInt.
        int close = skipGroup(i);
        i++;
        while (i < close - 1) {
            String property = null;
            // A modifier word counts only when another identifier follows, so in "data: Int" the
            // word "data" is the parameter name. The last val or var seen is kept.
            while (i < close - 1 && (is(i, "@") || (isIdent(i) && (MODIFIERS.contains(texts[i]) || texts[i].equals("val")
                    || texts[i].equals("var"))) && isIdent(i + 1))) {
                if (is(i, "@")) {
                    i = skipAnnotation(i);
                    continue;
                }
                if (texts[i].equals("val") || texts[i].equals("var")) {
                    property = texts[i];
                }
                i++;
            }
            // Any other token, such as a stray ",", is passed over.
            if (!isIdent(i)) {
                i++;
                continue;
            }
            String name = texts[i];
            int offset = starts[i];
            i++;
            String type = "";
            if (is(i, ":")) {
                type = readType(i + 1);
                i = typeEnd;
            }
            params.add(new String[] { type, name, String.valueOf(offset), property });
            // skip a default value
            while (i < close - 1 && !is(i, ",")) {
                if (is(i, "(") || is(i, "[") || is(i, "{")) {
                    i = skipGroup(i);
                } else {
                    i++;
                }
            }
            i++;
        }
        return close;
    }

    /**
     * Types are joined by "," with spaces removed, e.g. "Map<String, Int>" and "Int" give
     * "(Map<String,Int>,Int)". This suffix makes names such as "f(Int)" for methods and
     * constructors, and an untyped parameter adds an empty entry.
     */
    static String signature(ArrayList<String[]> params) {
        StringBuilder sb = new StringBuilder("(");
        for (String[] p : params) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(p[0].replace(" ", ""));
        }
        return sb.append(')').toString();
    }

    /**
     * Example: "(Int x, Object y)"; a parameter with no type is shown as Object.
     */
    static String javaParameters(ArrayList<String[]> params) {
        StringBuilder sb = new StringBuilder("(");
        for (String[] p : params) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(p[0].isEmpty() ? "Object" : p[0]).append(' ').append(p[1]);
        }
        return sb.append(')').toString();
    }

    /**
     * Each parameter becomes a child of the method whose range covers its name; mParseMethodPara
     * decides whether addAnnotation is also called.
     */
    void addParameters(StructNode method, ArrayList<String[]> params) {
        for (String[] p : params) {
            int offset = Integer.parseInt(p[2]);
            StructNode var = newNode('\003', p[1], offset, offset + p[1].length());
            var.typeName = p[0];
            method.addNode(var);
            if (mParseMethodPara) {
                method.addAnnotation(offset, p[0], p[1]);
            }
        }
    }

    int parseFunction(int i, StructNode container, ArrayList<String> mods, int start, String doc) {
        // Type parameters are skipped first, e.g. "fun <T> List<T>.second(): T" gives the name
        // "second" after the receiver.
        i++;
        if (is(i, "<")) {
            i = skipGroup(i);
        }
        // an optional receiver type: the name is the last identifier before "("
        String name = null;
        while (i < count && !is(i, "(") && !is(i, "{") && !is(i, "=")) {
            if (isIdent(i)) {
                name = texts[i];
            } else if (is(i, "<")) {
                i = skipGroup(i);
                continue;
            } else if (!is(i, ".") && !is(i, "?")) {
                break;
            }
            i++;
        }
        // Without a name before "(", as in "fun(x: Int) = x", no node is made.
        if (name == null || !is(i, "(")) {
            return i; // a function type or an anonymous function
        }
        ArrayList<String[]> params = new ArrayList<>();
        i = parseParameters(i, params);
        // "Unit" is used when no return type is written.
        String returnType = "Unit";
        if (is(i, ":")) {
            returnType = readType(i + 1);
            i = typeEnd;
        }
        if (is(i, "where")) {
            while (i < count && !is(i, "{") && !is(i, "=") && !(newlineBefore[i] && !is(i - 1, ","))) {
                i++;
            }
        }
        // The node's range runs to the end of the header; maxVersion later takes the end of the
        // body or expression.
        StructNode method = newNode('\002', name + signature(params), start, ends[i - 1]);
        method.typeName = returnType;
        method.flags = flagsOf(mods, container.kind != '\001' || container.modifiers == '\002');
        // Companion members count as static only when the companion node itself has bit 8 and a
        // name ending "Companion", such as "$Companion".
        if (container.kind == '\001' && (container.flags & 8) != 0 && container.name.endsWith("Companion")) {
            method.flags |= 8;
        } else if (container.kind == '\005' || container.kind == '\0') {
            method.flags |= 8; // top-level functions are static members of the file class
        }
        container.addNode(method);
        addParameters(method, params);
        setDoc(method, doc, javaModifiers(method.flags) + returnType + " " + name + javaParameters(params));
        if (is(i, "{")) {
            i = parseBlock(i + 1, method, true);
            method.maxVersion = ends[i - 1];
        } else if (is(i, "=")) {
            // An expression body "= expr" is skipped with skipExpression, so its declarations are
            // not read.
            i = skipExpression(i + 1);
            method.maxVersion = ends[i - 1];
        }
        return i;
    }

    /**
     * Destructuring "val (a, b) = p" gives a and b, since names are the identifiers right after
     * "(" or ","; in "(a: Int, b)" the type Int is not taken as a name.
     */
    int parseProperty(int i, StructNode container, ArrayList<String> mods, int start, String doc, boolean inCode) {
        boolean isVal = texts[i].equals("val");
        i++;
        if (is(i, "<")) {
            i = skipGroup(i);
        }
        ArrayList<int[]> names = new ArrayList<>();
        if (is(i, "(")) {
            // destructuring declaration
            int close = skipGroup(i);
            for (int k = i + 1; k < close - 1; k++) {
                if (isIdent(k) && (is(k - 1, "(") || is(k - 1, ","))) {
                    names.add(new int[] { k });
                }
            }
            i = close;
        } else {
            // an optional receiver type: the name is the last identifier before ":", "=" or "by"
            int nameIndex = -1;
            // For "val String.len: Int" the last identifier, len, is the name. A line break after
            // a name ends the loop, so a getter on the next line is not read as one.
            while (i < count && (isIdent(i) || is(i, ".") || is(i, "<")) && !(nameIndex >= 0 && newlineBefore[i])) {
                if (is(i, "<")) {
                    i = skipGroup(i);
                    continue;
                }
                if (isIdent(i) && (texts[i].equals("by") || texts[i].equals("get") || texts[i].equals("set"))
                        && nameIndex >= 0) {
                    break;
                }
                if (isIdent(i)) {
                    nameIndex = i;
                }
                i++;
            }
            if (nameIndex >= 0) {
                names.add(new int[] { nameIndex });
            }
        }
        // The type is shared by every destructured name.
        String type = "";
        if (is(i, ":")) {
            type = readType(i + 1);
            i = typeEnd;
        }
        if (is(i, "=") || is(i, "by")) {
            i = skipExpression(i + 1);
        }
        int end = i > 0 ? ends[i - 1] : start;
        for (int[] n : names) {
            String name = texts[n[0]];
            // Locals get a range over their name only and no flags; members span from their first
            // modifier to the end of the initializer.
            StructNode var = newNode('\003', name, inCode ? starts[n[0]] : start, inCode ? ends[n[0]] : end);
            var.typeName = type;
            if (!inCode) {
                var.flags = flagsOf(mods, true);
                if (isVal) {
                    var.flags |= 0x10;
                }
                // Companion members and package-level properties get bit 8.
                if (container.kind == '\001' && container.name.endsWith("Companion") || container.kind == '\005') {
                    var.flags |= 8;
                }
            }
            container.addNode(var);
            // Access only, e.g. "public Int x"; an untyped property shows "Object".
            setDoc(var, doc, javaModifiers(var.flags) + (type.isEmpty() ? "Object" : type) + " " + name);
        }
        return i;
    }

    // --------------------------------------------------------------- public API

    /** Index of the first token after the file's doc comments and file annotations. */
    int skipFileHeader() {
        // Stops at the first token that is neither a doc comment nor an annotation.
        int i = 0;
        while (i < count && (types[i] == DOC || is(i, "@"))) {
            i = is(i, "@") ? skipAnnotation(i) : i + 1;
        }
        return i;
    }

    /**
     * A null text is read from the file, and an unreadable file gives null. The package and import
     * state is reset before tokenize, because parseBlock appends to it.
     */
    StructNode parse(String file, String text, StructNode root) {
        if (text == null) {
            text = FileUtil.readTextDefault(file);
        }
        if (text == null) {
            return null;
        }
        mPackageName = "";
        imports = new HashSet<>();
        importText = "";
        tokenize(text);
        // the package clause comes before everything else; the package node holds the top level
        int i = 0;
        i = skipFileHeader();
        // Without a package clause parsing restarts at 0, so a leading doc comment reaches
        // parseBlock and attaches to the first declaration; before a package clause such docs are
        // dropped.
        if (is(i, "package")) {
            mPackageName = readQualifiedName(i + 1);
            i = typeEnd;
        } else {
            i = 0;
        }
        // The package node, with range -1, holds every top-level declaration; parseBlock's result
        // is not needed.
        StructNode packageNode = newNode('\005', mPackageName, -1, -1);
        root.addNode(packageNode);
        parseBlock(i, packageNode, false);
        return root;
    }

    /**
     * A fresh root is used each call; the result is null only when the file cannot be read.
     */
    @Override
    public StructNode parseStructNode(String file, String text) {
        makeSourceNodes = false;
        return parse(file, text, new StructNode('\0', "", -1, -1));
    }

    /** Imported names ("a.b.C", "a.b.*"), or null when the file cannot be read. */
    public HashSet<String> parseImportSet(String file, String text) {
        // imports belongs to this call, since parse replaced the set before filling it.
        makeSourceNodes = false;
        if (parse(file, text, new StructNode('\0', "", -1, -1)) == null) {
            return null;
        }
        return imports;
    }

    /** The package of the file, "" when it has none, null when it cannot be read. */
    public String parsePackageName(String file) {
        // Only tokenizes; no tree is built, and the name ends at the end of its line.
        String text = FileUtil.readTextDefault(file);
        if (text == null || !new java.io.File(file).exists()) { // readText gives "" for a missing file
            return null;
        }
        tokenize(text);
        int i = skipFileHeader();
        if (!is(i, "package")) {
            return "";
        }
        return readQualifiedName(i + 1);
    }

    /** Whether the file declares a class, interface or object with this simple name. */
    public boolean checkClassInFile(String file, String simpleName) {
        // Names are matched plain and with "$", which covers nested classes named "$Name".
        StructNode root = parseStructNode(file, null);
        if (root == null) {
            return false;
        }
        ArrayList<StructNode> classes = new ArrayList<>();
        root.collectDefinitions(classes);
        for (StructNode node : classes) {
            if (node.name.equals(simpleName) || node.name.equals("$" + simpleName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The declarations of the file as source nodes for the doc view: each holds its KDoc comment
     * (modifiers2), a Java-like declaration (header) and the file's imports (footer).
     */
    public SourceRootNode convertJavaSourceNode(String fileName, String text) {
        // The flag is cleared again after the parse. An unreadable file returns the root with no
        // children rather than null.
        makeSourceNodes = true;
        SourceRootNode root = new SourceRootNode();
        parse(fileName, text, root);
        makeSourceNodes = false;
        return root;
    }
}
