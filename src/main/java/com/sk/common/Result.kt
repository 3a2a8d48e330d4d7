package com.sk.common

/**
 * A generic class that holds either a value or an error, together with the operation that produced it.
 */
sealed class Result<out T>(val opt:Opt = Opt.RETRIEVE) {
    class Error<T>(opt: Opt, var error:Exception):Result<T>(opt) {
        /**
         * Without an explicit operation, Error and Success default to RETRIEVE, matching the base
         * class.
         */
        constructor(error: Exception) : this(Opt.RETRIEVE, error)
    }
    class Success<T>(opt: Opt, var data: T):Result<T>(opt) {
        constructor(data: T) : this(Opt.RETRIEVE, data)
    }

    val isSuccess:Boolean get() = this is Success<out T>

    enum class Opt {
        CREATE, RETRIEVE, DELETE,UPDATE
    }
}
