/*
 * Runs MainActivity under Robolectric and talks to its engine's DartExecutor as Dart would. send
 * and pigeon expect the reply to arrive during the send itself. invoke instead keeps idling the
 * main looper until a MethodChannel result arrives or ten seconds pass. close takes the activity
 * through pause, stop and destroy.
 */
package cn.bravevo.atls_win_win

import android.os.Looper
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel

import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Plays the Dart side: launches MainActivity and calls its plug-ins on the engine's messenger.
 */
class DartSide {
    /**
     * setup() takes the activity through create, start and resume before any test call.
     */
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()
    /**
     * A getter, read anew on every access from the activity's current engine.
     */
    val messenger get() = activity.flutterEngine.dartExecutor

    fun close() {
        controller.pause().stop().destroy()
    }

    /** Sends message on a BasicMessageChannel and returns the reply. */
    fun send(channel: String, message: Any?): Any? {
        val replies = mutableListOf<Any?>()
        // The reply must come back before send returns; a reply delivered later leaves the list
        // empty and fails the assertion.
        BasicMessageChannel<Any?>(messenger, channel).send(message) { replies.add(it) }
        assertTrue("no reply on $channel", replies.size == 1)
        return replies[0]
    }

    /** Calls a Pigeon method and returns its reply map. */
    @Suppress("UNCHECKED_CAST")
    fun pigeon(channel: String, vararg args: Any?): Map<String, Any?> =
        send("dev.flutter.pigeon.$channel", if (args.isEmpty()) null else args.toList()) as Map<String, Any?>

    /** Invokes a method on a MethodChannel and waits for its answer, running the main looper meanwhile. */
    fun invoke(channel: String, method: String, arguments: Any? = null): Answer {
        val answer = Answer()
        MethodChannel(messenger, channel).invokeMethod(method, arguments, answer)
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        // Waits 10 ms at a time and idles the main looper in between, since a plug-in may post its
        // answer to the main thread.
        while (!answer.latch.await(10, TimeUnit.MILLISECONDS) && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("no answer to $method", answer.latch.count == 0L)
        return answer
    }

    /**
     * Counts the latch down for whichever of the three outcomes arrives; onMainThread is set only
     * on success.
     */
    class Answer : MethodChannel.Result {
        val latch = CountDownLatch(1)
        var value: Any? = null
        var errorCode: String? = null
        var notImplemented = false
        var onMainThread = false

        override fun success(result: Any?) {
            value = result
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
            latch.countDown()
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            this.errorCode = errorCode
            latch.countDown()
        }

        override fun notImplemented() {
            notImplemented = true
            latch.countDown()
        }
    }
}
