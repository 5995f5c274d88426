/*
 * Keeps one shared, insertion-ordered list of Activity objects so any caller can register,
 * unregister or finish them all at once.
 */
package com.solvero.ecoach.model;

import android.app.Activity;

import java.util.LinkedList;

public class CloseMe {

	private CloseMe() {

	}

	private static CloseMe instance = null;

	/**
	 * The private constructor makes this the only way in, and it creates the static list on first
	 * use, so every method below sees an initialised list.
	 */
	public static CloseMe getInstance() {
		if (instance == null) {
			instance = new CloseMe();
			activities = new LinkedList<Activity>();
		}
		return instance;
	}

	private static LinkedList<Activity> activities ;

	/** 添加Activity */
	public void Add(Activity activity) {
		activities.add(activity);
	}


	public Activity currentActivity(){
		// LinkedList.getLast throws NoSuchElementException when the list is empty.
		return activities.getLast();
	}
	/** 删除 */
	public void Remove(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
		}
	}

	/***
	 * 结束所有activity
	 */
	public void finishAllActivity() {
		int size = activities.size();
		for (int i = 0; i < size; i++) {
			if (null != activities.get(i)) {
				activities.get(i).finish();
			}
		}
		activities.clear();
	}

	/** 关闭所有Activity */
	public void Close() {
		while (activities.size() != 0) {
			Activity activity = activities.poll();
			if (!activity.isFinishing()) {
				activity.finish();
			}

		}
	}
}
