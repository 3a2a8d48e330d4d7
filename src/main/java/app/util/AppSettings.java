package app.util;

public class AppSettings {
    /** The calling code sent with phone numbers, the same one LoginActivity sends. */
    public static String countryCode = "+86";
}
