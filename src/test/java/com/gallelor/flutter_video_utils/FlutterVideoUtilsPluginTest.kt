/*
 * Drives a video plugin's channel methods under Robolectric without any real media files. source
 * registers a fake file with ShadowMediaExtractor in which each track holds one string of sample
 * bytes. call invokes the flutter_video_utils channel through DartSide with string arguments.
 * Because the samples are plain text, reading the output file back as text shows which tracks were
 * copied and in what order. Every file lives in the activity's cache directory, and close runs
 * after each test.
 */
package com.gallelor.flutter_video_utils

import android.media.MediaFormat
import android.os.Build

import cn.bravevo.atls_win_win.DartSide

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

import java.io.File

@RunWith(RobolectricTestRunner::class)
class FlutterVideoUtilsPluginTest {
    private val dart = DartSide()
    private val dir = dart.activity.cacheDir

    @After
    fun close() = dart.close()

    /** A source whose tracks hold the given samples, keyed by MIME type. */
    private fun source(name: String, vararg tracks: Pair<String, String>): String {
        val path = File(dir, name).path
        for ((mime, samples) in tracks) {
            // Only the video/ prefix decides the kind of track; no test here checks the 320x240
            // size or the 44100 Hz stereo rate.
            val format = if (mime.startsWith("video/")) MediaFormat.createVideoFormat(mime, 320, 240)
                else MediaFormat.createAudioFormat(mime, 44100, 2)
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, samples.toByteArray())
        }
        return path
    }

    private fun call(method: String, vararg arguments: Pair<String, String>) =
        dart.invoke("flutter_video_utils", method, mapOf(*arguments))

    @Test
    fun mergeToVideoPutsTheAudioIntoTheVideo() {
        // Each source puts its wanted track second, so picking tracks by index would copy
        // old-audio or other-video. The expected VIDEOAUDIO is the video's video track followed by
        // the audio's audio track.
        val video = source("v.mp4", "audio/mp4a-latm" to "old-audio", "video/avc" to "VIDEO")
        val audio = source("a.mp4", "video/avc" to "other-video", "audio/mp4a-latm" to "AUDIO")
        val dest = File(dir, "out.mp4").path
        assertEquals(dest, call("mergeToVideo", "sourceVideo" to video, "sourceAudio" to audio, "destVideo" to dest).value)
        assertEquals("VIDEOAUDIO", File(dest).readText())
    }

    @Test
    fun extractAudioKeepsTheAudioTrackOnly() {
        val video = source("v2.mp4", "video/avc" to "VIDEO", "audio/mp4a-latm" to "AUDIO")
        val audio = File(dir, "audio.m4a").path
        val answer = call("extractAudio", "videoPath" to video, "audioPath" to audio)
        // Besides the path, the reply must come back on the main thread.
        assertEquals(listOf(audio, true), listOf(answer.value, answer.onMainThread))
        assertEquals("AUDIO", File(audio).readText())
    }

    @Test
    fun platformVersionAndUnknownMethods() {
        assertEquals("Android ${Build.VERSION.RELEASE}", call("getPlatformVersion").value)
        assertTrue(call("rotateVideo").notImplemented)
    }

    @Test
    fun missingArgumentsAndSourcesWithoutAudio() {
        // destVideo is left out here and videoPath below, and each omission gives the ERR_PARAMS
        // error.
        assertEquals("ERR_PARAMS", call("mergeToVideo", "sourceVideo" to "v", "sourceAudio" to "a").errorCode)
        assertEquals("ERR_PARAMS", call("extractAudio", "audioPath" to "a").errorCode)
        val silent = source("silent.mp4", "video/avc" to "VIDEO")
        // A source with no audio track, used as both inputs, makes both methods answer with a null
        // value rather than an error or not-implemented.
        val merged = call("mergeToVideo", "sourceVideo" to silent, "sourceAudio" to silent, "destVideo" to File(dir, "m.mp4").path)
        val extracted = call("extractAudio", "videoPath" to silent, "audioPath" to File(dir, "s.m4a").path)
        for (answer in listOf(merged, extracted)) {
            assertEquals(listOf(null, null, false), listOf(answer.value, answer.errorCode, answer.notImplemented))
        }
    }
}
