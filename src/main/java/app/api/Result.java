package app.api;

import androidx.annotation.NonNull;

/**
  A generic class that holds either a success value or an error exception.
*/
public class Result<T> {
    @NonNull
    public String toString() {
        // Success prints its data and Error prints its exception, each through their own toString.
        if (this instanceof Success) {
            return "Success[data=" + ((Success) this).getData().toString() + "]";
        } else if (this instanceof Error) {
            return "Error[exception=" + ((Error) this).getException().toString() + "]";
        }
        return "";
    }

    // hide the private constructor to limit subclass types (Success, Error)
    private Result() {
    }

    /**
     * True only for Success; callers check this before casting to Success to read the data.
     */
    public boolean isSuccess() {
        return this instanceof Success;
    }

    public static final class Success<T> extends Result {
        private T data;

        public Success(T data) {
            this.data = data;
        }

        public T getData() {
            return this.data;
        }
    }

    public static final class Error extends Result {
        private Exception exception;

        public Error(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return this.exception;
        }
    }
}
