/*
 * Receives the result of a Douyin open-SDK request, turns it into the matching Fludy message for
 * Flutter, and then closes itself. onCreate passes the launching intent to the shared
 * FludyPlugin.dyApi with this activity as the handler, so the SDK calls back onResp, onErrorIntent
 * or onReq. onResp builds the message from the error fields that transBaseResp copies plus the
 * fields of that response type, then sends it through FludyPlugin.flutterApi. Both plugin fields
 * are read only when the callback runs, and when either is null the activity finishes without
 * forwarding anything.
 */
package com.gallelor.fludy.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.ShareToContact
import com.bytedance.sdk.open.douyin.model.OpenRecord
import com.gallelor.fludy.Fludy
import com.gallelor.fludy.FludyPlugin

class DouYinEntryActivity: Activity(), IApiEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Closes at once when dyApi is null or handleIntent throws; otherwise onResp or
            // onErrorIntent closes it.
            FludyPlugin.dyApi?.handleIntent(intent, this) ?: finish()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * Picks the payload by runtime type, and a response of any other type is dropped; the activity
     * finishes in every branch. The state value is set on the base only after transBaseResp has
     * created it, and ShareToContact exposes it as mState rather than state.
     */
    override fun onResp(resp: BaseResp) {
        if (resp is Authorization.Response) {
            FludyPlugin.flutterApi?.let {
                val response = Fludy.DyAuthorizeResp().apply {
                    base = transBaseResp(resp)
                    base?.state = resp.state
                    authCode = resp.authCode
                    grantedPermissions = resp.grantedPermissions
                }
                // The empty lambda ignores Flutter's reply, so delivery is fire-and-forget.
                it.onAuthorizeResp(response) {}
            }
        } else if (resp is Share.Response) {
            FludyPlugin.flutterApi?. let {
                val response = Fludy.DyShareResp().apply {
                    base = transBaseResp(resp)
                    base?.state = resp.state
                    subErrorCode = resp.subErrorCode.toLong()
                }
                it.onShareResp(response) {}
            }
        } else if (resp is ShareToContact.Response) {
            FludyPlugin.flutterApi?. let {
                val response = Fludy.DyShareToContactResp().apply {
                    base = transBaseResp(resp)
                    base?.state = resp.mState
                }
                it.onShareToContactsResp(response) {}
            }
        } else if (resp is OpenRecord.Response) {
            FludyPlugin.flutterApi?. let {
                val response = Fludy.DyOpenRecordResp().apply {
                    base = transBaseResp(resp)
                    base?.state = resp.state
                }
                it.onOpenRecordResp(response) {}
            }
        }
        finish()
    }

    /**
     * Copies only errorCode, widened from Int to Long, and errorMsg; each caller adds state
     * itself.
     */
    private fun transBaseResp(resp: BaseResp): Fludy.DyBaseResp {
        return Fludy.DyBaseResp().apply {
            errorCode = resp.errorCode.toLong()
            errorMsg = resp.errorMsg
        }
    }

    override fun onErrorIntent(intent: Intent?) {
        Toast.makeText(this, "抖音授权错误：ErrorIntent", Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onReq(req: BaseReq) {
        // 不处理任何事
    }

}
