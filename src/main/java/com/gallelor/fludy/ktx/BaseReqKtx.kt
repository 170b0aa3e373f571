/*
 * Copies a string map into a Douyin request's extras Bundle, creating the Bundle on first use; a
 * null or empty map changes nothing.
 */
package com.gallelor.fludy.ktx

import android.os.Bundle

import com.bytedance.sdk.open.aweme.common.model.BaseReq

/**
 * 应用额外参数。
 */
fun BaseReq.applyExtras(extrasMap: Map<String, String>?) {
    if (extrasMap.isNullOrEmpty()) { return }
    if (this.extras == null) {
        this.extras = Bundle()
    }
    for ((key, value) in extrasMap) {
        // Stored as a Long, so an unparsable value such as "12a" is skipped.
        if (key == "micro_app_task_id") {
            val long = value.toLongOrNull()
            if (long != null) {
                this.extras?.putLong("micro_app_task_id", long)
            }
        } else {
            this.extras?.putString(key, value)
        }
    }
}
