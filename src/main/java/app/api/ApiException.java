/*
 * Carries a numeric response code as an exception and holds a static table that maps codes to
 * string resources. The static block fills the table by setting the shared counter with
 * reserveCode and stepping it with nextCode, then sets the counter back to 0. getMessageResId
 * looks up the exception's own code in that table.
 */
package app.api;

import android.util.SparseIntArray;

import androidx.annotation.StringRes;

import com.fentatec.ekg.R;

public class ApiException extends Exception {
    // region field
    public int code;

    public static int codeCounter;
    public static SparseIntArray messageIds = new SparseIntArray(200);
    // endregion

    public static int nextCode() {
        return codeCounter++;
    }

    public static int reserveCode(int code) {
        codeCounter = code;
        return nextCode();
    }

    static {
        // reserveCode(200) returns 200 and leaves the counter at 201, so the next two nextCode
        // calls map 201 and 202. In the same way, 401 follows 400 and 404 follows 403, and all
        // keys arrive in ascending order.
        messageIds.append(reserveCode(200), R.string.requestSuccess);
        messageIds.append(nextCode(), R.string.createSuccess);
        messageIds.append(nextCode(), R.string.updateSuccess);


        messageIds.append(reserveCode(204), R.string.deleteSuccess);
        messageIds.append(reserveCode(400), R.string.bad_request);
        messageIds.append(nextCode(), R.string.invalid_parameter);
        messageIds.append(reserveCode(403), R.string.forbidden);
        messageIds.append(nextCode(), R.string.device_noBinding);
        messageIds.append(reserveCode(406), R.string.not_acceptable);
        messageIds.append(reserveCode(410), R.string.app_needUpdate);

        messageIds.append(reserveCode(422), R.string.payment_failed);
        messageIds.append(reserveCode(500), R.string.internal_error);

        // 建表完成后计数器归零
        codeCounter = 0;
    }

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    @StringRes
    public int getMessageResId() {
        // Any code not in the table, such as 405, falls back to unknownError.
        return messageIds.get(code, R.string.unknownError);
    }

    /**
     * 401: the token was refused, so the user must sign in again.
     */
    public boolean isUnauthorized() {
        return code == 401;
    }
}
