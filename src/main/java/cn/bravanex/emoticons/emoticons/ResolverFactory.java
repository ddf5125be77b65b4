package cn.bravanex.emoticons.emoticons;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把表情编码解析成图片资源; XEmoticon.Builder 按加入顺序询问各个 ResolverFactory
 */
public abstract class ResolverFactory {
    private final Map<String, Integer> icons = new HashMap<>();

    protected ResolverFactory(List<Emoticon> emoticons) {
        for (Emoticon e : emoticons) icons.put(e.getCode(), e.getIcon());
    }

    /** 编码对应的图片资源, 不认识的编码为 0 */
    public int resolve(String code) {
        Integer icon = icons.get(code);
        return icon == null ? 0 : icon;
    }
}
