/*
 * Builds a comment input bar that switches between the system soft keyboard and a paged emoji
 * panel, and reports which one is in use through OnEmojiInputListener. The constructor inflates
 * the layout, wires the listeners in init(), fills the ViewPager with emoji grids in
 * initEmotion(), and only then adds the inflated tree to itself. The emoticon CheckBox is the one
 * switch: checked hides the keyboard and shows mEmojiContainer, unchecked hides the panel and
 * shows the keyboard. A global layout listener on the window's decor view watches the visible
 * frame and unchecks the box whenever the keyboard appears, so the two are not shown together.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.EmotionGridViewAdapter;
import com.pelbelio.news.mobile.live_xm.adapter.EmotionPagerAdapter;
import com.pelbelio.news.mobile.live_xm.util.FileUtils;
import com.pelbelio.news.mobile.live_xm.util.GlobalOnItemClickManagerUtils;
import com.pelbelio.news.mobile.live_xm.util.JsonParseUtil;
import com.pelbelio.news.mobile.live_xm.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 封装表情键盘的View
 * <p>
 */
public class EmojiInputView extends LinearLayout {

    /**
     * Set from the constructor's context, so the view must be created with an Activity context;
     * any other Context fails the cast with ClassCastException.
     */
    private Activity mActivity;

    // EmoticonPickerView 表情键盘的容器
    private View mEmojiContainer;

    // 待发送编辑框
    private EditText mEtSend;
    private InputMethodManager imm;
    private EmojiIndicatorView ll_point_group;
    private EmotionPagerAdapter emotionPagerGvAdapter;
    private ViewPager vp_complate_emotion_layout;
    /**
     * Last keyboard state seen by the layout listener; only a change away from this value triggers
     * any work.
     */
    private boolean mIsSoftKeyboardShowing;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    private CheckBox cb_emoticons;
    private OnEmojiInputListener mOnEmojiInputListener;
    private ImageButton mSendCommentIB;
    private LinearLayout mEmojiInputContainer;
    boolean isShowKeyWord;

    public EmojiInputView(Context context) {
        this(context, null);
    }

    public EmojiInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = (Activity) context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false so the children can be looked up and configured before
        // addView at the end of initView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_emoji_input, this, false);
        vp_complate_emotion_layout = (ViewPager) inflate.findViewById(R.id.vp_complate_emotion_layout);
        ll_point_group = (EmojiIndicatorView) inflate.findViewById(R.id.ll_point_group);
        cb_emoticons = (CheckBox) inflate.findViewById(R.id.cb_emoticons);
        mEmojiContainer = inflate.findViewById(R.id.emoji_container);
        mEtSend = (EditText) inflate.findViewById(R.id.et_send);
        mSendCommentIB = (ImageButton) inflate.findViewById(R.id.send_comment_ib);
        mEmojiInputContainer = (LinearLayout) inflate.findViewById(R.id.emoji_input_container);
        // init() must run before initEmotion(), and both after the lookups above because they use
        // the found views; init() also sets imm, which resetInput and setShowKeyWord rely on
        // later.
        init();
        initEmotion();
        addView(inflate);
    }

    /**
     * 初始化监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full display height, captured once; the keyboard test compares the visible window height
        // against this value.
        final int screenHeight = dm.heightPixels;
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // 获取底层根布局的可视区域
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // 计算键盘区域高度
                int heightDifference = screenHeight - (r.bottom - r.top);
                // 超过1/3的屏幕高度视为键盘已弹出
                boolean isKeyboardShowing = heightDifference > screenHeight / 3;
                // 如果和原来的状态不一致，需要更新状态
                if ((mIsSoftKeyboardShowing && !isKeyboardShowing) || (!mIsSoftKeyboardShowing && isKeyboardShowing)) {
                    // Example: with screenHeight 1920 and a visible frame 1000 pixels tall,
                    // heightDifference is 920, above 640, so the keyboard counts as shown.
                    mIsSoftKeyboardShowing = isKeyboardShowing;
                    if (isKeyboardShowing) {
                        // If the box was checked, unchecking runs the else branch of the CheckBox
                        // listener, which hides the emoji panel, focuses mEtSend and reports
                        // isShowKeyBoard(true); an already unchecked box fires no callback.
                        cb_emoticons.setChecked(false);
                    }
                }
            }
        };
        // 设置键盘关闭OR打开监听器，修改全局变量
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        cb_emoticons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //当表情键盘打开时
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(mEtSend.getWindowToken(), 0);
                    // The panel is shown 100 ms after the hide request, giving the keyboard time
                    // to close before the panel takes its space.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //显示表情键盘
                            mEmojiContainer.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    // The listener hears of the switch at 200 ms, after the panel has been made
                    // visible.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mOnEmojiInputListener) {
                                mOnEmojiInputListener.isShowKeyBoard(false);
                            }
                        }
                    }, 200);
                } else {
                    //当键盘打开时
                    //隐藏表情布局
                    mEmojiContainer.setVisibility(View.GONE);
                    //获取焦点
                    mEtSend.requestFocus();
                    //弹出键盘
                    imm.showSoftInput(mEtSend, 0);
                    if (null != mOnEmojiInputListener) {
                        mOnEmojiInputListener.isShowKeyBoard(true);
                    }
                }
            }
        });

        vp_complate_emotion_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int oldPagerPos = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // oldPagerPos holds the previously selected page so the indicator moves from it to
                // the new one; it starts at 0 to match the pager's first page.
                ll_point_group.playByStartPointToNext(oldPagerPos, position);
                oldPagerPos = position;
            }
        });

        mEtSend.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Restores the focusability that setShowKeyWord(false) removes, so a tap can focus
                // the field again.
                mEtSend.setFocusable(true);
                mEtSend.setFocusableInTouchMode(true);
                if (null != mOnEmojiInputListener) {
                    mOnEmojiInputListener.isShowKeyBoard(true);
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual.
                return false;
            }
        });

        mSendCommentIB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnEmojiInputListener) {
                    // Passes the current text as it is, including an empty string; the field is
                    // not cleared here, resetInput does that.
                    mOnEmojiInputListener.send(mEtSend.getText().toString());
                }

            }
        });
    }

    public void resetInput(){
        // If the box was checked, this runs the listener's else branch, which asks for the
        // keyboard and reports isShowKeyBoard(true); the next line then hides the keyboard again.
        cb_emoticons.setChecked(false);
        imm.hideSoftInputFromWindow(mEtSend.getWindowToken(), 0);
        mEmojiContainer.setVisibility(View.GONE);
        mEtSend.setText("");
    }
    /**
     * 初始化表情
     */
    private void initEmotion() {
        int screenWidth = ScreenUtil.getScreenWidthPixels(mActivity);
        int spacing = ScreenUtil.getPxByDp(12, mActivity);
        // Eight columns need nine gaps: left and right padding plus seven horizontal spacings.
        // Example: screenWidth 1080 and spacing 36 give (1080 - 324) / 8 = 94.
        int itemWidth = (screenWidth - spacing * 9) / 8;
        // Three rows plus six spacings: top and bottom padding count two, and the two vertical
        // gaps of double spacing count four. With the numbers above, 94 * 3 + 216 = 498.
        int gvHeight = itemWidth * 3 + spacing * 6;

        List<GridView> gvlist = new ArrayList<>();
        List<String> emotionNames = new ArrayList<>();
        // Names come from the EmojiList.json asset in file order, and every page keeps that order.
        List<String> emojiNames = JsonParseUtil.parseEmojiList(FileUtils.readAssetsFile(mActivity, "EmojiList.json"));
        for (String emotionName : emojiNames) {
            emotionNames.add(emotionName);

            // 每23个表情作为一组,同时添加到ViewPager对应的view集合中
            if (emotionNames.size() == 23) {
                GridView gv = createEmotionGridView(emotionNames, screenWidth, spacing, itemWidth, gvHeight);
                gvlist.add(gv);

                // 添加完一组表情,重新创建一个表情名字集合
                emotionNames = new ArrayList<String>();
            }
        }

        // 判断最后是否有不足23个表情的剩余情况
        if (emotionNames.size() > 0) {
            GridView gv = createEmotionGridView(emotionNames, screenWidth, spacing, itemWidth, gvHeight);
            gvlist.add(gv);
        }


        ll_point_group.initIndicator(gvlist.size());
        //设置适配器
        emotionPagerGvAdapter = new EmotionPagerAdapter(gvlist);
        vp_complate_emotion_layout.setAdapter(emotionPagerGvAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, gvHeight);
        // Gives the pager the same width and height computed for each grid.
        vp_complate_emotion_layout.setLayoutParams(params);

        // Attaches mEtSend to the shared instance whose item click listener every grid in
        // createEmotionGridView uses.
        GlobalOnItemClickManagerUtils.getInstance(mActivity).attachToEditText(mEtSend);
    }

    /**
     * 创建显示表情的GridView
     */
    private GridView createEmotionGridView(List<String> emotionNames, int screenWidth, int padding, int itemWidth, int gvHeight) {
        // 创建GridView
        GridView gv = new GridView(mActivity);
        //设置点击背景透明
        gv.setSelector(android.R.color.transparent);
        //设置8列
        gv.setNumColumns(8);
        // 设置GridView的内边距
        gv.setPadding(padding, padding, padding, padding);
        // 设置GridView的列间距
        gv.setHorizontalSpacing(padding);
        // The vertical gap is double the horizontal one, which is why gvHeight counts two spacings
        // for each gap between the three rows.
        gv.setVerticalSpacing(padding * 2);
        gv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, gvHeight));
        // 给GridView设置表情图片
        //创建适配器
        EmotionGridViewAdapter adapter = new EmotionGridViewAdapter(mActivity, emotionNames, itemWidth);
        gv.setAdapter(adapter);
        // 设置全局点击事件
        gv.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(mActivity).getOnItemClickListener());

        return gv;
    }

    public View getEmojiContainer() {
        return mEmojiContainer;
    }

    public EditText getEtSend() {
        return mEtSend;
    }

    public LinearLayout getEmojiInputContainer() {
        return mEmojiInputContainer;
    }

    public CheckBox getCb_emoticons() {
        return cb_emoticons;
    }

    public ImageButton getSendCommentIB() {
        return mSendCommentIB;
    }

    //显示或隐藏键盘
    public void setShowKeyWord(boolean isShow) {

        // Hiding also drops focus and focusability, so the field cannot take focus again until the
        // touch listener or the show branch restores it.
        if (!isShow) {
            mEtSend.clearFocus();
            mEtSend.setFocusable(false);
            mEtSend.setFocusableInTouchMode(false);
            imm.hideSoftInputFromWindow(mEtSend.getWindowToken(), 0);
        } else {
            // The show request runs 200 ms later, after the focus request and the flags set below.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(mEtSend, 0);
                }
            }, 200);
            mEtSend.setFocusable(true);
            mEtSend.setFocusableInTouchMode(true);
            mEtSend.requestFocus();

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = mActivity.getWindow().getDecorView().getViewTreeObserver();
        observer.removeGlobalOnLayoutListener(mLayoutChangeListener);
        observer.addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        mActivity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
        super.onDetachedFromWindow();
    }

    public void setOnEmojiInputListener(OnEmojiInputListener onEmojiInputListener) {
        mOnEmojiInputListener = onEmojiInputListener;
    }

    /**
     * isShowKeyBoard gets true when the soft keyboard is in use and false when the emoji panel
     * takes over; send gets the field's text when the send button is pressed.
     */
    public interface OnEmojiInputListener {
        void isShowKeyBoard(boolean isShow);

        void send(String commentText);
    }

}
