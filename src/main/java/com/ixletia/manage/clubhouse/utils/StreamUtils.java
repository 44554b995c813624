/*
 * Closes a Closeable through fastjson's IOUtils, giving callers one helper for finally blocks.
 */
package com.ixletia.manage.clubhouse.utils;

import com.alibaba.fastjson.util.IOUtils;

import java.io.Closeable;

/**
 * 流工具类
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * 关闭流，可为 null，忽略异常
     */
    public static void close(Closeable closeable) {
        IOUtils.close(closeable);
    }
}
