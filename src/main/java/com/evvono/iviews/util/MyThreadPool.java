package com.evvono.iviews.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The executor that the media library scans its folders and decodes its thumbnails on.
 */
public class MyThreadPool {
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(2);

    private MyThreadPool() {
        throw new AssertionError();
    }
}
