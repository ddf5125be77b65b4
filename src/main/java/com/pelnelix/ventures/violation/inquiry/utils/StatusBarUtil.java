package com.pelnelix.ventures.violation.inquiry.utils;

import com.pelnelix.ventures.tools.TMStatusBarUtil;

/**
 * 违章查询模块的状态栏工具，即 TMStatusBarUtil
 */
public class StatusBarUtil extends TMStatusBarUtil {
}
