/*
 * Data-only entry from a task's fsTaskDetail array, with zero and empty defaults.
 */
package com.raldelor.android.posprint.task;

/**
 * 打印任务的一次打印记录（打印任务 fsTaskDetail 中的 JSON 数组元素）。
 * status：1 无打印机，3 失败，4 成功，8 过期。
 */
public class PrintTaskDetailModel {
    public int status = 0;
    public int printNumber = 0;
    public String time = "";
}
