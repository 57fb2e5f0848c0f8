/*
 * Runs use case work on one pool of worker threads shared by every instance. buildObservable
 * subscribes to the subclass's createObservable on that pool and delivers results on the Android
 * main thread.
 */
package com.pelrevex.comic.usecase.base;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class ThreadedUseCase extends UseCase {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One more than the processor count; with 4 processors this gives 5 core threads.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    /**
     * Because this queue is unbounded, tasks beyond the core threads wait here, and the executor
     * does not start extra threads toward the maximum of 128.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 upward across the whole process.
            Thread t = new Thread(r, "NetUseCaseThread #" + counter.getAndIncrement());
            // One step below normal priority, so these workers yield to the UI thread.
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        }
    };
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, //初始线程数量
            128,  //线程池最大线程数量.
            1, TimeUnit.SECONDS, //非核心线程的闲置超时时间,超过这个时间就会被回收
            taskQueue,
            threadFactory);

    @Override
    protected Observable buildObservable() {
        return createObservable()
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected abstract Observable createObservable();
}
