package com.pelnelix.ventures.tm_bus_route.utils;

import com.pelnelix.ventures.tools.TMStatusBarUtil;

/**
 * 公交模块的状态栏工具，即 TMStatusBarUtil
 */
public class ToolUtil extends TMStatusBarUtil {
}
