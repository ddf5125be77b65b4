package cn.bravanex.emoticons.emoticons;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 一个表情: 文本中的编码 (如 "[d_weixiao]") 与它的图片资源
 */
public class Emoticon {
    private final String code;
    private final int icon;

    public Emoticon(String code, int icon) {
        this.code = code;
        this.icon = icon;
    }

    public String getCode() {
        return code;
    }

    public int getIcon() {
        return icon;
    }

    /** 一组表情图片 (R.mipmap 类的字段, 按名称排序), 编码为 "[资源名]" */
    public static ArrayList<Emoticon> fromMipmaps(Class<?> mipmap) {
        Field[] fields = mipmap.getFields();
        Arrays.sort(fields, (a, b) -> a.getName().compareTo(b.getName()));
        ArrayList<Emoticon> list = new ArrayList<>();
        for (Field f : fields) {
            try {
                list.add(new Emoticon("[" + f.getName() + "]", f.getInt(null)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }
}
