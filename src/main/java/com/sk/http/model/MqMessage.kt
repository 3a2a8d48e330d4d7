/*
 * Pairs RabbitMQ message properties with a raw body; toString prints the bytes as numbers.
 */
package com.sk.http.model

import com.rabbitmq.client.AMQP.BasicProperties

data class MqMessage(
    val properties: BasicProperties,
    val body: ByteArray
) {
    override fun toString(): String {
        return "MqMessage(properties=$properties, body=${body.contentToString()})"
    }
}
