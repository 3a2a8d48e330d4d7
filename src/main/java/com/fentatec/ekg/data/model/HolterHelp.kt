/*
 * Plain mutable holder pairing an Int resId with a String text.
 */
package com.fentatec.ekg.data.model

class HolterHelp (var resId: Int, var text: String)
