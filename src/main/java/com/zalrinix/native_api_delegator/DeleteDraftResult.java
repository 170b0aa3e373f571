/*
 * Adapts a Schema.Result<String> to a BasicMessageChannel reply, so a Flutter request gets back
 * the supplied map with either a "result" or an "error" entry.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class DeleteDraftResult implements Schema.Result<String> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    DeleteDraftResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    @Override
    public void success(final String result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    /**
     * The throwable is passed through Schema.wrapError before being stored.
     */
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
