package app.ble.error;

/**
 * Why a BLE operation failed: a code (one of the constants, or a GATT/scan status) and a text.
 */
public class BleError {
    public static final int ERROR_TIMEOUT = 100;
    public static final int ERROR_GATT = 101;
    public static final int ERROR_OTHER = 102;

    private final int code;
    private final String description;

    public BleError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleError{code=" + code + ", description='" + description + "'}";
    }
}
