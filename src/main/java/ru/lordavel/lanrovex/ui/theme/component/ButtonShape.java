/*
 * Two button shape choices, DEFAULT and ROUNDED, with no data attached.
 */
package ru.lordavel.lanrovex.ui.theme.component;

public enum ButtonShape{
    DEFAULT, ROUNDED
}
