package cn.bravanex.emoticions.xlh;

import java.util.ArrayList;

import cn.bravanex.emoticons.emoticons.Emoticon;

/**
 * 浪小花表情 (lxh_*)
 */
public class XlhEmoticonUtils {
    public static ArrayList<Emoticon> getEmoticonList() {
        return Emoticon.fromMipmaps(R.mipmap.class);
    }
}
