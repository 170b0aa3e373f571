/*
 * Returns a SystemManagerBridge response object, or an error, to Flutter by writing it into the
 * caller's map and replying with that map.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class VerifyFaceResult implements SystemManagerBridge.Result<SystemManagerBridge.TencentFaceVerifyResp> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    VerifyFaceResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    @Override
    public void success(final SystemManagerBridge.TencentFaceVerifyResp result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    /**
     * The throwable is converted by SystemManagerBridge.wrapError and stored under "error" before
     * the reply.
     */
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", SystemManagerBridge.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
