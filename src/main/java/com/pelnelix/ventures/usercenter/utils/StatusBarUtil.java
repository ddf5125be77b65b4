package com.pelnelix.ventures.usercenter.utils;

import com.pelnelix.ventures.tools.TMStatusBarUtil;

/**
 * 状态栏工具：translucentStatusBar(Activity, boolean) 即核心库 TMStatusBarUtil 的同一实现
 */
public class StatusBarUtil extends TMStatusBarUtil {
}
