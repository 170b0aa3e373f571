/*
 * Answers a Flutter channel message with a String outcome by writing it into the caller's map and
 * replying with that map.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class DownloadTemplateResult implements Schema.Result<String> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    DownloadTemplateResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    @Override
    public void success(final String result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    /**
     * Errors are not thrown onward; they are wrapped by Schema.wrapError and replied under
     * "error".
     */
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
