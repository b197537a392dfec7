/*
 * Event name constants for the privacy prompt being shown and for the user's action on it.
 */
package com.mellador.stat;

public final class EventIds {
    public static final String PRIVACY_SHOW = "privacy_show";
    public static final String PRIVACY_ACTION = "privacy_action";
}
