/*
 * Visitor over a structure tree; visit gets a node's full and invoke paths, its name, line range,
 * modifier and a flag, and returns a boolean.
 */
package com.lanbevan.script;

public interface StructNodeVisitor {
    char NODE_TYPE_ROOT=0x00; //根节点
    char NODE_TYPE_CLASS=0x01;//类节点
    char NODE_TYPE_METHOD=0x02;//函数节点
    char NODE_TYPE_VARIABLE=0x03;//变量节点
    char NODE_TYPE_LINE=0x04;//行号节点
    char NODE_TYPE_PACKAGE=0x05;//包名节点
    char NODE_TYPE_UML_NODE=0x06; //Uml显示的时候的节点

    char NODE_DEFAULT=0x00;//默认

    /**
     * Modifier values are distinct bits, so they can be ORed into iModifier; for example
     * PUBLIC|STATIC|FINAL is 0x01|0x08|0x10 = 0x19.
     */
    char NODE_MODIFIER_PUBLIC=0x01;//public
    char NODE_MODIFIER_PROTECT=0x02;//protect
    char NODE_MODIFIER_PRIVATE=0x04;//private
    char NODE_MODIFIER_STATIC=0x08;//static
    char NODE_MODIFIER_FINAL=0x10;//final

    boolean visit(String fullPath, String invokePath, String name, int lineStart, int lineEnd, int iModifier, boolean bIf);
}
