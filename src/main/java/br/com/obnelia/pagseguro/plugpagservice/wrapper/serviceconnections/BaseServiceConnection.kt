/*
 * Binds to a remote service, sends it one request Message once connected, and takes its replies on
 * the main thread through the incoming Messenger. Each reply is an Intent in Message.obj. For
 * every reply the hooks run in a fixed order: pre-handle, then pre-operation if the action is the
 * pre-operation one, then the subclass handler, then post-handle, then post-operation if the
 * action is the post-operation one.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

abstract class BaseServiceConnection(val message: Message) : ServiceConnection {

    val incoming = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message?) {
            val intent = message?.obj as Intent

            // The pre-handle and post-handle hooks run for every reply, whatever its action.
            onPreHandleMessage(message)

            if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_PRE_OPERATION_ACTION") {
                onPreOperation(message)
            }

            this@BaseServiceConnection.handleMessage(message)

            onPostHandleMessage(message)

            if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
                onPostOperation(message)
            }
        }
    })

    override fun onServiceDisconnected(name: ComponentName?) {
        //Represents the connection a process made to bind to the remote service. Doesn't get called with unbind.
    }

    /**
     * The stored request is sent each time a connection is made, right after binding succeeds.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val messenger = Messenger(service)
        messenger.send(message)
    }


    /**
     * Subclasses see every reply, between the pre hooks and the post hooks, and decide by its
     * action what to read.
     */
    protected abstract fun handleMessage(message: Message?)

    internal open fun onPreHandleMessage(message: Message?) {

    }

    internal open fun onPreOperation(message: Message?) {

    }

    internal open fun onPostOperation(message: Message?) {

    }

    internal open fun onPostHandleMessage(message: Message?) {

    }
}
