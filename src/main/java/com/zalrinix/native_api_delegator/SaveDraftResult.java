/*
 * Passes a String outcome of a Schema.Result callback back to Flutter inside the caller's map,
 * sent through the channel reply.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class SaveDraftResult implements Schema.Result<String> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    SaveDraftResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    @Override
    public void success(final String result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    /**
     * Failure: Schema.wrapError output stored under "error", then the same map is replied.
     */
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
