package cn.bravanex.emoticons.def;

import cn.bravanex.emoticons.emoticons.ResolverFactory;

public class DefResolverFactory extends ResolverFactory {
    private DefResolverFactory() {
        super(DefEmoticonUtils.getEmoticonList());
    }

    public static DefResolverFactory create() {
        return new DefResolverFactory();
    }
}
