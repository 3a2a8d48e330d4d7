/*
 * Keeps one RabbitMQ delivery's consumer tag, envelope, properties and raw body together; toString
 * lists the body bytes as numbers, not as text.
 */
package com.sk.http.model

import com.rabbitmq.client.AMQP.BasicProperties
import com.rabbitmq.client.Envelope

data class MqDelivery(
    val consumerTag: String,
    val envelope: Envelope,
    val properties: BasicProperties,
    val body: ByteArray
) {
    override fun toString(): String {
        return "Deliver(consumerTag='$consumerTag', envelope=$envelope, properties=$properties, body=${body.contentToString()})"
    }
}
