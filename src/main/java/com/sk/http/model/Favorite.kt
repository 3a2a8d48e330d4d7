/*
 * Restricts an Int, through a source-only IntDef, to 1 for favorite and 0 otherwise.
 */
package com.sk.http.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    Favorite.FAVORITE,
    Favorite.NOT_FAVORITE
)
annotation class Favorite {
    companion object {
        const val FAVORITE = 1
        const val NOT_FAVORITE = 0
    }
}
