/*
 * Holds the item set id, scene id and track token that TrackHelper hands to XianJian.
 */
package com.ixnevex.tmkit.dev.track;

public class XJConfig {

    String _itemSetId;

    String _sceneId;

    String _trackToken;

    public XJConfig(String itemSetId, String sceneId, String trackToken){
        this._itemSetId = itemSetId;
        this._sceneId = sceneId;
        this._trackToken = trackToken;
    }
}
