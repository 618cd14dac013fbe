package com.obdetia.combination.util.b;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    static ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(
            3);

    
    static AbstractExecutorService executor = new ThreadPoolExecutor(10, 20,
            15, TimeUnit.SECONDS, workQueue,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * 实现单例
     */
    private static TaskExecutor instance = null;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    /**
     * 启动一个下载线程执行下载任务
     * 
     * @param command
     */
    public static void execute(Runnable command) {
    	executor.execute(command);
	}
    
    
    public static void shutdown() {
		 if (executor != null) {
		 executor.shutdownNow();
		 try {
		 executor.awaitTermination(1, TimeUnit.MICROSECONDS);
		 } catch (InterruptedException e) {
		 e.printStackTrace();
		 }
		 }
	}



}
