/*
 * Click listener that calls onDebouncedClick based on the time between consecutive clicks,
 * measured on the monotonic elapsed-realtime clock.
 */
package app.click;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {



    // 最小点击时间间隔
    public long minIntervalMillis = 200;

    // 上次点击时间
    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // 与上次点击的间隔小于最小时间间隔时触发
        if (SystemClock.elapsedRealtime() - lastClickTime < minIntervalMillis) {
            onDebouncedClick();
        }

        // 记录此次点击事件发生时间
        lastClickTime = SystemClock.elapsedRealtime();

    }

    public abstract void onDebouncedClick();


}
