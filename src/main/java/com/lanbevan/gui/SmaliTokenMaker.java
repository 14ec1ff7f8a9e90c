/*
 * Customises ScannerTokenMaker by overriding its hooks. The word start and word part characters
 * widen what one word may hold. wordEnd pulls a trailing ';' into the word. classifyWord picks a
 * token type from the word's shape before falling back to the inherited lookup. addWords fills the
 * map with directives, modifiers, opcodes and literals, and the words of each list share one token
 * type.
 */
package com.lanbevan.gui;

import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMap;

import com.lanbevan.gui.textarea.ScannerTokenMaker;

/**
 * Highlighting for smali ("text/smali"): # comments, directives (.class, .method ...),
 * opcodes, registers (v0, p1), type descriptors (Lpkg/Name;) and labels (:cond_0).
 */
public class SmaliTokenMaker extends ScannerTokenMaker {

    @Override
    protected String getLineComment() {
        return "#";
    }

    @Override
    protected boolean isWordStart(char c) {
        // Letting '.', ':', '[' and '<' start a word keeps ".method", ":cond_0", "[I" and "<init>"
        // whole instead of splitting them at their first character.
        return super.isWordStart(c) || c == '.' || c == ':' || c == '[' || c == '<';
    }

    @Override
    protected boolean isWordPart(char c) {
        // With '-' and '/' as word parts, "move-wide/from16" and "Ljava/lang/String" scan as one
        // word, and '>' closes "<init>".
        return super.isWordPart(c) || c == '-' || c == '/' || c == '<' || c == '>';
    }

    @Override
    protected int wordEnd(char[] array, int start, int pos, int end) {
        // a class descriptor ends with ';'
        if (pos < end && array[pos] == ';') {
            return pos + 1;
        }
        return pos;
    }

    @Override
    protected int classifyWord(char[] array, int start, int end) {
        char c = array[start];
        // Here end is the index of the word's last character, so a trailing ';' marks a class
        // descriptor. A '[' followed by at least one more character, as in "[I", is an array type.
        // A lone "[" is not.
        if (array[end] == ';' || (c == '[' && end > start)) {
            return Token.DATA_TYPE;
        }
        // Labels such as ":cond_0" are coloured like preprocessor tokens.
        if (c == ':') {
            return Token.PREPROCESSOR;
        }
        // A register is 'v' or 'p' followed only by digits. For "p12" the loop checks '1' and '2',
        // both digits, giving VARIABLE. "public" fails at 'u' and "v" alone fails end > start, so
        // both fall through.
        if ((c == 'v' || c == 'p') && end > start) {
            boolean digits = true;
            for (int i = start + 1; i <= end; i++) {
                digits &= Character.isDigit(array[i]);
            }
            if (digits) {
                return Token.VARIABLE;
            }
        }
        // Any word of another shape is looked up through the inherited classification, which uses
        // the map filled by addWords.
        return super.classifyWord(array, start, end);
    }

    @Override
    protected void addWords(TokenMap map) {
        // Directives need '.' as a word start, and ".array-data" also needs '-' as a word part, to
        // match these entries.
        add(map, ".class .super .implements .source .field .end .method .registers .locals .param .prologue"
                + " .line .local .restart .annotation .subannotation .enum .array-data .packed-switch"
                + " .sparse-switch .catch .catchall", Token.RESERVED_WORD);
        add(map, "public private protected static final synthetic abstract interface native synchronized"
                + " transient volatile bridge varargs constructor enum annotation system build runtime",
                Token.RESERVED_WORD);
        // Opcodes get their own token type, so they can be coloured apart from directives and
        // modifiers.
        add(map, "nop move move/from16 move/16 move-wide move-wide/from16 move-wide/16 move-object"
                + " move-object/from16 move-object/16 move-result move-result-wide move-result-object"
                + " move-exception return-void return return-wide return-object const/4 const/16 const"
                + " const/high16 const-wide/16 const-wide/32 const-wide const-wide/high16 const-string"
                + " const-string/jumbo const-class monitor-enter monitor-exit check-cast instance-of array-length"
                + " new-instance new-array filled-new-array filled-new-array/range fill-array-data throw goto"
                + " goto/16 goto/32 packed-switch sparse-switch cmpl-float cmpg-float cmpl-double cmpg-double"
                + " cmp-long if-eq if-ne if-lt if-ge if-gt if-le if-eqz if-nez if-ltz if-gez if-gtz if-lez"
                + " aget aget-wide aget-object aget-boolean aget-byte aget-char aget-short aput aput-wide"
                + " aput-object aput-boolean aput-byte aput-char aput-short iget iget-wide iget-object"
                + " iget-boolean iget-byte iget-char iget-short iput iput-wide iput-object iput-boolean iput-byte"
                + " iput-char iput-short sget sget-wide sget-object sget-boolean sget-byte sget-char sget-short"
                + " sput sput-wide sput-object sput-boolean sput-byte sput-char sput-short invoke-virtual"
                + " invoke-super invoke-direct invoke-static invoke-interface invoke-virtual/range"
                + " invoke-super/range invoke-direct/range invoke-static/range invoke-interface/range"
                + " invoke-polymorphic invoke-custom neg-int not-int neg-long not-long neg-float neg-double"
                + " int-to-long int-to-float int-to-double long-to-int long-to-float long-to-double float-to-int"
                + " float-to-long float-to-double double-to-int double-to-long double-to-float int-to-byte"
                + " int-to-char int-to-short add-int sub-int mul-int div-int rem-int and-int or-int xor-int"
                + " shl-int shr-int ushr-int add-long sub-long mul-long div-long rem-long and-long or-long"
                + " xor-long shl-long shr-long ushr-long add-float sub-float mul-float div-float rem-float"
                + " add-double sub-double mul-double div-double rem-double add-int/2addr sub-int/2addr"
                + " mul-int/2addr div-int/2addr rem-int/2addr and-int/2addr or-int/2addr xor-int/2addr"
                + " shl-int/2addr shr-int/2addr ushr-int/2addr add-long/2addr sub-long/2addr mul-long/2addr"
                + " div-long/2addr add-float/2addr sub-float/2addr mul-float/2addr div-float/2addr"
                + " add-double/2addr sub-double/2addr mul-double/2addr div-double/2addr add-int/lit16"
                + " rsub-int mul-int/lit16 div-int/lit16 rem-int/lit16 and-int/lit16 or-int/lit16 xor-int/lit16"
                + " add-int/lit8 rsub-int/lit8 mul-int/lit8 div-int/lit8 rem-int/lit8 and-int/lit8 or-int/lit8"
                + " xor-int/lit8 shl-int/lit8 shr-int/lit8 ushr-int/lit8", Token.RESERVED_WORD_2);
        add(map, "true false null", Token.LITERAL_BOOLEAN);
    }
}
