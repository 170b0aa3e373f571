/*
 * Relays a Boolean outcome from a SystemManagerBridge.Result callback to Flutter by writing it
 * into the caller's map and replying with that map.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

class OpenLiveResult implements SystemManagerBridge.Result<Boolean> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    OpenLiveResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    @Override
    public void success(final Boolean result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    /**
     * Errors go through SystemManagerBridge.wrapError into the "error" entry.
     */
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", SystemManagerBridge.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
