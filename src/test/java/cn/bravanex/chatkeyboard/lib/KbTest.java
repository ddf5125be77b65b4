package cn.bravanex.chatkeyboard.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;

/** The comment input of TMPhotosCommentsActivity / SubCommentsDialog: emoticon panel, soft keyboard, insert and delete. */
@RunWith(RobolectricTestRunner.class)
public class KbTest {
    private Activity activity;
    private EditText et;
    private LinearLayout container;
    private Kb kb;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        et = new EditText(activity);
        container = new LinearLayout(activity);
        root.addView(et);
        root.addView(container);
        activity.setContentView(root);
        XEmoticon x = new XEmoticon.Builder().addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create()).build();
        PageSet def = new PageSet.Builder().setColumn(7).setEmoticons(DefEmoticonUtils.getEmoticonList())
                .setIcon(cn.bravanex.emoticon.def.R.mipmap.d_weixiao).build();
        PageSet xlh = new PageSet.Builder().setColumn(7).setEmoticons(XlhEmoticonUtils.getEmoticonList())
                .setIcon(cn.bravanex.emoticions.xlh.R.mipmap.lxh_xiaohaha).build();
        kb = new Kb.Builder(activity).addPageSet(def).addPageSet(xlh).setOnEmoticonClickListener(new OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(Emoticon emoticon, int position, int pageIndex) {
                x.insert2View(et, emoticon);
            }

            @Override
            public void onOperation(String operation) {
                if ("DELETE_OPERATION".equals(operation)) XEmoticon.deleteEvent(et);
            }
        }).with(container).build();
    }

    private ViewGroup panel(int i) {
        return (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(i);
    }

    private void tap(int page, int position) {
        panel(1).getChildAt(page).performClick();
        ((GridView) panel(0).getChildAt(page)).performItemClick(null, position, position);
    }

    private void deleteKey() {
        ViewGroup tabs = panel(1);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
    }

    private int images() {
        return et.getText().getSpans(0, et.length(), ImageSpan.class).length;
    }

    @Test
    public void emojiButtonCyclesPanelAndSoftKeyboardAndBackClosesThePanel() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertEquals(100, kb.getKbState());
        kb.showKb();
        assertEquals(101, kb.getKbState());
        assertEquals(View.VISIBLE, container.getVisibility());
        kb.openSoftKeyboard(et);
        assertEquals(102, kb.getKbState());
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        kb.closeSoftKeyboard();
        assertEquals(101, kb.getKbState());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue(kb.onBackPressed());
        assertEquals(100, kb.getKbState());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(kb.onBackPressed());
    }

    @Test
    public void tappedEmoticonsOfEitherPageAreInsertedAtTheCursorAsImages() {
        et.setText("ab");
        et.setSelection(1);
        tap(0, 3);
        assertEquals("a[d_beishang]b", et.getText().toString());
        assertEquals(13, et.getSelectionStart());
        tap(1, 0);
        assertEquals("a[d_beishang][lxh_beicui]b", et.getText().toString());
        assertEquals(2, images());
        assertEquals(View.GONE, panel(0).getChildAt(0).getVisibility());
    }

    @Test
    public void deleteKeyRemovesAWholeEmoticon() {
        tap(0, 3);
        tap(1, 0);
        deleteKey();
        assertEquals("[d_beishang]", et.getText().toString());
        assertEquals(1, images());
    }

    @Test
    public void deleteNextToAnEmoticonRemovesOnlyTheCharacterAndNothingAtTheStart() {
        tap(0, 3);
        et.append("ab");
        tap(1, 0);
        et.setSelection(13);
        deleteKey();
        assertEquals("[d_beishang]b[lxh_beicui]", et.getText().toString());
        deleteKey();
        assertEquals("b[lxh_beicui]", et.getText().toString());
        Spanned text = et.getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        deleteKey();
        assertEquals("b[lxh_beicui]", et.getText().toString());
    }
}
