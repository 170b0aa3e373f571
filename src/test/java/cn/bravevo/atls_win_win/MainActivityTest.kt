/*
 * Checks that the launched app answers on three plug-ins' channels, one Pigeon and two
 * MethodChannel. It also checks that after close, the ms_data_sensor channel answers as not
 * implemented.
 */
package cn.bravevo.atls_win_win

import android.os.Build

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsWithEveryPluginAnswering() {
        val dart = DartSide()
        // FludyPlugin is attached to the engine and to the activity: sdkInit needs both.
        assertEquals(true, dart.pigeon("DyHostApi.sdkInit", "client-key")["result"])
        assertEquals("Android ${Build.VERSION.RELEASE}",
            dart.invoke("flutter_video_utils", "getPlatformVersion").value)
        assertEquals("test", dart.invoke("ms_data_sensor", "test").value)
        dart.close()
        // After destroy, the call is answered notImplemented rather than left pending.
        assertEquals(true, dart.invoke("ms_data_sensor", "test").notImplemented)
    }
}
