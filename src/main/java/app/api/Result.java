package app.api;

import androidx.annotation.NonNull;

/**
  A generic class that holds either a success value or an error exception.
*/
public class Result<T> {
    @NonNull
    public String toString() {
        // Success prints its data and Failure prints its exception, each through their own toString.
        if (this instanceof Success) {
            return "Success[data=" + ((Success) this).getData() + "]";
        } else if (this instanceof Failure) {
            return "Error[exception=" + ((Failure) this).getException().toString() + "]";
        }
        return "";
    }

    // hide the private constructor to limit subclass types (Success, Failure)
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

    public static final class Failure<T> extends Result {
        private Exception exception;

        public Failure(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return this.exception;
        }
    }
}
