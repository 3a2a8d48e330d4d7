/*
 * Four callbacks marking when showing and dismissing each start and end.
 */
package app.highlight.state;

public interface HighlightStateListener {

    /**
     * 显示开始回调
     */
    void onShowStart();

    /**
     * 显示结束回调
     */
    void onShowEnd();

    /**
     * 隐藏开始回调
     */
    void onDismissStart();

    /**
     * 隐藏结束回调
     */
    void onDismissEnd();
}
