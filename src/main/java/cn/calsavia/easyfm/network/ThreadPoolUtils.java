/*
 * Runs tasks on one shared cached thread pool, which creates threads on demand and reuses idle
 * ones.
 */
package cn.calsavia.easyfm.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公用类
 * 作用：网络访问的线程池
 */
public class ThreadPoolUtils {

	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	/**
	 * 在线程池中执行任务
	 */
	public static void execute(Runnable runnable) {
		POOL.execute(runnable);
	}
}
