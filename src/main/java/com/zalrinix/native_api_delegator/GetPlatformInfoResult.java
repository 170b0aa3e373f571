/*
 * Turns a SystemManagerBridge.Result<String> callback into a Flutter channel reply by storing the
 * outcome in the provided map and sending it.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class GetPlatformInfoResult implements SystemManagerBridge.Result<String> {
    final Map val$wrapped;
    /**
     * Handle used to answer the pending channel message.
     */
    final BasicMessageChannel.Reply val$reply;

    GetPlatformInfoResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    @Override
    public void success(final String result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    /**
     * Failure wraps the throwable with SystemManagerBridge.wrapError and replies under "error".
     */
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", SystemManagerBridge.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
