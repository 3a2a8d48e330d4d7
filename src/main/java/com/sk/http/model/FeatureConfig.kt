/*
 * Holds a feature's id, code, name, type and switch key as mutable fields, with a readable
 * toString.
 */
package com.sk.http.model

class FeatureConfig {
    var id: Int = 0
    var code: Int = 0
    var name: String? = null
    var type: Int = 0
    var switchKey: Int = 0
    override fun toString(): String {
        return "FeatureConfig(id=$id, code=$code, name=$name, type=$type, switchKey=$switchKey)"
    }
}
