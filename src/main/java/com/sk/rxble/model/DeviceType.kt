/*
 * Defines source-only string constants for device types. The @StringDef lists PATCH, CBELT and
 * ETCHECK but not PATCH_322.
 */
package com.sk.rxble.model

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(DeviceType.PATCH, DeviceType.CBELT, DeviceType.ETCHECK)
annotation class DeviceType {
    companion object {
        const val PATCH = "311Patch"
        const val PATCH_322 = "322Patch"
        const val CBELT = "C-Belt"
        const val ETCHECK = "ET-Check"
    }
}
