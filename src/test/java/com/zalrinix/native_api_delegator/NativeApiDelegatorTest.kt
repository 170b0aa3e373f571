/*
 * Tests generated host API bindings. Each test registers an implementation on dart.messenger with
 * setup. dart.pigeon then sends a message to the named channel and returns the reply as a map,
 * holding result on success and error otherwise. error pulls the code and the message out of that
 * error entry.
 */
package com.zalrinix.native_api_delegator

import cn.bravevo.atls_win_win.DartSide

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeApiDelegatorTest {
    private val dart = DartSide()

    @After
    fun close() = dart.close()

    /**
     * The asserts below show that the code is the exception's simple class name and the message is
     * its toString.
     */
    private fun error(reply: Map<String, Any?>) = (reply["error"] as Map<*, *>).let { listOf(it["code"], it["message"]) }

    @Test
    fun schemaApisAnswerThroughTheHostImplementation() {
        Schema.HostDraftApi.setup(dart.messenger, object : Schema.HostDraftApi {
            override fun saveDraft(params: Map<String, Any>, result: Schema.Result<String>) = result.success("saved ${params["name"]}")
            override fun deleteDraft(params: Map<String, Any>, result: Schema.Result<String>) = result.error(IllegalStateException("busy"))
            // Throwing instead of calling result.error gives an error reply of the same shape.
            override fun zipDraft(params: Map<String, Any>, result: Schema.Result<Schema.DraftZipModel>) = throw UnsupportedOperationException("no zip")
            override fun unzipDraft(params: Map<String, Any>, result: Schema.Result<String>) = result.success(null)
        })
        val params = mapOf("name" to "d1")
        assertEquals(mapOf("result" to "saved d1"), dart.pigeon("HostDraftApi.saveDraft", params))
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: busy"),
            error(dart.pigeon("HostDraftApi.deleteDraft", params)))
        assertEquals(listOf("UnsupportedOperationException", "java.lang.UnsupportedOperationException: no zip"),
            error(dart.pigeon("HostDraftApi.zipDraft", params)))
        // Sent with no arguments, this call gets an AssertionError code, not the null success that
        // unzipDraft would give.
        assertEquals("AssertionError", error(dart.pigeon("HostDraftApi.unzipDraft"))[0])
    }

    @Test
    fun systemManagerBridgeApisAnswerThroughTheHostImplementation() {
        // Single-method APIs here take a lambda, and this one answers true only when score equals
        // 5.
        SystemManagerBridge.CzmEvaluateApi.setup(dart.messenger) { params, result -> result.success(params["score"] == 5) }
        SystemManagerBridge.TencentFaceVerifyApi.setup(dart.messenger) { _, result -> result.error(SecurityException("denied")) }
        assertEquals(mapOf("result" to true), dart.pigeon("CzmEvaluateApi.evaluate", mapOf("score" to 5)))
        assertEquals(listOf("SecurityException", "java.lang.SecurityException: denied"),
            error(dart.pigeon("TencentFaceVerifyApi.verifyFace", mapOf<String, Any>())))
    }
}
