/*
 * Integer constants for QRS types, with an annotation that exists only in source.
 */
package com.fentatec.starjni

/**
 * SOURCE retention drops the annotation after compilation, so it never appears in the bytecode.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class QrsType{
    companion object {
        const val NO_TYPE = 0
        const val NORMAL = 1
        const val ABNORMAL = 2
    }
}
