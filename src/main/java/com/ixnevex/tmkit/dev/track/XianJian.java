/*
 * Forwards tracking events to the ParadigmAPI singleton and adds the stored item set id to each
 * one; show and detail-page calls also get the scene id. A call is skipped when getInstance()
 * returns null. Detail-page events are paired through _itemCache, so a disappear is sent only for
 * an item whose show was sent and not yet closed.
 */
package com.ixnevex.tmkit.dev.track;

import android.content.Context;

import com.pelrorex.paradigmsdk.ParadigmAPI;

import java.util.Stack;

class XianJian {

    private String _itemSetId;

    private String _sceneId;

    /**
     * Acts as a set of open detail-page ids; order is not used, and contains scans the whole
     * stack.
     */
    private Stack<String> _itemCache = new Stack<>();


    XianJian(Context context, String tractToken, String itemSetId, String sceneId){
        // The returned instance is not kept, and each method fetches it again with the no-arg
        // getInstance.
        ParadigmAPI.getInstance(context.getApplicationContext(), tractToken);
        this._itemSetId = itemSetId;
        this._sceneId = sceneId;
    }

    void trackShow(String item, int position, String colName){
        if(ParadigmAPI.getInstance() != null){
            ParadigmAPI.getInstance().trackShow(item, _itemSetId, _sceneId, position, colName);
        }
    }

    void trackDetailPageShow(String itemId, String name){
        if(ParadigmAPI.getInstance() != null){
            ParadigmAPI.getInstance().trackDetailPageShow(itemId, _itemSetId, _sceneId, name);
            // Showing the same item twice adds it once, so a single disappear closes it.
            if(!_itemCache.contains(itemId)){
                _itemCache.push(itemId);
            }
        }
    }

    void trackDetailPageDisappear(String itemId){
        // Drops a disappear that has no matching show, including a repeated disappear for the same
        // id. A show sent while the API was null was never cached, so its disappear is dropped
        // too.
        if(!_itemCache.contains(itemId)) return;
        if(ParadigmAPI.getInstance() != null){
            ParadigmAPI.getInstance().trackDetailPageDisappear(itemId, _itemSetId, _sceneId);
            _itemCache.remove(itemId);
        }
    }

    void trackCollect(String itemId){
        if(itemId == null) return;

        if(ParadigmAPI.getInstance() != null){
            ParadigmAPI.getInstance().trackCollect(itemId, _itemSetId);
        }
    }

    void trackShare(String itemId){
        if(itemId == null) return;

        if(ParadigmAPI.getInstance() != null){
            ParadigmAPI.getInstance().trackShare(itemId, _itemSetId);
        }
    }

    void trackLike(String itemId){
        if(itemId == null) return;

        if(ParadigmAPI.getInstance() != null){
            ParadigmAPI.getInstance().trackLike(itemId, _itemSetId);
        }
    }

    void trackDislike(String itemId){
        if(itemId == null) return;

        if(ParadigmAPI.getInstance() != null){
            ParadigmAPI.getInstance().trackDislike(itemId, _itemSetId);
        }
    }

    void trackFollow(String itemId, String userId){
        // Only itemId is checked; a null userId is still passed on.
        if(itemId == null) return;

        if(ParadigmAPI.getInstance() != null){
            ParadigmAPI.getInstance().trackFollow(itemId, userId, _itemSetId);
        }
    }
}
