/*
 * The bundle is loaded once, when the class initialises. A missing bundle makes that fail, and get
 * throws MissingResourceException for an unknown key.
 */
package app.core.paging.util;

import java.util.ResourceBundle;

/**
 * Texts of the paging code, from app/core/paging/util/messages.properties.
 */
public class Messages {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("app.core.paging.util.messages");

    public static String get(String key) {
        return BUNDLE.getString(key);
    }
}
