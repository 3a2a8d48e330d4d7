/*
 * Two callbacks, one run on showing and one on hiding.
 */
package app.arc;

public interface ArcCallback {
    void onShow();
    void onHide();
}
