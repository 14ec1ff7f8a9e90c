package com.lanbevan.gui.utils;

import java.io.IOException;

/**
 * An INI file that breaks the reader's rules (strict mode), or a section that is not there.
 */
public class IniException extends IOException {

    private static final long serialVersionUID = 1L;

    public IniException(String message) {
        super(message);
    }
}
