package com.lanbevan.gui;

/**
 * How archives of one file type are decompiled (from decompiler/pkg_*.ini): the command with
 * %file and %out placeholders, and whether it runs in the background.
 */
class DecompilerRule {
    final String name;
    final String command;
    final boolean async;

    DecompilerRule(String name, String command, boolean async) {
        this.name = name;
        this.command = command;
        this.async = async;
    }
}
