/*
 * Makes sure a directory exists, creating any missing parent directories on the way.
 */
package com.hb.common.android.file;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /** 创建目录（含上级目录），已存在时直接返回 true */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists; false overall means the path is a file or could not be created.
        return dir.isDirectory() || dir.mkdirs();
    }
}
