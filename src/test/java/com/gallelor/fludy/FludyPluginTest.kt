/*
 * Exercises the plug-in through DartSide: host calls go in as Pigeon argument lists, and their
 * effect is read from the reply's "result" and from the intent started toward the target package.
 * A new DartSide is made for each test method and closed after it. The way back is tested by
 * starting DouYinEntryActivity with response extras, while handlers on the DyFlutterApi channels
 * capture the objects sent to Dart.
 */
package com.gallelor.fludy

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle

import cn.bravevo.atls_win_win.DartSide
import com.gallelor.fludy.douyinapi.DouYinEntryActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.io.File

@RunWith(RobolectricTestRunner::class)
class FludyPluginTest {
    /**
     * The package the tests install and expect as the target of each started intent.
     */
    private val douyin = "com.ss.android.ugc.aweme"
    private val dart = DartSide()

    @After
    fun close() = dart.close()

    /**
     * Keeps only "result"; an error reply yields null here, so the null-argument case reads the
     * map itself.
     */
    private fun call(method: String, vararg args: Any?) = dart.pigeon("DyHostApi.$method", *args)["result"]

    /**
     * Until this runs, isAppInstalled answers false and authorize is refused, even after sdkInit.
     */
    private fun installDouyin() =
        shadowOf(dart.activity.packageManager).installPackage(PackageInfo().apply { packageName = douyin })

    /** The extras of the request that was sent to Douyin's activity. */
    private fun sentToDouyin(): Bundle {
        // Each read takes the next started intent off the queue, so a second share is read by a
        // second call; a null intent fails on the next line.
        val intent = shadowOf(dart.activity).nextStartedActivity
        assertEquals(douyin, intent.`package`)
        return intent.extras!!
    }

    private fun base(state: String) = Fludy.DyBaseReq().apply { this.state = state }

    private fun microApp() = Fludy.DyMicroAppInfo().apply { appId = "app"; appTitle = "title"; desc = "desc"; appUrl = "url" }

    @Test
    fun sdkInitNeedsAClientKeyAndThenStays() {
        assertEquals(false, call("sdkInit", ""))
        assertEquals(true, call("sdkInit", "client-key"))
        // After a key has been accepted, sdkInit answers true again without a new key.
        assertEquals(true, call("sdkInit", ""))
        // A null argument is answered with an error map whose code is the exception's simple class
        // name.
        val error = dart.pigeon("DyHostApi.sdkInit", null)["error"] as Map<*, *>
        assertEquals("NullPointerException", error["code"])
    }

    @Test
    fun callsBeforeSdkInitAreRefused() {
        installDouyin()
        // With the package installed but no sdkInit, every call answers false and no intent is
        // started.
        assertEquals(false, call("isAppInstalled"))
        assertEquals(false, call("authorize", Fludy.DyAuthReq()))
        assertEquals(false, call("share", Fludy.DyShareReq()))
        assertEquals(false, call("shareToContacts", Fludy.DyShareToContactReq()))
        assertEquals(false, call("openRecordPage", Fludy.DyOpenRecordReq()))
        assertNull(shadowOf(dart.activity).nextStartedActivity)
    }

    @Test
    fun isAppInstalledFollowsThePackage() {
        call("sdkInit", "client-key")
        assertEquals(false, call("isAppInstalled"))
        assertEquals(false, call("authorize", Fludy.DyAuthReq()))
        installDouyin()
        assertEquals(true, call("isAppInstalled"))
    }

    @Test
    fun authorizeSendsTheRequestToDouyin() {
        call("sdkInit", "client-key")
        installDouyin()
        val req = Fludy.DyAuthReq().apply {
            base = base("s1"); scope = "user_info"; optionalScope0 = "friend"; optionalScope1 = "video"; redirectUri = "https://r"
        }
        assertEquals(true, call("authorize", req))
        val extras = sentToDouyin()
        // The request arrives flattened into intent extras: base.state "s1" sits under "state"
        // next to scope and redirectUri, and "type" names the request kind.
        assertEquals("Authorization", extras.getString("type"))
        assertEquals(listOf("s1", "user_info", "friend", "video", "https://r"),
            listOf("state", "scope", "optionalScope0", "optionalScope1", "redirectUri").map { extras.getString(it) })
    }

    @Test
    fun shareCopiesFilesIntoTheCacheAndSendsContentUris() {
        call("sdkInit", "client-key")
        installDouyin()
        val video = File(dart.activity.filesDir, "a.mp4").apply { writeText("video") }
        val req = Fludy.DyShareReq().apply {
            base = base("s2"); shareToPublish = true; hashTagList = listOf("tag")
            mediaContent = Fludy.DyMediaContent().apply {
                mediaType = Fludy.DyMediaType.VIDEO; mediaPaths = listOf(video.path, "/no/such.mp4")
            }
            microAppInfo = microApp()
            anchorInfo = Fludy.DyAnchor().apply { title = "anchor"; content = "c"; icon = listOf("i1", "i2") }
        }
        assertEquals(true, call("share", req))
        val extras = sentToDouyin()
        // A file at canonical path P is offered as a content URI on the app's fileprovider under
        // douyin_shared followed by P; the missing file keeps its slot as an empty string.
        assertEquals(listOf("content://cn.bravevo.atls_win_win.fileprovider/douyin_shared${video.canonicalPath}", ""),
            extras.getStringArrayList("mMediaContent.mMediaObject.mVideoPaths"))
        // A copy with the original text is made in cacheDir at douyinSharedData plus the same
        // canonical path.
        assertEquals("video", File(dart.activity.cacheDir, "douyinSharedData${video.canonicalPath}").readText())
        assertEquals("s2", extras.getString("mState"))
        assertTrue(extras.getBoolean("shareToPublish"))
        assertEquals(listOf("tag"), extras.getStringArrayList("mHashTagList"))
        assertEquals("desc", extras.getString("mMicroAppInfo.description"))
        // anchorInfo.businessType was left null and arrives as 0; the -1 default would show a
        // missing key.
        assertEquals(0, extras.getInt("mAnchorInfo.anchorBusinessType", -1))
        assertEquals("i1", extras.getString("mAnchorInfo.anchorIconUrl"))

        // A missing media type still shares, with no media object.
        req.mediaContent.mediaType = null
        assertEquals(true, call("share", req))
        // The first share's intent was already taken, so this reads the second one.
        assertFalse(sentToDouyin().keySet().any { it.startsWith("mMediaContent") })
    }

    @Test
    fun shareToContactsSendsMediaAndHtml() {
        call("sdkInit", "client-key")
        installDouyin()
        val req = Fludy.DyShareToContactReq().apply {
            base = base("s3")
            mMediaContent = Fludy.DyMediaContent().apply { mediaType = Fludy.DyMediaType.IMAGE; mediaPaths = listOf("/no/such.png") }
            htmlObject = Fludy.DyContactHtmlObject().apply { html = "<p>"; title = "t"; discription = "d"; thumbUrl = "u" }
        }
        assertEquals(true, call("shareToContacts", req))
        val extras = sentToDouyin()
        assertEquals("ShareToContact", extras.getString("type"))
        // As in share, a missing file still occupies one entry, as an empty string.
        assertEquals(listOf(""), extras.getStringArrayList("mMediaContent.mMediaObject.mImagePaths"))
        assertEquals("<p>", extras.getString("htmlObject.html"))
        assertEquals("d", extras.getString("htmlObject.discription"))
    }

    @Test
    fun openRecordPageSendsExtrasWithTheTaskIdAsALong() {
        call("sdkInit", "client-key")
        installDouyin()
        val req = Fludy.DyOpenRecordReq().apply {
            base = base("s4"); hashTagList = listOf("tag"); microAppInfo = microApp()
            // micro_app_task_id is sent as the string "42" and must arrive as the long 42; other
            // entries stay strings.
            extras = mapOf("micro_app_task_id" to "42", "from" to "app")
        }
        assertEquals(true, call("openRecordPage", req))
        val sent = sentToDouyin()
        assertEquals("app", sent.getString("mMicroAppInfo.appId"))
        assertEquals(42L, sent.getBundle("extras")!!.getLong("micro_app_task_id"))
        assertEquals("app", sent.getBundle("extras")!!.getString("from"))

        // With only an unparsable task id, the extras bundle arrives empty; this call's result is
        // not checked.
        req.extras = mapOf("micro_app_task_id" to "not a number")
        call("openRecordPage", req)
        assertTrue(sentToDouyin().getBundle("extras")!!.isEmpty)
    }

    @Test
    fun douyinsAnswersReachDart() {
        call("sdkInit", "client-key")
        val received = mutableMapOf<String, Any?>()
        for (method in listOf("onAuthorizeResp", "onShareResp", "onShareToContactsResp", "onOpenRecordResp")) {
            // Stands in for Dart: it keeps the one element DyFlutterApi.send wraps around the
            // response, and replies so that the send's callback can run.
            dart.messenger.setMessageHandler("dev.flutter.pigeon.DyFlutterApi.$method") { message, reply ->
                received[method] = (message as List<*>)[0]
                reply.reply(null)
            }
        }
        // Builds the intent coming back to DouYinEntryActivity. type picks the response kind, and
        // errorCode -2 with errorMsg "cancel" is shared by all four; Int values are put as Int,
        // the rest as String.
        fun answer(type: String, vararg extras: Pair<String, Any>): DouYinEntryActivity {
            val intent = Intent(dart.activity, DouYinEntryActivity::class.java).putExtra("type", type)
                .putExtra("errorCode", -2).putExtra("errorMsg", "cancel")
            for ((key, value) in extras) {
                if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String)
            }
            // create() alone is enough for the activity to forward the answer, so the captured map
            // is filled when this returns.
            return Robolectric.buildActivity(DouYinEntryActivity::class.java, intent).create().get()
        }

        // The Int errorCode -2 arrives as the Long -2 in base, and the activity is finishing after
        // forwarding it.
        assertTrue(answer("Authorization", "state" to "s1", "authCode" to "code", "grantedPermissions" to "user_info").isFinishing)
        val auth = received["onAuthorizeResp"] as Fludy.DyAuthorizeResp
        assertEquals(listOf(-2L, "cancel", "s1", "code", "user_info"),
            listOf(auth.base.errorCode, auth.base.errorMsg, auth.base.state, auth.authCode, auth.grantedPermissions))
        answer("Share", "state" to "s2", "subErrorCode" to 20016)
        val share = received["onShareResp"] as Fludy.DyShareResp
        // subErrorCode is put as an Int and comes back as a Long.
        assertEquals(listOf("s2", 20016L), listOf(share.base.state, share.subErrorCode))
        // This response reads its state from "mState", not "state".
        answer("ShareToContact", "mState" to "s3")
        assertEquals("s3", (received["onShareToContactsResp"] as Fludy.DyShareToContactResp).base.state)
        answer("OpenRecord", "state" to "s4")
        assertEquals("s4", (received["onOpenRecordResp"] as Fludy.DyOpenRecordResp).base.state)
    }

    @Test
    fun anErrorIntentShowsAToastAndFinishes() {
        call("sdkInit", "client-key")
        // An intent with no extras makes the activity show its error toast and finish.
        val activity = Robolectric.buildActivity(DouYinEntryActivity::class.java, Intent()).create().get()
        assertEquals("抖音授权错误：ErrorIntent", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
