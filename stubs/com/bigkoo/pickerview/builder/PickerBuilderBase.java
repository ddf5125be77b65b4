// Stand-in for the styling setters bigkoo PickerView's builders share: each stores into the picker's Style.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.view.BasePickerView;

abstract class PickerBuilderBase<B extends PickerBuilderBase<B>> {
    final Context context;
    final BasePickerView.Style style = new BasePickerView.Style();

    PickerBuilderBase(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setSubmitText(String text) {
        style.submitText = text;
        return self();
    }

    public B setCancelText(String text) {
        style.cancelText = text;
        return self();
    }

    public B setTitleText(String text) {
        style.titleText = text;
        return self();
    }

    public B setSubCalSize(int sp) {
        style.subCalSize = sp;
        return self();
    }

    public B setTitleSize(int sp) {
        style.titleSize = sp;
        return self();
    }

    public B setContentTextSize(int sp) {
        style.contentTextSize = sp;
        return self();
    }

    public B setTextColorCenter(int color) {
        style.textColorCenter = color;
        return self();
    }

    public B setTitleColor(int color) {
        style.titleColor = color;
        return self();
    }

    public B setSubmitColor(int color) {
        style.submitColor = color;
        return self();
    }

    public B setCancelColor(int color) {
        style.cancelColor = color;
        return self();
    }

    public B setBgColor(int color) {
        style.bgColor = color;
        return self();
    }

    public B setTitleBgColor(int color) {
        style.titleBgColor = color;
        return self();
    }

    public B setOutSideCancelable(boolean cancelable) {
        style.outSideCancelable = cancelable;
        return self();
    }

    // The wheels carry their labels on every row, so there is no centre-only label mode.
    public B isCenterLabel(boolean centerOnly) {
        return self();
    }
}
