/*
 * Stand-in for the task library com.cn.task, written from the program's calls: how a GenericTask
 * ended.
 */
package com.cn.task;

public enum TaskResult {
	OK, FAILED, CANCELLED
}
