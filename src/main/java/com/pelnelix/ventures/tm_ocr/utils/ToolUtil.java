package com.pelnelix.ventures.tm_ocr.utils;

import com.pelnelix.ventures.tools.TMStatusBarUtil;

/**
 * 文字识别模块的状态栏工具，即 TMStatusBarUtil
 */
public class ToolUtil extends TMStatusBarUtil {
}
