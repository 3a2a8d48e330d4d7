package app.model.state;

/**
 * UI result : success data or error code with an optional message.
 */
public class UIResult<T>
{
    /**
     * error data for the failure case, or null
     */
    public Integer error;
    public String errorMessage;

    /**
     * success data for the success case, or null
     */
    public T data;

    /**
     * Both int constructors build a failure, so error is never null for them.
     */
    public UIResult(int error)
    {
        this.error = error;
    }
    public UIResult(int error, String message)
    {
        this.error = error;
        this.errorMessage = message;
    }

    /**
     * Builds a success result. Data may be null and it still counts as success.
     */
    public UIResult(T result)
    {
        this.data = result;
    }

    public Integer getError()
    {
        return error;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public T getData()
    {
        return data;
    }

    /**
     * Only error decides success; data is not checked.
     */
    public boolean isSuccess()
    {
        return (error == null);
    }

    @Override
    public String toString()
    {
        return error != null ? "UIResult[error=" + this.error + ", errorMessage:" + errorMessage + "]"
                             : "UIResult[data=" + (data != null ? data.toString() : "") + "]";

    }
}
