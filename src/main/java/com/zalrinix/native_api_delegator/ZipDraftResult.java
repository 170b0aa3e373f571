/*
 * Sends a DraftZipModel outcome of a Schema.Result callback back to Flutter, stored in the map
 * passed to the constructor and returned through the channel reply.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class ZipDraftResult implements Schema.Result<Schema.DraftZipModel> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    ZipDraftResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    /**
     * Success stores the model under "result" and replies.
     */
    @Override
    public void success(final Schema.DraftZipModel result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
