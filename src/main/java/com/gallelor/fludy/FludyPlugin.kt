/*
 * Bridges Flutter calls to the Douyin open SDK on Android. When attached to the engine, the plugin
 * registers itself as the host API handler, and it tracks the current Activity through the
 * activity lifecycle callbacks. It turns each request object from Dart into the SDK's request type
 * and passes it to the shared DouYinOpenApi. The SDK client and the Flutter callback API sit in
 * the companion object, so they are shared by all plugin instances and cleared when the engine
 * detaches. For media shares, local files may be copied into a cache subfolder and exposed as
 * content URIs that the Douyin app is allowed to read.
 */
package com.gallelor.fludy

import android.app.Activity
import android.content.Intent

import androidx.core.content.FileProvider

import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.base.AnchorObject
import com.bytedance.sdk.open.aweme.base.IMediaObject
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.MicroAppInfo
import com.bytedance.sdk.open.aweme.base.MixObject
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.bytedance.sdk.open.douyin.ShareToContact
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject
import com.bytedance.sdk.open.douyin.model.OpenRecord
import com.gallelor.fludy.ktx.applyExtras

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

import java.io.File

class FludyPlugin: FlutterPlugin, ActivityAware, Fludy.DyHostApi {
    companion object {
        /**
         * Set by sdkInit and then reused. While it is null, authorize, share, shareToContacts and
         * openRecordPage return false and isAppInstalled reports false.
         */
        var dyApi: DouYinOpenApi? = null

        /**
         * Created from the engine's binary messenger on attach and reset to null on detach.
         */
        var flutterApi: Fludy.DyFlutterApi? = null
    }

    /**
     * Set by the attach and reattach callbacks and cleared on both detach callbacks. While it is
     * null, sdkInit cannot create the client and getContentUri returns null.
     */
    private var mActivity: Activity? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        Fludy.DyHostApi.setup(flutterPluginBinding.binaryMessenger, this)
        flutterApi = Fludy.DyFlutterApi(flutterPluginBinding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        dyApi = null
        flutterApi = null
    }

    /**
     * Returns true at once when a client already exists, so a later call with another key does not
     * re-initialise. Otherwise it runs factory init with the key and creates the client only if an
     * Activity is attached. It succeeds only when both steps worked. With no Activity it returns
     * false and leaves dyApi null, so a later call tries again.
     */
    override fun sdkInit(clientKey: String): Boolean {
        if (dyApi != null) {
            return true
        }
        val initOK = DouYinOpenApiFactory.init(DouYinOpenConfig(clientKey))
        mActivity?.run {
            dyApi = DouYinOpenApiFactory.create(this)
        }
        return !(dyApi == null || !initOK)
    }

    override fun authorize(authReq: Fludy.DyAuthReq): Boolean {
        if (dyApi == null) {
            return false
        }
        val req = Authorization.Request().apply {
            // The state is copied only when base is present; otherwise the request keeps its own
            // default.
            if (authReq.base != null) {
                state = authReq.base!!.state
            }
            scope = authReq.scope
            optionalScope0 = authReq.optionalScope0
            optionalScope1 = authReq.optionalScope1
            redirectUri = authReq.redirectUri
        }
        return dyApi!!.authorize(req)
    }

    override fun share(shareReq: Fludy.DyShareReq): Boolean {
        if (dyApi == null) {
            return false
        }
        val req = Share.Request().apply {
            mState = shareReq.base?.state
            // A null flag from Dart is treated as false.
            shareToPublish = shareReq.shareToPublish ?: false
            mHashTagList = transStringList(shareReq.hashTagList)
            mMediaContent = transMediaContent(shareReq.mediaContent)
            mMicroAppInfo = transMicroApp(shareReq.microAppInfo)
            mAnchorInfo = transAnchorInfo(shareReq.anchorInfo)
        }
        return dyApi!!.share(req)
    }

    override fun shareToContacts(shareToContactReq: Fludy.DyShareToContactReq): Boolean {
        if (dyApi == null) {
            return false
        }
        val req = ShareToContact.Request().apply {
            mState = shareToContactReq.base?.state
            mMediaContent = transMediaContent(shareToContactReq.mMediaContent)
            htmlObject = transHtmlObject(shareToContactReq.htmlObject)
        }
        return dyApi!!.shareToContacts(req)
    }

    override fun openRecordPage(openRecordReq: Fludy.DyOpenRecordReq): Boolean {
        if (dyApi == null) {
            return false
        }
        val req = OpenRecord.Request().apply {
            mState = openRecordReq.base?.state
            mHashTagList = transStringList(openRecordReq.hashTagList)
            mMicroAppInfo = transMicroApp(openRecordReq.microAppInfo)
            applyExtras(openRecordReq.extras)
        }
        return dyApi!!.openRecordPage(req)
    }

    override fun isAppInstalled(): Boolean {
        // Returns false before sdkInit has created a client, whatever the device has installed.
        return dyApi?.isAppInstalled ?: false
    }

    /**
     * Returns null for a null path, a missing file or no attached Activity. Otherwise it returns a
     * content URI string for the file, or for its copy in the shared cache folder.
     */
    private fun getContentUri(path: String?): String? {
        if (path == null || mActivity == null) {
            return null
        }
        var file = File(path)
        if (!file.exists()) {
            return null
        }
        val filePath: String = getFileProviderPath()
        // Files outside the shared cache directory are copied into it first
        if (!file.absolutePath.startsWith(filePath)) {
            val dirFile = File(filePath)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            // The copy keeps the source's full path under the shared directory, so files of the same
            // name from different folders don't overwrite each other.
            file = file.copyTo(File(dirFile, file.canonicalPath), true)
        }
        // The authority is the package name plus ".fileprovider". A provider with that authority
        // must cover the cache folder, or getUriForFile throws.
        val fileUri = FileProvider.getUriForFile(
            mActivity!!,
            mActivity!!.packageName + ".fileprovider",
            file
        )
        // Read access goes to the Douyin package so that app can open the URI passed in the share
        // request.
        mActivity!!.grantUriPermission(
            "com.ss.android.ugc.aweme",
            fileUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return fileUri.toString()
    }

    /**
     * Returns an empty string when no Activity is attached. getContentUri only calls this after it
     * has already checked mActivity.
     */
    private fun getFileProviderPath(): String {
        if (mActivity == null) {
            return ""
        }
        return mActivity!!.cacheDir.absolutePath + File.separator + sharedPathName
    }

    private fun getSupportFileProvider(): Boolean {
        return dyApi?.isShareSupportFileProvider ?: false
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        mActivity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    override fun onDetachedFromActivity() {
        mActivity = null
    }

    private fun transAnchorInfo(anchorInfo: Fludy.DyAnchor?) : AnchorObject? {
        if (anchorInfo == null) return null
        return AnchorObject().apply {
            // A missing business type becomes 0.
            anchorBusinessType = anchorInfo.businessType?.toInt() ?: 0
            anchorTitle = anchorInfo.title
            anchorContent = anchorInfo.content
            // Only the first icon entry is used; a null or empty list gives an empty string.
            anchorIconUrl = anchorInfo.icon?.firstOrNull() ?: ""
        }
    }

    private fun transMicroApp(microApp: Fludy.DyMicroAppInfo?) : MicroAppInfo? {
        if (microApp == null) return null
        return MicroAppInfo().apply {
            appId = microApp.appId
            appTitle = microApp.appTitle
            description = microApp.desc
            appUrl = microApp.appUrl
        }
    }

    private fun transMediaContent(mediaContent: Fludy.DyMediaContent?) : MediaContent? {
        if (mediaContent == null) return null
        // Null paths stay null through both conversions.
        var pathList = transStringList(mediaContent.mediaPaths)
        // When Douyin supports FileProvider, local paths are replaced by content URIs
        if (getSupportFileProvider()) {
            // A path that getContentUri cannot convert becomes an empty string rather than being
            // dropped, so the list keeps its length and order.
            pathList = transStringList(pathList?.map { getContentUri(it) ?: "" })
        }
        // A null media type still produces a MediaContent, just with a null media object, instead
        // of returning null.
        val mediaObject: IMediaObject? = when(mediaContent.mediaType) {
            Fludy.DyMediaType.VIDEO -> VideoObject().apply {
                mVideoPaths = pathList
            }

            Fludy.DyMediaType.IMAGE -> ImageObject().apply {
                mImagePaths = pathList
            }

            Fludy.DyMediaType.MIX -> MixObject().apply {
                mMediaPaths = pathList
            }
            null -> null
        }
        return MediaContent().apply {
            mMediaObject = mediaObject
        }
    }

    private fun transHtmlObject(htmlObject: Fludy.DyContactHtmlObject?) : ContactHtmlObject? {
        if (htmlObject == null) return null
        return ContactHtmlObject().apply {
            html = htmlObject.html
            title = htmlObject.title
            discription = htmlObject.discription
            thumbUrl = htmlObject.thumbUrl
        }
    }

    /**
     * Builds a new ArrayList of the same size holding the same elements; a null input stays null.
     */
    private fun transStringList(stringList: List<String>?) : ArrayList<String>? {
        if (stringList == null) {
            return null
        }
        return ArrayList<String>(stringList.size).apply {
            addAll(stringList)
        }
    }
}
