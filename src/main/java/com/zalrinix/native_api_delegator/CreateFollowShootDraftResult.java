/*
 * Completes a Flutter channel request for a FollowShootDraftOutputModel: success or error is
 * recorded in the supplied map, which is then sent as the reply.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class CreateFollowShootDraftResult implements Schema.Result<Schema.FollowShootDraftOutputModel> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    CreateFollowShootDraftResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    /**
     * The model is put under "result" unconverted; encoding it is left to the channel's codec.
     */
    @Override
    public void success(final Schema.FollowShootDraftOutputModel result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
