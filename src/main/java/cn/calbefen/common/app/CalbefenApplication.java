/*
 * Keeps one process-wide list of middleware pages so that all of them can be finished at once when
 * a result goes back to the game.
 */
package cn.calbefen.common.app;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * 记录中间件打开的页面，返回游戏时统一关闭
 */
public class CalbefenApplication {
	private static CalbefenApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static CalbefenApplication getInstance() {
		if (instance == null) {
			instance = new CalbefenApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭中间件的页面，结果交回游戏
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing drops the finished pages, so a later exit does not finish them again.
		activityList.clear();
	}
}
