/*
 * Holds one follow record between a follower and a followed user, with its id, its creation time
 * as a string and a numeric state. equals and hashCode both use all five fields, and toString
 * prints them in declaration order.
 */
package com.sk.http.model

data class SFollowState(
    var id: String = "",
    var followerUserId: String = "",
    var followedUserId: String = "",
    var createTime: String = "",
    var state: Int = 0
) {
    override fun toString(): String {
        return "SFollowState(id=$id, followerUserId=$followerUserId, followedUserId=$followedUserId, createTime=$createTime, state=$state)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ( other !is SFollowState) return false

        if (id != other.id) return false
        if (followerUserId != other.followerUserId) return false
        if (followedUserId != other.followedUserId) return false
        if (createTime != other.createTime) return false
        if (state != other.state) return false

        return true
    }

    /**
     * Folds the five field hashes with the multiplier 31, so any two objects that equals treats as
     * equal get the same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + followerUserId.hashCode()
        result = 31 * result + followedUserId.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }
}
