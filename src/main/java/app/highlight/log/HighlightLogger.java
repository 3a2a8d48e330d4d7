/*
 * Both logging methods have empty bodies, so every message is discarded.
 */
package app.highlight.log;

public class HighlightLogger {
    public static void logInfo(String log) {
    }

    public static void logDebug(String log) {
    }
}
