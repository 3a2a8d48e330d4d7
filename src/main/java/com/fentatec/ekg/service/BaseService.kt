/*
 * Gives app services one shared local-broadcast receiver and common error handling for observers.
 * onCreate gets the LocalBroadcastManager and registers the receiver for the exit and logout
 * actions, and subclasses add their own actions through registerActions. ErrorObserver turns an
 * unauthorized error into a logout broadcast, which makes every such service stop itself.
 * onDestroy removes the receiver.
 */
package com.fentatec.ekg.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fentatec.ekg.service.BaseObserver
import com.fentatec.ekg.service.GenericObserver
import app.util.ToastUtils
import com.fentatec.ekg.R
import com.fentatec.ekg.ui.user.LoginActivity
import app.api.ApiException
import java.io.IOException
import com.fentatec.ekg.data.AppRepository
import tt.tt.component.TTService

abstract class BaseService : TTService() {
    /**
     * Not assigned in this class; handleError checks that it is initialized, so an unset
     * repository only skips the logout call.
     */
    lateinit var repository: AppRepository
    private var intentFilter = IntentFilter()
    lateinit var sBroadcastManager: LocalBroadcastManager
    val ctx: Context get() = this

    protected abstract inner class ErrorObserver : BaseObserver(service) {
        override fun onError(e: Throwable) {
            super.onError(e)
            // Unauthorized API errors force a logout, other API errors show their message, IO
            // errors show a network toast, and any other throwable gets only the base handling.
            if (e is ApiException) {
                handleError(e)
            } else if (e is IOException) {
                ToastUtils.show(ctx, R.string.toast_network_unavailable)
            }
        }
    }

    protected abstract inner class ValueObserver<T : Any> : GenericObserver<T>(service)

    private fun handleError(e: ApiException) {
        val msg = e.message
        if (e.isUnauthorized()) {
            if (::repository.isInitialized) {
                repository.logout()
            }
            // This service's own receiver also gets the logout broadcast, so handleBroadcast stops
            // it.
            broadcastActions("com.fentatec.ekg.USER.LOGOUT")
            LoginActivity.startNewTask(ctx)
        } else msg?.let { ToastUtils.show(ctx, msg) }
    }

    protected fun handleBroadcast(context: Context, intent: Intent) {
        if (intent.action == "com.fentatec.ekg.APP.EXIT") {
            stopSelf()
        } else if (intent.action == "com.fentatec.ekg.USER.LOGOUT") {
            stopSelf()
        }
    }

    protected fun registerActions(vararg actions: String) {
        // Each call replaces the whole filter, so actions from earlier calls are dropped while
        // exit and logout are kept; unregistering first avoids a second registration of the same
        // receiver.
        sBroadcastManager.unregisterReceiver(receiver)
        intentFilter = IntentFilter()
        actions.forEach { intentFilter.addAction(it) }
        intentFilter.addAction("com.fentatec.ekg.APP.EXIT")
        intentFilter.addAction("com.fentatec.ekg.USER.LOGOUT")
        sBroadcastManager.registerReceiver(receiver, intentFilter)
    }

    fun broadcastActions(vararg actions: String) {
        actions.forEach {
            sBroadcastManager.sendBroadcast(Intent(it))
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) =
            handleBroadcast(context, intent)

    }

    override fun onCreate() {
        super.onCreate()

        sBroadcastManager = LocalBroadcastManager.getInstance(ctx)
        // Until a subclass calls registerActions, the receiver listens only for exit and logout.
        registerActions()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        // Leaves the manager holding no reference to a destroyed service.
        sBroadcastManager.unregisterReceiver(receiver)
    }
}
