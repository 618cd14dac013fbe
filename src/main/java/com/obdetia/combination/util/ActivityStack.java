/*
 * Keeps one process-wide list of activities with the newest at the head. push adds to the front,
 * remove drops the first equal entry, and finishAll calls finish on each entry and then empties
 * the list. Iteration and toString walk the live list from newest to oldest.
 */
package com.obdetia.combination.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class ActivityStack implements Iterable<Activity> {

	private static ActivityStack instance = null;

	private ActivityStack() {
	}

	/**
	 * Synchronized on the class, so two first callers cannot create two instances.
	 */
	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	private LinkedList<Activity> activities = new LinkedList<Activity>();

	public final void push(Activity activity) {
		synchronized (instance) {
			activities.addFirst(activity);
		}
	}

	public final void finishAll() {
		// Finishes from a snapshot, so changes made to the list while finishing do not disturb the
		// loop; null entries are skipped.
		ArrayList<Activity> copy = new ArrayList<Activity>(activities);
		for (int i = 0, l = copy.size(); i < l; i++)
			if (copy.get(i) != null)
				copy.get(i).finish();
		activities.clear();
	}

	/**
	 * Remove an Activity from the stack.
	 * 
	 * @param activity
	 * @return false if the activity is not in stack.
	 */
	public final boolean remove(Activity activity) {
		synchronized (instance) {
			for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
				// Compares with equals on each stored entry, so only the first match, the newest,
				// is removed.
				if (it.next().equals(activity)) {
					it.remove();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final Iterator<Activity> iterator() {
		return activities.iterator();
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("");
		for (Activity activity : activities) {
			sb.append(activity.getClass().getSimpleName()).append(" , ");
		}
		return sb.toString();
	}
}
