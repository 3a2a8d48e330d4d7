/*
 * Empty type with no state, passed to tooltip binding and target-attached callbacks.
 */
package app.highlight.focus;

public class HighlightFocus {
}
