/*
 * Gives the process one entry point for reporting item events such as impressions, detail-page
 * views, likes and follows. init builds the single instance once. Each track method forwards to a
 * XianJian built from the config, and does nothing when no config was given.
 */
package com.ixnevex.tmkit.dev.track;

import android.content.Context;

public class TrackHelper {

    /**
     * Volatile so that the unlocked read in init sees a fully built instance.
     */
    private static volatile TrackHelper _trackHelper = null;

    private XianJian _xianJian;

    private TrackHelper(Context context, XJConfig config) {
        // A null config leaves _xianJian null, which turns every track method into a silent no-op.
        if(config != null){
            _xianJian = new XianJian(context, config._trackToken, config._itemSetId, config._sceneId);
        }
    }

    public static TrackHelper getInstance(){
        // Returns null until init has run.
        return _trackHelper;
    }

    public static boolean isInit(){
        return _trackHelper != null;
    }
    /**
     * Only the first call takes effect; later calls with another config are ignored.
     */
    public static void init(Context context, XJConfig config){
        if(_trackHelper == null){
            synchronized (TrackHelper.class){
                if(_trackHelper == null){
                    // The application context is kept instead of the caller's, so a passed-in
                    // activity is not held for the life of the process.
                    _trackHelper = new TrackHelper(context.getApplicationContext(), config);
                }
            }
        }
    }

    public void trackShow(String item, int position, String colName){
        if(_xianJian != null){
            _xianJian.trackShow(item, position, colName);
        }
    }

    public void trackDetailPageShow(String itemId, String name){
        if(_xianJian != null){
            _xianJian.trackDetailPageShow(itemId, name);
        }
    }

    public void trackDetailPageDisappear(String itemId){
        if(_xianJian != null){
            _xianJian.trackDetailPageDisappear(itemId);
        }
    }

    public void trackCollect(String itemId){
        if(_xianJian != null){
            _xianJian.trackCollect(itemId);
        }
    }

    public void trackShare(String itemId){
        if(_xianJian != null){
            _xianJian.trackShare(itemId);
        }
    }

    public void trackLike(String itemId){
        if(_xianJian != null){
            _xianJian.trackLike(itemId);
        }
    }

    public void trackDislike(String itemId){
        if(_xianJian != null){
            _xianJian.trackDislike(itemId);
        }
    }

    public void trackFollow(String itemId, String userId){
        if(_xianJian != null){
            _xianJian.trackFollow(itemId, userId);
        }
    }
}
