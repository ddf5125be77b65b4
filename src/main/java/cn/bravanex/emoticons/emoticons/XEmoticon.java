package cn.bravanex.emoticons.emoticons;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文本: 把表情插入输入框, 整个删除, 以及把含表情编码的文本显示成图片
 */
public class XEmoticon {
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private final List<ResolverFactory> factories;

    private XEmoticon(List<ResolverFactory> factories) {
        this.factories = factories;
    }

    /** 在光标处插入表情 (替换选中的文字) */
    public void insert2View(EditText editText, Emoticon emoticon) {
        Editable text = editText.getText();
        int a = Math.max(editText.getSelectionStart(), 0), b = Math.max(editText.getSelectionEnd(), 0);
        SpannableString code = new SpannableString(emoticon.getCode());
        code.setSpan(new EmoticonSpan(icon(editText.getContext(), emoticon.getIcon(), fontHeight(editText))),
                0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.replace(Math.min(a, b), Math.max(a, b), code);
    }

    /** 退格: 删除选中的文字, 或光标前的一个字符; 光标前是表情时删除整个表情 */
    public static void deleteEvent(EditText editText) {
        Editable text = editText.getText();
        int a = editText.getSelectionStart(), b = editText.getSelectionEnd();
        if (a < 0) return;
        if (a != b) {
            text.delete(Math.min(a, b), Math.max(a, b));
            return;
        }
        if (a == 0) return;
        for (EmoticonSpan span : text.getSpans(a, a, EmoticonSpan.class)) {
            if (text.getSpanEnd(span) == a) {
                text.delete(text.getSpanStart(span), a);
                return;
            }
        }
        text.delete(a - Character.charCount(Character.codePointBefore(text, a)), a);
    }

    /** 以表情图片显示 content */
    public void displayEmoticon(TextView textView, String content) {
        textView.setText(parserContent(textView.getContext(), content, fontHeight(textView)));
    }

    /** 把 content 里认识的表情编码换成 size 像素见方的图片 */
    public CharSequence parserContent(Context context, String content, int size) {
        if (content == null) return "";
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        Matcher m = CODE.matcher(content);
        while (m.find()) {
            int icon = resolve(m.group());
            if (icon != 0) {
                sb.setSpan(new EmoticonSpan(icon(context, icon, size)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    private int resolve(String code) {
        for (ResolverFactory f : factories) {
            int icon = f.resolve(code);
            if (icon != 0) return icon;
        }
        return 0;
    }

    private static Drawable icon(Context context, int res, int size) {
        Drawable d = ContextCompat.getDrawable(context, res);
        d.setBounds(0, 0, size, size);
        return d;
    }

    private static int fontHeight(TextView view) {
        Paint.FontMetricsInt fm = view.getPaint().getFontMetricsInt();
        return Math.max(fm.descent - fm.ascent, (int) view.getTextSize());
    }

    private static class EmoticonSpan extends ImageSpan {
        EmoticonSpan(Drawable d) {
            super(d);
        }
    }

    public static class Builder {
        private final List<ResolverFactory> factories = new ArrayList<>();

        public Builder addResolverFactory(ResolverFactory factory) {
            factories.add(factory);
            return this;
        }

        public XEmoticon build() {
            return new XEmoticon(factories);
        }
    }
}
