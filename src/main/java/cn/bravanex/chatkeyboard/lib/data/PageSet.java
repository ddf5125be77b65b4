package cn.bravanex.chatkeyboard.lib.data;

import android.support.annotation.DrawableRes;

import java.util.ArrayList;

import cn.bravanex.emoticons.emoticons.Emoticon;

/**
 * 表情面板中的一组表情: 每行列数, 表情, 以及组标签的图标
 */
public class PageSet {
    private final int column;
    private final ArrayList<Emoticon> emoticons;
    private final int icon;

    private PageSet(Builder b) {
        column = b.column;
        emoticons = b.emoticons;
        icon = b.icon;
    }

    public int getColumn() {
        return column;
    }

    public ArrayList<Emoticon> getEmoticons() {
        return emoticons;
    }

    public int getIcon() {
        return icon;
    }

    public static class Builder {
        private int column = 7;
        private ArrayList<Emoticon> emoticons = new ArrayList<>();
        private int icon;

        public Builder setColumn(int column) {
            this.column = column;
            return this;
        }

        public Builder setEmoticons(ArrayList<Emoticon> emoticons) {
            this.emoticons = emoticons;
            return this;
        }

        public Builder setIcon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        public PageSet build() {
            return new PageSet(this);
        }
    }
}
