/*
 * A caller blocks in await until onPostOperation counts down a one-shot latch; result must be
 * assigned before that, or reading it throws.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.os.Message

import java.util.concurrent.CountDownLatch

abstract class NFCSynchronousServiceConnection<RESULT : Any>(message: Message) : BaseServiceConnection(message) {

    lateinit internal var result: RESULT

    private val mLatch by lazy { CountDownLatch(1) }

    override fun onPostOperation(message: Message?) {
        super.onPostOperation(message)
        mLatch.countDown()
    }

    fun await() {
        mLatch.await()
    }
}
