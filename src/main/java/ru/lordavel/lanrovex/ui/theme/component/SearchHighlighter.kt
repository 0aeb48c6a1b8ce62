/*
 * Builds AnnotatedStrings that color the first case-insensitive match of one or more terms with
 * the theme highlight color. A match can also carry a string annotation holding an id under a tag,
 * so a click handler can tell which term was hit. The text itself is appended unchanged, and only
 * styles and annotations are added.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import app.theme.ChatTheme

object SearchHighlighter {

    @Composable
    fun highlightFirst(
        text: String,
        query: String,
        id: String,
        tag: String
    ): AnnotatedString {
        // Only the first match is found. With text "Hello World" and query "wor", idx is 6 and end
        // is 9, so characters 6 to 8 get styled.
        val idx = text.indexOf(query, ignoreCase = true)
        val end = idx + query.length
        return buildAnnotatedString {
            append(text)
            if (idx != -1 && end != -1) {
                // An empty query matches at 0 with end also 0, so this check leaves the text
                // unstyled.
                if (idx < end) {
                    addStyle(SpanStyle(color = ChatTheme.LocalChatColors.current.highlightColor), idx, end)
                    addStringAnnotation(tag, id, idx, end)
                }
            }
        }
    }

    @Composable
    fun highlightAll(
        text: String,
        vararg terms: Pair<String, String>,
        tag: String
    ): AnnotatedString = buildAnnotatedString {
        append(text)
        // Each term is searched separately in the full text, so matches may overlap and each one
        // gets its own style and its own id.
        terms.forEach { (term, id) ->
            val idx = text.indexOf(term, ignoreCase = true)
            val end = idx + term.length
            if (idx != -1 && end != -1) {
                if (idx < end) {
                    addStyle(SpanStyle(color = ChatTheme.LocalChatColors.current.highlightColor), idx, end)
                    addStringAnnotation(tag, id, idx, end)
                }
            }
        }
    }

    @Composable
    fun highlightList(
        text: String,
        terms: List<Pair<String, String?>>
    ): AnnotatedString = buildAnnotatedString {
        append(text)
        terms.forEach { (term, id) ->
            val idx = text.indexOf(term, ignoreCase = true)
            val end = idx + term.length
            if (idx != -1 && end != -1) {
                if (idx < end) {
                    addStyle(SpanStyle(color = ChatTheme.LocalChatColors.current.highlightColor), idx, end)
                    // A null id still highlights the term but adds no annotation. Annotations in
                    // this method use an empty tag.
                    if (id != null) {
                        addStringAnnotation("", id, idx, end)
                    }
                }
            }
        }
    }
}
