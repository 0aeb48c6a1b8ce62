/*
 * Four button appearance choices, none of which carries any data.
 */
package ru.lordavel.lanrovex.ui.theme.component;

public enum ButtonStyle{
    PRIMARY, OUTLINE, LIGHT, GHOST
}
