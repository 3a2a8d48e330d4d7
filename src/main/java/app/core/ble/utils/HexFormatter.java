package app.core.ble.utils;

public class HexFormatter {

    /**
     * Two upper-case hex digits a byte, separated by spaces when addSpace is true; null gives "".
     */
    public static String format(byte[] data, boolean addSpace) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (addSpace && sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
