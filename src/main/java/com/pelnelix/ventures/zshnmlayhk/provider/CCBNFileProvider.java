package com.pelnelix.ventures.zshnmlayhk.provider;

import android.support.v4.content.FileProvider;

//应用自己的 FileProvider，用于共享应用私有目录中的文件
public class CCBNFileProvider extends FileProvider {
}
