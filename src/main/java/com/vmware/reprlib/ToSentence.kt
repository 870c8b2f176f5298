package com.vmware.reprlib

/**
 * Joins the strings into an English phrase: "a", "a and b", "a, b, and c".
 *
 * [twoWordsConnector] joins exactly two words; with more, all but the last are joined with ", " and the last with
 * [lastWordConnector].
 */
fun Iterable<String>.toSentence(twoWordsConnector: String = " and ", lastWordConnector: String = ", and "): String {
    val words = toList()
    return when (words.size) {
        0 -> ""
        1 -> words[0]
        // For example ["a", "b"] gives "a and b", ["a", "b", "c"] gives "a, b, and c", and an
        // empty list gives "".
        2 -> words.joinToString(twoWordsConnector)
        else -> words.dropLast(1).joinToString(", ") + lastWordConnector + words.last()
    }
}
