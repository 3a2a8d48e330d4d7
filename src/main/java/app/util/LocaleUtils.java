/*
 * Keeps the device locale read once at class load and an app locale that setAppLocale can change,
 * and formats currency symbols and amounts. getCurrentLocale returns the load-time value, so
 * changes made by setAppLocale do not show up there.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUtils {

    public static Locale currentLocale;
    public static Locale appLocale;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = LocaleList.getDefault().get(0);
        } else {
            currentLocale = Locale.getDefault();
        }

        appLocale = currentLocale;
    }

    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    public static String getCurrencySymbol(String currencyCode) {
        // A null code throws NullPointerException from the string switch; any unknown code gives
        // "".
        switch (currencyCode) {
            case "CNY": return "￥";
            case "USD": return "＄";
            default: return "";
        }
    }

    /**
     * Always two decimals with the default locale's separator, for example 3.5 gives "3.50" or
     * "3,50".
     */
    public static String formatAmount(double amount) {
        //noinspection DefaultLocale
        return String.format(Locale.getDefault(), "%.2f", amount);
    }

    public static void setAppLocale(Context context, Locale locale) {
        appLocale = locale;

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(appLocale);
        } else {
            conf.locale = appLocale;
        }
        // Updates the resources in place, so strings loaded afterwards use the new locale; text
        // already set on views stays as it was.
        res.updateConfiguration(conf, dm);
    }

}
