/*
 * Carries the Boolean outcome of a SystemManagerBridge.Result callback back to Flutter through the
 * caller's map and channel reply.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class EvaluateResult implements SystemManagerBridge.Result<Boolean> {
    /**
     * Map owned by the caller and sent back as the reply.
     */
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    EvaluateResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    @Override
    public void success(final Boolean result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    /**
     * Uses SystemManagerBridge.wrapError, not Schema's, to build the "error" entry.
     */
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", SystemManagerBridge.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
