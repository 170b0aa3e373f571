/*
 * Returns a TemplateVideoModel, or an error, to Flutter: the callback writes into the map it was
 * built with and replies with that map.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class GetTemplateVideoResult implements Schema.Result<Schema.TemplateVideoModel> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    GetTemplateVideoResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    /**
     * The model object goes into the map as is, under "result".
     */
    @Override
    public void success(final Schema.TemplateVideoModel result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
