/*
 * Deprecated static bridge that returns an indentation string by delegating to the Kotlin indent
 * function.
 */
package com.garterel.exuno.common;

import kotlin.ReplaceWith;

@Deprecated
@kotlin.Deprecated(message = "Use Kotlin Standard Library instead")
public class ExUnoIndenter {

    @Deprecated
    @kotlin.Deprecated(message = "Use Kotlin Standard Library instead", replaceWith = @ReplaceWith(expression = "\" \".repeat(spaces)", imports = {}))
    public static String getIndent(int spaces) {
        return IndentKt.indent(spaces);
    }
}
