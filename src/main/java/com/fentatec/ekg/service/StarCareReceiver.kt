/*
 * Handles a follow-change intent by sending the chosen state to the follow API through the
 * Hilt-injected repository. When the call finishes, whether it succeeds or fails, it clears the
 * notification keyed by the user id's hash and sends a local broadcast so the foreground can
 * refresh the friend list state. FollowStateObserver only prints errors.
 */
package com.fentatec.ekg.service

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sk.http.model.SFollowState
import javax.inject.Inject
import com.fentatec.ekg.data.AppRepository
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import androidx.core.app.NotificationManagerCompat

class StarCareReceiver : Hilt_StarCareReceiver() {

    @Inject
    lateinit var repository: AppRepository


    companion object {

        /**
         * The intent names this receiver explicitly, puts the user id under "id" and the follow
         * decision under "data", and onReceive reads both back.
         */
        fun createFollowIntent(ctx: Context, userId: String, state: Boolean) = Intent(
            ctx, StarCareReceiver::class.java
        ).apply {
            action = "com.fentatec.ekg.FOLLOW.FOLLOW_CHANGED"
            putExtra("id", userId)
            putExtra("data", state)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The generated Hilt base injects repository here, so this call has to come before
        // repository is used.
        super.onReceive(context, intent)
        println(intent)
        println(intent.extras.toString())
        when (intent.action) {
            "com.fentatec.ekg.FOLLOW.FOLLOW_CHANGED" -> {
                // A missing id throws here, while a missing "data" extra counts as false.
                val userId = intent.getStringExtra("id")!!
                val state = intent.getBooleanExtra("data", false)

                repository.followApi().setFollow(
                    userId, state
                ).doFinally {
                    // 不论是接受还是拒绝，都要清除通知
                    NotificationManagerCompat.from(context).cancel(userId.hashCode())

                    // 发送一个通知前台需要更新好友列表状态的消息
                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(Intent("com.fentatec.ekg.FOLLOW.FOLLOW_STATE").apply {
                            putExtra("status", false)
                        })
                }.subscribe(FollowStateObserver())
            }
        }
    }

    class FollowStateObserver : SingleObserver<SFollowState> {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: SFollowState) {}
        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }

}
