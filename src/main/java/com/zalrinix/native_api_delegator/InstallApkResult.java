/*
 * Forwards a String outcome from a SystemManagerBridge.Result callback to the Flutter side,
 * through the caller's map and channel reply.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class InstallApkResult implements SystemManagerBridge.Result<String> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    InstallApkResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    @Override
    public void success(final String result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    /**
     * The error path relies on SystemManagerBridge.wrapError to produce the "error" value.
     */
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", SystemManagerBridge.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
