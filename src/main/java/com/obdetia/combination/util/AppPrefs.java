/*
 * Stores app settings and per-book, per-user progress as key/value pairs in one private
 * SharedPreferences file, through static getter and setter pairs. Each getter supplies the default
 * it returns when its key was never written. Each setter commits synchronously before returning.
 * Many keys join a fixed prefix or suffix with a book id, user id or version, so the matching
 * getter and setter must receive the same id. Several entries hold comma-joined id lists that grow
 * by reading the stored string and appending to it.
 */
package com.obdetia.combination.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obdetia.combination.app.App;
import com.obdetia.combination.model.Settings2;

final public class AppPrefs {
	private static AppPrefs instance;

	/**
	 * Looks up the "default" file through App.getInstance() on every call, so App.getInstance()
	 * must already return a usable context before any method here runs. MODE_PRIVATE limits the
	 * file to this app.
	 */
	private static SharedPreferences getPrefs() {
		return App.getInstance().getSharedPreferences("default",
				Context.MODE_PRIVATE);
	}

	/**
	 * Creates the AppPrefs object on the first call and returns that same object afterwards. The
	 * class has no instance fields, so calling the static methods directly gives the same results.
	 */
	public static AppPrefs getInstance() {
		if (instance == null) {
			instance = new AppPrefs();
		}
		return instance;
	}

	public static void setIfReadKetang() {
		// commit() writes the change before returning, and its boolean result is ignored here and
		// in every other setter in this class.
		getPrefs().edit().putBoolean("if_readketang", true).commit();
	}

	public static void setFirstIn101Done() {
		getPrefs().edit().putBoolean("iffirstin_101", false).commit();
	}

	public static boolean isFirstIn101() {
		// Reads true until setFirstIn101Done stores false, so the first-run state needs no initial
		// write.
		return getPrefs().getBoolean("iffirstin_101", true);
	}

	public static void setActiveLevel(String killIndex) {
		getPrefs().edit().putString("active_level", killIndex).commit();
	}

	public static String getActiveLevel() {
		return getPrefs().getString("active_level", "");
	}

	/**
	 * Pairs with getBooleanByKey. A key can only be set to true here and reads false until then,
	 * so it works as a one-way flag.
	 */
	public static void setBooleanByKey(String key) {
		getPrefs().edit().putBoolean(key, true).commit();
	}

	public static boolean getBooleanByKey(String key) {
		return getPrefs().getBoolean(key, false);
	}

	public static void setNotice130() {
		getPrefs().edit().putBoolean("notice_1.3.00", true).commit();
	}

	public static boolean isNotice130() {
		return getPrefs().getBoolean("notice_1.3.00", false);
	}

	public static boolean isSysMsg101() {
		return getPrefs().getBoolean("sysmsg_101", false);
	}

	public static void setSysMsg101() {
		getPrefs().edit().putBoolean("sysmsg_101", true).commit();
	}

	public static void setLocked(String version, boolean is) {
		getPrefs().edit().putBoolean("is_locked_" + version, is).commit();
	}

	public static boolean isLocked(String version) {
		// Each version counts as locked (true) until setLocked stores false for that exact version
		// string, e.g. version "2" uses key "is_locked_2".
		return getPrefs().getBoolean("is_locked_" + version, true);
	}

	public static void setJustShare(boolean isJustShare) {
		getPrefs().edit().putBoolean("just_share", isJustShare).commit();
	}

	public static boolean isJustShare() {
		return getPrefs().getBoolean("just_share", false);
	}

	public static void setForceUpdate(boolean isForceUpdate, String version) {
		getPrefs().edit()
				.putBoolean("force_update_" + version, isForceUpdate).commit();
	}

	public static boolean isForceUpdate(String version) {
		// The force-update flag is kept per version string and reads false for any version that
		// was never stored.
		return getPrefs().getBoolean("force_update_" + version, false);
	}

	public static void setUser(Settings2 user) {
		// A null user stores an empty string instead of removing the key, and getUser maps both
		// that value and an absent key back to null.
		if (user == null) {
			getPrefs().edit().putString("user", "").commit();
		} else {
			String json = JsonUtil.toJson(user);
			getPrefs().edit().putString("user", json).commit();
		}
	}

	public static Settings2 getUser() {
		// Reads with a null default so that TextUtils.isEmpty covers a missing key and a cleared
		// "" alike; any other value is parsed by JsonUtil into a Settings2.
		String json = getPrefs().getString("user", null);
		if (!TextUtils.isEmpty(json)) {
			return JsonUtil.fromJson(json, Settings2.class);
		} else {
			return null;
		}
	}

	public static void setLoginType(int type) {
		getPrefs().edit().putInt("login_type", type).commit();
	}

	public static int getLoginType() {
		// Returns -1 when no login type has been saved.
		return getPrefs().getInt("login_type", -1);
	}

	public static void setReadRecordScore(String bookId, String score) {
		// The book id is prefixed with no separator, e.g. book "12" uses key "12readrecord_score".
		// The xml-file, tags and last-tag keys are built the same way.
		getPrefs().edit().putString(bookId + "readrecord_score", score)
				.commit();
	}

	public static String getReadRecordScore(String bookId) {
		return getPrefs().getString(bookId + "readrecord_score", "");
	}

	public static void setServiceVersionInfo(String info) {
		getPrefs().edit().putString("service_version_info", info).commit();
	}

	public static String getServiceVersionInfo() {
		return getPrefs().getString("service_version_info", "");
	}

	public static void setPlayMode(int PlayMode, String user) {
		// Kept per user under "play_mode_" plus the user string, and a user with no stored mode
		// reads 0.
		getPrefs().edit().putInt("play_mode_" + user, PlayMode).commit();
	}

	public static int getPlayMode(String user) {
		return getPrefs().getInt("play_mode_" + user, 0);
	}

	public static void setXmlFile(String bookId, String path) {
		getPrefs().edit().putString(bookId + "xmlfile", path).commit();
	}

	public static void setQuizXmlFile(String bookId, String path) {
		getPrefs().edit().putString(bookId + "quizxmlfile", path).commit();
	}

	public static void setSaveUserReadRecord(String str) {
		getPrefs().edit().putString("saveUserReadRecord", str).commit();
	}

	public static String getSaveUserReadRecord() {
		return getPrefs().getString("saveUserReadRecord", "");
	}

	public static void setSaveUserQuizRecord(String str) {
		getPrefs().edit().putString("saveUserQuizRecord", str).commit();
	}

	public static String getSaveUserQuizRecord() {
		return getPrefs().getString("saveUserQuizRecord", "");
	}

	public static void setOfflineReadNum(int num) {
		getPrefs().edit().putInt("offlin_read_num", num).commit();
	}

	public static int getOfflineReadNum() {
		// This counter is global and defaults to 0, while the exercise counter below is kept per
		// book id.
		return getPrefs().getInt("offlin_read_num", 0);
	}

	public static void setOfflineExerciseNum(String bookId, int num) {
		getPrefs().edit().putInt("offlin_exercise_num_" + bookId, num).commit();
	}

	public static int getOfflineExerciseNum(String bookId) {
		return getPrefs().getInt("offlin_exercise_num_" + bookId, 0);
	}

	public static void setBookType(String bookId, String userID, String type) {
		getPrefs().edit()
				.putString("book_type_" + bookId + "_" + userID, type).commit();
	}

	public static String getBookType(String bookId, String userID) {
		// Joins book and user with underscores, e.g. book "5" and user "9" give "book_type_5_9".
		// Returns "-1" when no type was stored.
		return getPrefs().getString("book_type_" + bookId + "_" + userID, "-1");
	}

	/**
	 * Appends bookId to the user's comma-separated list: an empty list becomes "7", then adding
	 * "9" gives "7,9". No check is made for an id that is already present, so adding "7" again
	 * yields "7,9,7". The read, the append and the write happen as separate steps.
	 */
	public static void addReadedBookId(String user, String bookId) {
		StringBuilder s = new StringBuilder();
		String aa = getReadedBookIds(user);
		if (aa == null || aa.equals("")) {
			s.append(bookId);
		} else {
			s.append(aa);
			s.append(",");
			s.append(bookId);
		}
		getPrefs().edit().putString("readed_book_id_" + user, s.toString())
				.commit();
	}

	public static String getReadedBookIds(String user) {
		return getPrefs().getString("readed_book_id_" + user, "");
	}

	/**
	 * Uses the same append scheme as addReadedBookId, but under one key that is not tied to a
	 * user; addRecordedBookId works the same way.
	 */
	public static void addExercisedBookId(String bookId) {
		StringBuilder s = new StringBuilder();
		String aa = getExercisedBookId();
		if (aa == null || aa.equals("")) {
			s.append(bookId);
		} else {
			s.append(aa);
			s.append(",");
			s.append(bookId);
		}
		getPrefs().edit().putString("exercised_book_id", s.toString())
				.commit();
	}

	public static String getExercisedBookId() {
		return getPrefs().getString("exercised_book_id", "");
	}

	public static void addRecordedBookId(String bookId) {
		StringBuilder s = new StringBuilder();
		String aa = getRecordedBookId();
		if (aa == null || aa.equals("")) {
			s.append(bookId);
		} else {
			s.append(aa);
			s.append(",");
			s.append(bookId);
		}
		getPrefs().edit().putString("recorded_book_id", s.toString()).commit();
	}

	public static String getRecordedBookId() {
		return getPrefs().getString("recorded_book_id", "");
	}

	/**
	 * Builds the per-user loop list by appending, while setLoopBookId below replaces the whole
	 * comma-joined string stored at the same key.
	 */
	public static void addLoopBookId(String bookId, String user) {
		StringBuilder s = new StringBuilder();
		String aa = getLoopBookId(user);
		if (aa == null || aa.equals("")) {
			s.append(bookId);
		} else {
			s.append(aa);
			s.append(",");
			s.append(bookId);
		}
		getPrefs().edit().putString("loop_book_id_" + user, s.toString())
				.commit();
	}

	public static String getLoopBookId(String user) {
		return getPrefs().getString("loop_book_id_" + user, "");
	}

	public static void setLoopBookId(String user, String str) {
		getPrefs().edit().putString("loop_book_id_" + user, str).commit();
	}

	/**
	 * Stored under its own per-user key, so writing here leaves the list returned by getLoopBookId
	 * unchanged.
	 */
	public static void setTempRemovedLoopBookId(String user, String str) {
		getPrefs().edit().putString("tempremoed_loop_book_id_" + user, str)
				.commit();
	}

	public static String getTempRemovedLoopBookId(String user) {
		return getPrefs().getString("tempremoed_loop_book_id_" + user, "");
	}

	public static void addFinishedBookId(String bookId, String user) {
		StringBuilder s = new StringBuilder();
		String aa = getFinishedBookId(user);
		if (aa == null || aa.equals("")) {
			s.append(bookId);
		} else {
			s.append(aa);
			s.append(",");
			s.append(bookId);
		}
		getPrefs().edit().putString("finished_book_id_" + user, s.toString())
				.commit();
	}

	public static String getFinishedBookId(String user) {
		return getPrefs().getString("finished_book_id_" + user, "");
	}

	/**
	 * The system, class and active message boxes each keep one id string per user, and a user with
	 * no stored id reads "".
	 */
	public static void setMessageBoxSystem(String id, String userId) {
		getPrefs().edit().putString("message_box_system_" + userId, id)
				.commit();
	}

	public static String getMessageBoxSystem(String userId) {
		return getPrefs().getString("message_box_system_" + userId, "");
	}

	public static void setMessageBoxClass(String id, String userId) {
		getPrefs().edit().putString("message_box_class_" + userId, id)
				.commit();
	}

	public static String getMessageBoxClass(String userId) {
		return getPrefs().getString("message_box_class_" + userId, "");
	}

	public static void setMessageBoxActive(String id, String userId) {
		getPrefs().edit().putString("message_box_active_" + userId, id)
				.commit();
	}

	public static String getMessageBoxActive(String userId) {
		return getPrefs().getString("message_box_active_" + userId, "");
	}

	public static void setTags(String bookId, String tag) {
		getPrefs().edit().putString(bookId + "tags", tag).commit();
	}

	public static String getTags(String bookId) {
		return getPrefs().getString(bookId + "tags", "");
	}

	public static void setLastTag(String bookId, String tag) {
		getPrefs().edit().putString(bookId + "last_tag", tag).commit();
	}

	public static String getLastTag(String bookId) {
		return getPrefs().getString(bookId + "last_tag", "");
	}

	public static void setCommitReadLog(int num) {
		getPrefs().edit().putInt("if_commit_readlog", num).commit();
	}

	public static int getCommitReadLog() {
		return getPrefs().getInt("if_commit_readlog", 0);
	}

	public static void setJcId(int jcId) {
		getPrefs().edit().putInt("jc_id", jcId).commit();
	}

	public static int getJcId() {
		return getPrefs().getInt("jc_id", -1);
	}

	public static float getRatio() {
		// Defaults to 1 when no ratio was stored.
		return getPrefs().getFloat("ratio", 1);
	}

	public static void setRatio(float ratio) {
		getPrefs().edit().putFloat("ratio", ratio).commit();
	}

	public static void setDownId(String downId, String userId) {
		// The down and up ids are stored per user and read "" for a user with no stored value.
		getPrefs().edit().putString("down_id_" + userId, downId).commit();
	}

	public static String getDownId(String userId) {
		return getPrefs().getString("down_id_" + userId, "");
	}

	public static void setUpId(String upId, String userId) {
		getPrefs().edit().putString("up_id_" + userId, upId).commit();
	}

	public static String getUpId(String userId) {
		return getPrefs().getString("up_id_" + userId, "");
	}

	public static void setSendError(boolean error) {
		getPrefs().edit().putBoolean("send_error", error).commit();
	}

	public static boolean isSendError() {
		// Both error flags, this one and in_error, default to true until a setter stores false.
		return getPrefs().getBoolean("send_error", true);
	}

	public static void setInError(boolean error) {
		getPrefs().edit().putBoolean("in_error", error).commit();
	}

	public static boolean isInError() {
		return getPrefs().getBoolean("in_error", true);
	}

	public static void setRobot(String bookId, String value) {
		getPrefs().edit().putString("robot_" + bookId, value).commit();
	}

	public static String getRobot(String bookId) {
		return getPrefs().getString("robot_" + bookId, "");
	}

	public static void setRecordTime(int time) {
		getPrefs().edit().putInt("record_time", time).commit();
	}

	public static int getRecordTime() {
		return getPrefs().getInt("record_time", 0);
	}

	public static void setForgetPwdStep(int step) {
		getPrefs().edit().putInt("fogetpwd_step", step).commit();
	}

	public static int getForgetPwdStep() {
		// Defaults to step 1 when no step was stored.
		return getPrefs().getInt("fogetpwd_step", 1);
	}

	public static void setHasRememberPlayIndex(String bookId, boolean value) {
		getPrefs().edit().putBoolean("is_hasrememberplayindex_" + bookId, value)
				.commit();
	}

	public static boolean isHasRememberPlayIndex(String bookId) {
		// The flag is kept per book and reads false until it is set.
		return getPrefs().getBoolean("is_hasrememberplayindex_" + bookId, false);
	}

	public static void setLevel(String level) {
		getPrefs().edit().putString("level", level).commit();
	}

	/**
	 * Unlike the other getters, this one returns a default supplied by the caller when "level" is
	 * unset.
	 */
	public static String getLevel(String defValue) {
		return getPrefs().getString("level", defValue);
	}
}
