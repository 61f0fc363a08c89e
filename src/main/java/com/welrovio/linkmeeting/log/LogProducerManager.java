/*
 * Runs submitted tasks on one shared fixed pool of six threads, created when the class loads; null
 * tasks are ignored.
 */
package com.welrovio.linkmeeting.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogProducerManager {

    private  static ExecutorService executorService ;

    static {
        executorService = Executors.newFixedThreadPool(6);
    }

    public static void execute(Runnable runnable) {
        if(runnable==null)
            return;
        executorService.execute(runnable);
    }

}
