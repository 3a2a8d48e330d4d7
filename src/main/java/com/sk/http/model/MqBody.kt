/*
 * Holds a queue message body: type, text, ids, device number, message type and send time, all
 * nullable and null by default, plus three string constants naming message kinds.
 */
package com.sk.http.model

import java.util.Date

class MqBody {
    var type: String? = null
    var msg: String? = null
    var msgId: Long? = null
    var userId: Long? = null
    var deviceNo: String? = null
    var msgType: String? = null
    var sendTime: Date? = null

    override fun toString(): String {
        return "MqBody(type=$type, msg=$msg, msgId=$msgId, userId=$userId, deviceNo=$deviceNo, msgType=$msgType, sendTime=$sendTime)"
    }

    companion object {
        const val REAL_OPEN = "REAL_OPEN"
        const val REAL_CLOSE = "REAL_CLOSE"
        const val DOCTOR_MSG = "DOCTOR_MSG"
    }
}
