/*
 * Shows toasts from text or string resources and answers quick device-state questions: whether a
 * runtime permission is granted, Bluetooth is on, and Wi-Fi is enabled. Every show overload ends
 * in the text-and-duration one, so each toast is logged exactly once before it appears. The short
 * form uses Toast.LENGTH_SHORT.
 */
package app.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Toasts and the device state checks the screens make before they act.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, @StringRes int res) {
        show(context, context.getString(res), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, @StringRes int res, int duration) {
        show(context, context.getString(res), duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // Logs the Toast object's string form under the tag "Toast". While debug mode is on, the
        // entry also goes to the day's log file.
        Logger.logToast(toast);
        toast.show();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isBluetoothOn(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A device without Bluetooth may have no manager or no adapter, and both cases count as
        // off instead of failing.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isWifiEnabled(Context context) {
        // The Wi-Fi service is fetched from the application context, not the context passed in.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
