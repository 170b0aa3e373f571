/*
 * Checks a log-reporting plugin end to end against a local HTTP server that plays the log service.
 * The producer client in stubs posts each log as JSON to that server, and its handler queues the
 * request path, the x-log-project header and the first log for nextLog. init sends
 * msDataSensorInit with the server's address and the given store names. _methodSendToNative then
 * routes an event to the client named by its eventType, and the sync methods set models that are
 * merged into logs. uploader is read and driven directly, so the tests rely on it being the
 * instance the plugin holds.
 */
package com.ixterel.ms_data_sensor

import cn.bravevo.atls_win_win.DartSide
import com.sun.net.httpserver.HttpServer

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MsDataSensorPluginTest {
    private val dart = DartSide()
    private val uploader = MsDsAliUploader.getsInstance()

    /** What the log service received: path, project header and the first log of the body. */
    private val received = LinkedBlockingQueue<Triple<String, String, JSONObject>>()
    /**
     * Port 0 lets the system pick a free port, which init reads back through logService.address.
     */
    private val logService = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = JSONObject(exchange.requestBody.readBytes().decodeToString())
            // A failed check here throws on the server's thread, so the test sees only that
            // nothing was queued, and nextLog fails after its wait.
            assertEquals("czm", body.getString("__topic__"))
            received.add(Triple(exchange.requestURI.path, exchange.requestHeaders.getFirst("x-log-project"),
                body.getJSONArray("__logs__").getJSONObject(0)))
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun close() {
        dart.close()
        logService.stop(0)
    }

    private fun call(method: String, arguments: Any?) = dart.invoke("ms_data_sensor", method, arguments).value

    private fun init(vararg stores: Pair<String, String?>, fileCache: Boolean = false) = call("msDataSensorInit", mapOf(
        "endpoint" to "http://127.0.0.1:${logService.address.port}", "project" to "proj",
        "accessKeyId" to "id", "accessKeySecret" to "secret", "canUseFileCache" to fileCache, *stores))

    private val allStores = arrayOf("logStore" to "biz", "devLogStore" to "dev",
        "appletBizLogStore" to "applet", "webJsBizLogStore" to "h5")

    /**
     * Logs are sent on the client's background thread, hence the wait; if no log arrives within 10
     * seconds, !! throws.
     */
    private fun nextLog() = received.poll(10, TimeUnit.SECONDS)!!

    @Test
    fun eachEventTypeReachesItsOwnStore() {
        assertEquals("", init(*allStores))
        call("methodSyncCommonModel", mapOf("appVersion" to "1.0"))
        // The store names given at init for logStore, devLogStore, appletBizLogStore and
        // webJsBizLogStore map, in that order, to these four event types.
        val stores = mapOf("businessClient" to "biz", "logClient" to "dev", "appletBizClient" to "applet", "webJsBizClient" to "h5")
        for ((eventType, store) in stores) {
            assertEquals("", call("_methodSendToNative", mapOf("eventType" to eventType, "page" to store)))
            val (path, project, log) = nextLog()
            // Each log keeps the page it was sent with, gains its eventType and takes appVersion
            // from the common model synced above.
            assertEquals(listOf("/logstores/$store/track", "proj", store, eventType, "1.0"),
                listOf(path, project, log.getString("page"), log.getString("eventType"), log.optString("appVersion")))
        }
    }

    @Test
    fun appletAndH5LogsCarryTheBusinessModel() {
        init(*allStores)
        call("methodSyncBusinessModel", mapOf("userId" to "u1"))
        uploader.uploadAppletBizPackage(mutableMapOf("page" to "a"))
        assertEquals("u1", nextLog().third.getString("userId"))
        uploader.uploadH5BizPackage(mutableMapOf("page" to "h"))
        val (path, _, log) = nextLog()
        assertEquals(listOf("/logstores/h5/track", "u1", "webJsBizClient"),
            listOf(path, log.getString("userId"), log.getString("eventType")))
        uploader.uploadDevPackage(mutableMapOf("page" to "d"))
        // Unlike the applet and H5 packages, the dev package gets no userId from the business
        // model.
        assertTrue(nextLog().third.isNull("userId"))
    }

    @Test
    fun syncReplacesTheModels() {
        // A second sync replaces the model outright: after a,b and then c, only c remains, and an
        // empty map empties it.
        call("methodSyncCommonModel", mapOf("a" to "1", "b" to "2"))
        call("methodSyncCommonModel", mapOf("c" to "3"))
        assertEquals(mapOf("c" to "3"), uploader.commonModel)
        call("methodSyncBusinessModel", mapOf("userId" to "u1"))
        call("methodSyncBusinessModel", mapOf<String, String>())
        assertEquals(mapOf<String, String>(), uploader.businessModel)
        assertEquals("test", call("test", null))
    }

    @Test
    fun anUnknownEventTypeIsDropped() {
        init(*allStores)
        // Neither an unknown eventType nor a missing one sends anything within a second.
        call("_methodSendToNative", mapOf("eventType" to "nobodyClient"))
        call("_methodSendToNative", mapOf("page" to "none"))
        assertNull(received.poll(1, TimeUnit.SECONDS))
    }

    @Test
    fun aMissingStoreLeavesTheClientsAfterItUnset() {
        val before = listOf("logClient", "appletBizClient", "webJsBizClient").map { uploader.getClient(it) }
        val business = uploader.getClient("businessClient")
        // devLogStore is left out. The business client is rebuilt, while logClient and the two
        // after it keep the objects they held before init, even though their stores are given.
        init("logStore" to "biz", "appletBizLogStore" to "applet", "webJsBizLogStore" to "h5")
        assertNotNull(uploader.getClient("businessClient"))
        assertNotSame(business, uploader.getClient("businessClient"))
        for ((i, eventType) in listOf("logClient", "appletBizClient", "webJsBizClient").withIndex()) {
            assertSame(before[i], uploader.getClient(eventType))
        }
    }

    @Test
    fun theFileCacheGetsAFolderPerStore() {
        init(*allStores, fileCache = true)
        for (store in listOf("biz", "dev", "applet", "h5")) {
            // With canUseFileCache true, each store gets a directory named <store>_log_data.dat in
            // the cache directory.
            assertTrue(File(dart.activity.cacheDir, "${store}_log_data.dat").isDirectory)
        }
    }
}
