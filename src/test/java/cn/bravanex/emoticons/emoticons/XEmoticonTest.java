package cn.bravanex.emoticons.emoticons;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;

/** Comments (CommentsAdapter) and danmaku (MyJzplayer) show the emoticon codes of their text as images. */
@RunWith(RobolectricTestRunner.class)
public class XEmoticonTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final XEmoticon x = new XEmoticon.Builder().addResolverFactory(XlhResolverFactory.create())
            .addResolverFactory(DefResolverFactory.create()).build();

    @Test
    public void knownCodesOfBothSetsAreShownAsImagesAndUnknownOnesStayText() {
        TextView tv = new TextView(ctx);
        x.displayEmoticon(tv, "你好[d_weixiao]和[lxh_xiaohaha][nope]");
        Spanned text = (Spanned) tv.getText();
        assertEquals("你好[d_weixiao]和[lxh_xiaohaha][nope]", text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(13, text.getSpanEnd(spans[0]));
        assertEquals(14, text.getSpanStart(spans[1]));
        assertEquals(28, text.getSpanEnd(spans[1]));
    }

    @Test
    public void parsedEmoticonsTakeTheGivenSize() {
        Spanned text = (Spanned) x.parserContent(ctx, "[d_zan]", 40);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(40, spans[0].getDrawable().getBounds().width());
    }
}
