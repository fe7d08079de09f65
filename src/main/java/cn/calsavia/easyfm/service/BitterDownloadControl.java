/*
 * Schedules file downloads: addTask checks storage and a limit of 100 tasks, queues a new task and
 * starts this thread, whose loop takes tasks from TaskQueue and runs them while keeping at most 3
 * in the downloading list. A task sits in one of three places, the waiting queue, the downloading
 * list or the paused list, and pause, continue and delete move or drop tasks by URL. Each change
 * is broadcast with action "cn.cri.easyfm.DOWNLOAD_ACTION", the task URL and an int "type": 0
 * progress, 1 finished, 3 deleted, 5 waiting, 6 error. Task callbacks come through the listener
 * built in newDownloadTask, which also saves progress in the DAO.
 */
package cn.calsavia.easyfm.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.calsavia.easyfm.db.BitterDownloadDao;
import cn.calsavia.easyfm.utils.BitterDwonNetworkUtils;
import cn.calsavia.easyfm.utils.BitterDwonStorageUtils;
import cn.calsavia.easyfm.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 类功能简述<br/>
 * 负责任务调度管理和任务的操作接口提供
 * 管理对下载任务队列，线程数量的合理管理
 */
public class BitterDownloadControl extends Thread {

    private static final String TAG =BitterDownloadControl.class.getSimpleName();

    /**
     * 任务列表允许的最大任务数量
     */
    private static final int MAX_TASK_COUNT = 100;
    /**
     * 下载服务最大开启的下载线程数
     */
    private static final int MAX_DOWNLOAD_THREAD_COUNT = 3;

    private Context mContext;

    /**
     * 任务列表
     */
    private TaskQueue mTaskQueue;

    private BitterDownloadDao mDao;
    /**
     * 下载中的任务数目
     */
    private List<BitterDownloadTask> mDownloadingTasks;
    /**
     * 暂停下载的任务数目
     */
    private List<BitterDownloadTask> mPausedTasks;

    /**
     * 线程标记
     */
    private boolean isRunning =false;

    public BitterDownloadControl(Context context) {
        mContext = context;
        mDao = new BitterDownloadDao(context);
        mTaskQueue = new TaskQueue();
        // Synchronized lists because the worker loop, task callbacks and caller threads all read
        // and change them.
        mDownloadingTasks = Collections.synchronizedList(new ArrayList<BitterDownloadTask>());
        mPausedTasks = Collections.synchronizedList(new ArrayList<BitterDownloadTask>());

        try {//创建缓存目录
            // Creates the download directory up front; a failure is only printed, and tasks are
            // still accepted afterwards.
            BitterDwonStorageUtils.mkdir();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void run() {

        super.run();
        while (isRunning) {

            // poll blocks until a slot and a task are both available, so task is not null here.
            BitterDownloadTask task = mTaskQueue.poll();
            // Added before execute so the downloading count already includes it and completeTask
            // or errorTask, which act only on tasks in this list, will find it.
            mDownloadingTasks.add(task);
            task.execute();
        }
    }

    private BitterDownloadTask newDownloadTask(String url, String filename) throws MalformedURLException {

        BitterDownloadTask task = null;
        BitterDownloadTask.DownloadTaskListener taskListener = new BitterDownloadTask.DownloadTaskListener() {

            // Called on each progress report: saves the downloaded size under the URL in the DAO,
            // then broadcasts type 0 with the percent as a string in "process_progress".
            public void updateProgress(BitterDownloadTask task) {
                Intent updateIntent = new Intent("cn.cri.easyfm.DOWNLOAD_ACTION");
                updateIntent.putExtra("type", 0);

                long progress = task.getDownloadPercent();
                //关键代码，保存下载的进度
                mDao.updateCurrentSizeByUrl(task.getUrl(),task.getDownloadSize());

                updateIntent.putExtra("process_progress",String.valueOf(progress));
                updateIntent.putExtra("url", task.getUrl());

                mContext.sendBroadcast(updateIntent);
            }

            // A finished download goes through completeTask with type 1; errors go to errorTask,
            // which broadcasts type 6.
            public void finishDownload(BitterDownloadTask task) {
                completeTask(task,
                        1);
            }

            public void errorDownload(BitterDownloadTask task,
                                      Throwable error) {
                errorTask(task,error);
            }

        };
        // Every task writes under FILE_ROOT.
        task = new BitterDownloadTask(mContext,url,filename, BitterDwonStorageUtils.FILE_ROOT, taskListener);

        return task;
    }

    public void addTask(String url,String filename) {

        // Checks run in order: card present, card writable, then the count across queue,
        // downloading and paused lists; each failure shows a toast and adds nothing, so with 100
        // tasks already held a new one is rejected.
        if (!BitterDwonStorageUtils.isSDCardPresent()) {
            CommonUtils.toast_Activity(mContext,"未发现SD卡");
            return;
        }

        if (!BitterDwonStorageUtils.isSdCardWrittenable()) {
            CommonUtils.toast_Activity(mContext,"SD卡不能读写");
            return;
        }

        int taskCount = getTotalTaskCount();
        if (taskCount >= MAX_TASK_COUNT) {
            CommonUtils.toast_Activity(mContext,"任务列表已满");
            return;
        }

        try {
            BitterDownloadTask task = newDownloadTask(url, filename);
            addTask(task);
        } catch (MalformedURLException e) {
            // A malformed URL is only logged; no broadcast or toast is sent.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void addTask(BitterDownloadTask task) {

        // Type 5 is broadcast before the task enters the queue, so receivers see it as waiting.
        waitTask(task);

        mTaskQueue.offer(task);
        // The worker is started only when the thread is not alive; later adds just feed the queue
        // that the running loop drains.
        if (!isAlive()) {
            this.isRunning = true;
            start();
        }
    }

    public void pauseTask(String url,String filename) {

        // Only downloading tasks are searched, so a queued task with this URL is left in place;
        // the first match wins.
        for (int i = 0; i < mDownloadingTasks.size(); i++) {
            BitterDownloadTask task = mDownloadingTasks.get(i);

            if (task != null && task.getUrl().equals(url)) {
                pauseTask(task,filename);
                break;
            }

        }
    }

    /**
     * 类功能简述<br/>
     * 暂停下载，并为该地址新建一个任务放入暂停列表
     */
    private void pauseTask(BitterDownloadTask task,String filename) {
        if (task != null) {
            // The paused task leaves the downloading list and a new task for the same URL and file
            // name goes into the paused list, so continueTask later queues an object that has
            // never been executed. Because it is already out of the downloading list, a later
            // completeTask or errorTask for the old task sends nothing.
            task.pause();

            try {
                String url = task.getUrl();
                mDownloadingTasks.remove(task);
                BitterDownloadTask newTask = newDownloadTask(url,
                        filename);
                mPausedTasks.add(newTask);

            } catch (MalformedURLException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    public void deleteTask(String url) {

        // 需要注意的是：删除时，即有可能删除正在下载的任务，也有可能删除的是暂停的任务

        // 1.先查找正在下载的任务列表
        for (int i = 0; i < mDownloadingTasks.size(); i++) {

            BitterDownloadTask task = mDownloadingTasks.get(i);
            // The local file is removed only for a downloading task; its path is FILE_ROOT plus a
            // name taken from the URL.
            if (task != null && task.getUrl().equals(url)) {
                // 1.1 删除本地文件
                File file = new File(BitterDwonStorageUtils.FILE_ROOT
                        + BitterDwonNetworkUtils.getFileNameFromUrl(task.getUrl()));
                if (file.exists()) {
                    file.delete();
                }
                // 1.2 停止正在下载的任务
                task.delete();
                // Removes the task from the downloading list and broadcasts type 3.
                completeTask(task, 3);
                break;
            }
        }

        // 2.查找需要下载的任务列表
        for (int i = 0; i < mTaskQueue.size(); i++) {

            BitterDownloadTask task = mTaskQueue.get(i);
            if (task != null && task.getUrl().equals(url)) {
                // 2.1 从队列中删除
                mTaskQueue.remove(task);
                break;
            }
        }

        // 3.查找暂停的下载的任务列表
        for (int i = 0; i < mPausedTasks.size(); i++) {

            BitterDownloadTask task = mPausedTasks.get(i);
            if (task != null && task.getUrl().equals(url)) {
                // 3.1 从暂停队列中删除
                mPausedTasks.remove(task);
                break;
            }
        }

    }

    /**
     * Broadcasts type 5 with the URL so receivers can show the task as waiting.
     */
    private void waitTask(BitterDownloadTask task) {
        Intent nofityIntent = new Intent(
                "cn.cri.easyfm.DOWNLOAD_ACTION");
        nofityIntent.putExtra("type",
                5);
        nofityIntent.putExtra("url", task.getUrl());
        mContext.sendBroadcast(nofityIntent);
    }

    /**
     * @param task
     * @param taskCompleteType 任务的状态类型
     *                 如果删除任务状态为3
     *                 如果下载完成状态为1
     */
    private void completeTask(BitterDownloadTask task, int taskCompleteType) {
        // 1.请理任务列表中的任务
        // 2.进行广播发送通知更新UI
        if (mDownloadingTasks.contains(task)) {
            // Only runs when the task is still in the downloading list, so a task already removed,
            // for example by pause, causes no broadcast.
            mDownloadingTasks.remove(task);

            Intent nofityIntent = new Intent("cn.cri.easyfm.DOWNLOAD_ACTION");
            nofityIntent.putExtra("type",taskCompleteType);
            nofityIntent.putExtra("url", task.getUrl());
            mContext.sendBroadcast(nofityIntent);
        }
    }

    /**
     * 类功能简述<br/>
     * 下载出现了错误，也算完成了
     */
    private void errorTask(BitterDownloadTask task,Throwable error) {
        // 1.请理任务列表中的任务
        // 2.进行广播发送通知更新UI
        if (mDownloadingTasks.contains(task)) {
            mDownloadingTasks.remove(task);

            Intent errorIntent = new Intent("cn.cri.easyfm.DOWNLOAD_ACTION");
            errorIntent.putExtra("type", 6);
            // "error_info" is put only when an error object is given, so receivers must allow it
            // to be absent.
            if (error != null){
                errorIntent.putExtra("error_info", error.getMessage());
            }
            errorIntent.putExtra("url", task.getUrl());
            mContext.sendBroadcast(errorIntent);
        }
    }

    public void continueTask(String url) {
        // The size is read once; the loop breaks right after the removal, so the stale size is
        // never used after the list changes.
        for (int i = 0, size = mPausedTasks.size(); i < size; i++) {

            BitterDownloadTask task = mPausedTasks.get(i);
            if (task != null && task.getUrl().equals(url)) {
                continueTask(task);
                break;
            }

        }
    }

    private void continueTask(BitterDownloadTask task) {
        if (task != null) {
            // Moves the task from the paused list to the waiting queue; the worker runs it when a
            // slot frees, and no type 5 broadcast is sent on this path.
            mPausedTasks.remove(task);
            mTaskQueue.offer(task);
        }
    }

    /**
     * 类功能简述<br/>
     * 得到总的任务状态的数目
     */
    private int getTotalTaskCount() {
        // Counts all three places; addTask compares this sum with the limit of 100.
        return mTaskQueue.size() + mDownloadingTasks.size()
                + mPausedTasks.size();
    }

    /**
     * 任务队列，控制开启的线程最大为3
     */
    class TaskQueue {

        /**
         * A LinkedList so get can reach an element by index.
         */
        private Queue<BitterDownloadTask> taskQueue = new LinkedList<BitterDownloadTask>();

        public TaskQueue() {
            super();
        }

        public synchronized void offer(BitterDownloadTask task) {
            taskQueue.offer(task);
        }

        public BitterDownloadTask poll() {
            // 1. 检查当前正在下载的任务数目是否超过了最大任务数量
            // 1.1 当前正在执行的任务的数量小于最大线程数，则返回任务下载任务
            // 1.2 当前正在执行的任务的数量大于或等于最大线程数，则等待其他的任务执行完成
            while (true) {
                // The downloading count is read outside the lock, then the head is taken under it;
                // if 3 are downloading or the queue is empty it sleeps one second and retries.
                // Example: 3 running, one finishes and the list drops to 2, so the next pass
                // returns the head, up to about a second later.
                if (mDownloadingTasks.size() < MAX_DOWNLOAD_THREAD_COUNT) {
                    BitterDownloadTask task;
                    synchronized (this) {
                        task = taskQueue.poll();
                    }
                    if (task != null) {

                        return task;
                    }
                }
                // 2.等待其他任务
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public synchronized BitterDownloadTask get(int position) {

            // Returns null for a position at or past the end instead of throwing; the cast holds
            // because the field is created as a LinkedList.
            return position >= size()
                    ? null
                    : ((LinkedList<BitterDownloadTask>) taskQueue).get(position);
        }

        public synchronized int size() {
            return taskQueue.size();
        }

        public boolean remove(int position) {
            // Looks up and then removes by object; the two steps take the lock separately.
            return taskQueue.remove(get(position));
        }

        public synchronized boolean remove(BitterDownloadTask task) {
            return taskQueue.remove(task);
        }
    }

}
