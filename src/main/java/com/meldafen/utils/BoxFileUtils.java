/*
 * Finds ECG files on storage and parses their headers. fetchEcgFile walks a directory tree
 * depth-first and returns every regular file whose name ends in ".ecg". readHeaderOfFile runs
 * ZrqECGFileParser on one file and returns null when parsing fails.
 */
package com.meldafen.utils;

import com.meldafen.core.utils.ZrqECGFileParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File工具类
 */
public class BoxFileUtils {

    /**
     * 从指定路径获取ecg文件
     *
     * @return
     */
    public static List<File> fetchEcgFile(File file) {
        List<File> fileList = new ArrayList<>();

        if (file != null) {
            if (file.isDirectory()) {

                // When listFiles returns null, as for an unreadable directory, the directory adds
                // nothing and no exception is thrown.
                if (file.listFiles() != null && file.listFiles().length > 0) {
                    for (File itemfile : file.listFiles()) {
                        fileList.addAll(fetchEcgFile(itemfile));
                    }
                }
            } else {

                // The suffix check is case-sensitive, so a file named "A.ECG" is not collected.
                if (file.getName().endsWith(".ecg")) {
                    fileList.add(file);

                }
            }
        }

        return fileList;
    }
    /**
     * 读取原始ecg文件头部
     *
     * @param file
     * @return
     */
    public static ZrqECGFileParser readHeaderOfFile(File file) {

        // The caller gets either a parser whose ParseFile returned true or null. It never gets a
        // parser left after a failed parse.
        ZrqECGFileParser parser = new ZrqECGFileParser();
        boolean parseResult = parser.ParseFile(file);
        if (!parseResult) {
            parser = null;
        }
        return parser;
    }
}
