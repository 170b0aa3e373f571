/*
 * Bridges a Schema.Result callback for a NativeCommonResponse to a Flutter channel reply, filling
 * a caller-supplied map and sending it back.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class CloseEditorResult implements Schema.Result<Schema.NativeCommonResponse> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    CloseEditorResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    /**
     * Stores the response under "result", then sends the map.
     */
    @Override
    public void success(final Schema.NativeCommonResponse result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    /**
     * On failure the map carries Schema.wrapError output under "error".
     */
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
