package cn.bravanex.chatkeyboard.lib.callback;

import cn.bravanex.emoticons.emoticons.Emoticon;

/**
 * 表情面板的点击: onEmoticonClick(表情, 它在本组中的位置, 所在组的序号); 删除键为 onOperation("DELETE_OPERATION")
 */
public interface OnEmoticonClickListener {
    void onEmoticonClick(Emoticon emoticon, int position, int pageSetIndex);

    void onOperation(String operation);
}
