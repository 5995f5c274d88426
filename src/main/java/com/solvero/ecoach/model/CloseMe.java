package com.solvero.ecoach.model;

import android.app.Activity;

import java.util.LinkedList;

public class CloseMe {

	private CloseMe() {

	}

	private static CloseMe instance = null;

	public static CloseMe getInstance() {
		if (instance == null) {
			instance = new CloseMe();
			// The list exists only after the first getInstance call, and every method below
			// dereferences it.
			acys = new LinkedList<Activity>();
		}
		return instance;
	}

	private static LinkedList<Activity> acys ;

	/** 添加Activity */
	public void Add(Activity activity) {
		acys.add(activity);
	}


	public Activity currentActivity(){
		// Throws NoSuchElementException when no activity is held.
		return acys.getLast();
	}
	/** 删除 */
	public void Remove(Activity activity) {
		if (activity != null) {
			acys.remove(activity);
		}
	}

	/***
	 * 结束所有activity
	 */
	public void finishAllActivity() {
		int size = acys.size();
		for (int i = 0; i < size; i++) {
			if (null != acys.get(i)) {
				acys.get(i).finish();
			}
		}
		acys.clear();
	}

	/** 关闭所有Activity */
	public void Close() {
		while (acys.size() != 0) {
			Activity activity = acys.poll();
			// Activities already finishing are dropped without a second finish call.
			if (!activity.isFinishing()) {
				activity.finish();
			}

		}
	}
}
