/*
 * Two card shape choices, DEFAULT and ROUNDED, with no data attached.
 */
package ru.lordavel.lanrovex.ui.theme.component;

public enum CardShape{
    DEFAULT, ROUNDED
}
