// Stand-in for RollingTextView's Strategy: the one strategy offered here counts a number up or down to its new value.
package com.yy.mobile.rollingtextview.strategy;

public final class Strategy {
    private Strategy() {
    }

    public static Strategy CarryBitAnimation() {
        return new Strategy();
    }
}
