/*
 * Lint checks that ints marked with this annotation are one of the patch, dock or remote
 * constants, and only while compiling.
 */
package com.sk.http.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(SourceType.PATCH, SourceType.DOCK, SourceType.REMOTE)
annotation class SourceType {
    companion object {
        const val PATCH = 0
        const val DOCK = 1
        const val REMOTE = 2
    }
}
