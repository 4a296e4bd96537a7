/*
 * The three fixed tray states; the constant names are lowercase, so their name() strings are
 * lowercase too.
 */
package de.daldeto.rts.smartstart.ui;

/**
 * States shown by the SmartStart tray icon.
 */
public enum SmartStartTrayStateEnum {
    online, offline, downloading
}
