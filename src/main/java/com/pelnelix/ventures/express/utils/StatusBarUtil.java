package com.pelnelix.ventures.express.utils;

import com.pelnelix.ventures.tools.TMStatusBarUtil;

/**
 * 快递模块的状态栏工具，即 TMStatusBarUtil
 */
public class StatusBarUtil extends TMStatusBarUtil {
}
