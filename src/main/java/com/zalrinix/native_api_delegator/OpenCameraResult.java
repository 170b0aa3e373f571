/*
 * Reports a NativeCommonResponse back to Flutter: success or failure is written into the supplied
 * map, and that map is sent through the channel reply.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class OpenCameraResult implements Schema.Result<Schema.NativeCommonResponse> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    OpenCameraResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    @Override
    public void success(final Schema.NativeCommonResponse result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    /**
     * A failure puts Schema.wrapError's result under "error" and replies.
     */
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
