package cn.bravanex.emoticons.def;

import java.util.ArrayList;

import cn.bravanex.emoticon.def.R;
import cn.bravanex.emoticons.emoticons.Emoticon;

/**
 * 默认表情 (d_*)
 */
public class DefEmoticonUtils {
    public static ArrayList<Emoticon> getEmoticonList() {
        return Emoticon.fromMipmaps(R.mipmap.class);
    }
}
