/*
 * Seeds default preferences and reacts to preference changes. The constructor writes defaults
 * unless createdAndInitialized is already stored, then registers itself as a listener. A language
 * change reapplies the app locale, and a pace-detect change is sent to a connected device as a
 * settings command.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.device.DeviceManager;
import app.util.LocaleUtils;
import app.util.Logger;
import app.util.PrefsUtils;

import com.fentatec.stardata.data.DeviceSettings;
import com.fentatec.stardata.utils.CommandUtil;

import java.util.Locale;

/** To implement app's additional preference logic(if any) */
public class AppPreferenceManager implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public final String logTag = AppPreferenceManager.class.getSimpleName();

    public Context context;

    public AppPreferenceManager(Context context)
    {
        this.context = context;

        // setDefaultValues writes this flag, so defaults are written once per store until the
        // store is cleared.
        boolean createdAndInitialized = PrefsUtils.getBoolean("createdAndInitialized", false);
        if(!createdAndInitialized)
            setDefaultValues();

        PrefsUtils.getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    //region Preferences

    public void resetPreferences()
    {
        // Both values are read before clear and written back after the defaults, so a reset keeps
        // them while every other key is reset or removed.
        int startupTimes = PrefsUtils.getInt("startUpTimes", 0);
        boolean agreed = PrefsUtils.getBoolean("agreeWithProtocol", false);
        PrefsUtils.clear();
        setDefaultValues();
        PrefsUtils.putInt("startUpTimes", startupTimes);
        PrefsUtils.putBoolean("agreeWithProtocol", agreed);
    }

    public void setDefaultValues()
    {
        PrefsUtils.getPrefs().edit()
                  .putBoolean("createdAndInitialized", true)
                  .putBoolean("receiverMsg", true)
                  .putInt("heartRateRangerLow", 60)
                  .putInt("heartRateRangerHigh", 100)
                  .putBoolean("deviceUpgradeDialogFlag", false)
                  .putBoolean("devicePaceDetect", false)
                  .apply();
    }
    //endregion

    public final void applyLocale()
    {
        String language = PrefsUtils.getString("language", "");
        // With no stored language the locale is left unchanged; an empty country gives a
        // language-only locale.
        if(!TextUtils.isEmpty(language))
        {
            String country = PrefsUtils.getString("country", "");
            Locale locale = new Locale(language, country);
            LocaleUtils.setAppLocale(context, locale);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        Logger.log(logTag, "onSharedPreferenceChanged->key:" + key);
        // Android can pass a null key when preferences are cleared.
        if(key == null)
            return;
        switch(key)
        {
            case "language":
                applyLocale();
                break;
            case "receiverMsg":
                boolean receiverMsg = sharedPreferences.getBoolean(key, true);
                break;
            case "devicePaceDetect":
                // Nothing is sent while disconnected. The device manager's current settings object
                // is changed in place to pacemark 1 or 0, and the whole settings block is sent as
                // one command.
                if(DeviceManager.getInstance().isDeviceConnected())
                {
                    DeviceSettings deviceSettings =
                            (DeviceSettings)DeviceManager.getInstance().getSettingsLive().getValue();
                    boolean paceDetect = sharedPreferences.getBoolean(key, false);
                    deviceSettings.setPacemark(paceDetect ? 1 : 0); //pacemake detect setting
                    byte[] cmd = CommandUtil.setDeviceSettings(deviceSettings);
                    DeviceManager.getInstance().sendCommand(cmd);
                }
                break;
            default:
                break;
        }
    }

}
