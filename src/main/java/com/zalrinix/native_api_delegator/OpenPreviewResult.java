/*
 * Answers a Flutter channel message with a NativeCommonResponse or an error, stored in the map
 * given to the constructor and sent as the reply.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class OpenPreviewResult implements Schema.Result<Schema.NativeCommonResponse> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    OpenPreviewResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    /**
     * Writes under "result" before replying, since the map itself is what gets sent.
     */
    @Override
    public void success(final Schema.NativeCommonResponse result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
