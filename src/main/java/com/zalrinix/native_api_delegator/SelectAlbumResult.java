/*
 * Returns a list of EditorAlbumResultModel entries from a Schema.Result callback to Flutter,
 * placing it in the caller's map and replying with that map.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.List;
import java.util.Map;

class SelectAlbumResult implements Schema.Result<List<Schema.EditorAlbumResultModel>> {
    final Map val$wrapped;
    final BasicMessageChannel.Reply val$reply;

    SelectAlbumResult(final Map map, final BasicMessageChannel.Reply reply) {
        this.val$wrapped = map;
        this.val$reply = reply;

    }
    
    /**
     * The list goes in whole under "result"; its elements are not converted here.
     */
    @Override
    public void success(final List<Schema.EditorAlbumResultModel> result) {
        this.val$wrapped.put("result", result);
        this.val$reply.reply(this.val$wrapped);
    }
    
    @Override
    public void error(final Throwable error) {
        this.val$wrapped.put("error", Schema.wrapError(error));
        this.val$reply.reply(this.val$wrapped);
    }
}
