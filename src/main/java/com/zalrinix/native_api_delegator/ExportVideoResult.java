/*
 * Sends the String outcome of a Schema.Result callback back over a Flutter message channel, inside
 * the map the caller provided.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class ExportVideoResult implements Schema.Result<String> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    ExportVideoResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    /**
     * Success uses key "result", kept distinct from the "error" key of the failure path.
     */
    @Override
    public void success(final String result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
