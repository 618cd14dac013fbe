/*
 * Collects app-wide lookup tables and process-wide state as static fields. These include category
 * and age filters, fixed id lists, resource ids for building a character from parts, score and
 * threshold tables, level images, login and share codes, and flags. Most fields are non-final
 * statics, so any class can change them and every reader sees the change. Their initial values
 * come back only when a new process starts. Even arrays behind final references can have their
 * contents changed.
 */
package com.obdetia.combination.constants;

import com.obdetia.combination.R;

public final class AppConstants {

	// 默认分类
	public static final String[] categories = { "全部", "Animals", "Biology",
			"Food", "School", "Work", "Plants", "Travel", "Adventure",
			"Art and Music", "Atmosphere and Weather", "Community", "Concept",
			"Culture and Religion", "Earth and Space", "Economics and Business",
			"Motion", "Events", "Friendship", "Geography", "Government",
			"Habits", "Health and Human Body", "History", "History and Government",
			"Home and Family", "Language Arts and Literature", "Math", "Matter",
			"People", "Places", "Sports and Games", "Technology",
			"Transportation", "Energy and Forces", "Colour", "Phonics",
			"Alphabet Book" };

	// 默认分类(年龄组)
	public static final String[] ageGroups = { "全部", "4岁", "5岁", "6岁", "7岁",
			"8岁", "9岁", "10岁", "11岁", "12岁", "13岁", "14岁", "15岁", "16岁" };

	/**
	 * A global switch that starts true; nothing in this class changes it.
	 */
	public static boolean enabledFlag = true;

	/**
	 * Eight course ids, twelve book ids and twelve lesson ids, all held as decimal strings rather
	 * than numbers.
	 */
	public static final String[] courseIds = { "90682", "90685", "90686",
			"97881", "90730", "97882", "90775", "97883" };
	public static final String[] bookIds = { "10201283", "10201302",
			"10201310", "10201317", "10201332", "10201333", "10201352",
			"10201359", "10201372", "10201373", "10201375", "10201376" };
	public static final String[] lessonIds = { "10232000", "10232001",
			"10232002", "10232003", "10232004", "10232005", "10232006",
			"10232007", "10232009", "10232010", "10232011", "10232012" };

	/**
	 * Starts as the empty string rather than null, so readers can call string methods on it unless
	 * some code assigns null.
	 */
	public static String currentQuery = "";

	/**
	 * Nine view ids; any code that indexes this array by position depends on this exact order.
	 */
	public static int[] characterPartIds = { R.id.ra_cc_head, R.id.ra_cc_eyes,
			R.id.ra_cc_chest, R.id.ra_cc_hands, R.id.ra_cc_legs,
			R.id.ra_cc_ears, R.id.ra_cc_mouth, R.id.ra_cc_mous, R.id.ra_cc_cap };
	/**
	 * Each sixteen-entry part array lists its two-digit suffixes with the second digit changing
	 * slowest, so suffix xy sits at index y*4+x; for example cc_head21 is at 1*4+2 = 6.
	 */
	public static int[] headImages = { R.drawable.cc_head00,
			R.drawable.cc_head10, R.drawable.cc_head20, R.drawable.cc_head30,
			R.drawable.cc_head01, R.drawable.cc_head11, R.drawable.cc_head21,
			R.drawable.cc_head31, R.drawable.cc_head02, R.drawable.cc_head12,
			R.drawable.cc_head22, R.drawable.cc_head32, R.drawable.cc_head03,
			R.drawable.cc_head13, R.drawable.cc_head23, R.drawable.cc_head33 };
	public static int[] eyeImages = { R.drawable.cc_eyes00,
			R.drawable.cc_eyes10, R.drawable.cc_eyes20, R.drawable.cc_eyes30,
			R.drawable.cc_eyes01, R.drawable.cc_eyes11, R.drawable.cc_eyes21,
			R.drawable.cc_eyes31, R.drawable.cc_eyes02, R.drawable.cc_eyes12,
			R.drawable.cc_eyes22, R.drawable.cc_eyes32, R.drawable.cc_eyes03,
			R.drawable.cc_eyes13, R.drawable.cc_eyes23, R.drawable.cc_eyes33 };
	public static int[] chestImages = { R.drawable.cc_chest00,
			R.drawable.cc_chest10, R.drawable.cc_chest20, R.drawable.cc_chest30,
			R.drawable.cc_chest01, R.drawable.cc_chest11, R.drawable.cc_chest21,
			R.drawable.cc_chest31, R.drawable.cc_chest02, R.drawable.cc_chest12,
			R.drawable.cc_chest22, R.drawable.cc_chest32, R.drawable.cc_chest03,
			R.drawable.cc_chest13, R.drawable.cc_chest23, R.drawable.cc_chest33 };
	public static int[] handImages = { R.drawable.cc_hand00,
			R.drawable.cc_hand10, R.drawable.cc_hand20, R.drawable.cc_hand30,
			R.drawable.cc_hand01, R.drawable.cc_hand11, R.drawable.cc_hand21,
			R.drawable.cc_hand31, R.drawable.cc_hand02, R.drawable.cc_hand12,
			R.drawable.cc_hand22, R.drawable.cc_hand32, R.drawable.cc_hand03,
			R.drawable.cc_hand13, R.drawable.cc_hand23, R.drawable.cc_hand33 };
	public static int[] legImages = { R.drawable.cc_legs00, R.drawable.cc_legs10,
			R.drawable.cc_legs20, R.drawable.cc_legs30, R.drawable.cc_legs01,
			R.drawable.cc_legs11, R.drawable.cc_legs21, R.drawable.cc_legs31,
			R.drawable.cc_legs02, R.drawable.cc_legs12, R.drawable.cc_legs22,
			R.drawable.cc_legs32, R.drawable.cc_legs03, R.drawable.cc_legs13,
			R.drawable.cc_legs23, R.drawable.cc_legs33 };
	public static int[] earImages = { R.drawable.cc_ears00, R.drawable.cc_ears10,
			R.drawable.cc_ears20, R.drawable.cc_ears30, R.drawable.cc_ears01,
			R.drawable.cc_ears11, R.drawable.cc_ears21, R.drawable.cc_ears31,
			R.drawable.cc_ears02, R.drawable.cc_ears12, R.drawable.cc_ears22,
			R.drawable.cc_ears32, R.drawable.cc_ears03, R.drawable.cc_ears13,
			R.drawable.cc_ears23, R.drawable.cc_ears33 };
	/**
	 * Unlike the other sixteen-entry arrays, mouth suffixes have the first digit changing slowest,
	 * so suffix xy sits at index x*4+y; cc_mouth21 is at 2*4+1 = 9.
	 */
	public static int[] mouthImages = { R.drawable.cc_mouth00,
			R.drawable.cc_mouth01, R.drawable.cc_mouth02, R.drawable.cc_mouth03,
			R.drawable.cc_mouth10, R.drawable.cc_mouth11, R.drawable.cc_mouth12,
			R.drawable.cc_mouth13, R.drawable.cc_mouth20, R.drawable.cc_mouth21,
			R.drawable.cc_mouth22, R.drawable.cc_mouth23, R.drawable.cc_mouth30,
			R.drawable.cc_mouth31, R.drawable.cc_mouth32, R.drawable.cc_mouth33 };
	/**
	 * Hair has six entries and hats seven, each with a single changing digit that equals its
	 * index, e.g. cc_hat40 at index 4.
	 */
	public static int[] hairImages = { R.drawable.cc_hair00,
			R.drawable.cc_hair10, R.drawable.cc_hair20, R.drawable.cc_hair30,
			R.drawable.cc_hair40, R.drawable.cc_hair50 };
	public static int[] hatImages = { R.drawable.cc_hat00, R.drawable.cc_hat10,
			R.drawable.cc_hat20, R.drawable.cc_hat30, R.drawable.cc_hat40,R.drawable.cc_hat50,
			R.drawable.cc_hat60 };

	/**
	 * There are seven score tables of sixteen entries each. Each begins with four zeros, and no
	 * table ever decreases from one entry to the next.
	 */
	public static int[] levelScoreTableA = { 0, 0, 0, 0, 30, 40, 50, 50, 50, 80,
			100, 150, 200, 200, 400, 500 };

	public static int[] levelScoreTableB = { 0, 0, 0, 0, 15, 15, 20, 30, 30, 30,
			40, 45, 200, 200, 280, 300 };

	public static int[] levelScoreTableC = { 0, 0, 0, 0, 35, 35, 40, 40, 50, 55,
			60, 80, 320, 320, 420, 480 };

	public static int[] levelScoreTableD = { 0, 0, 0, 0, 20, 20, 35, 40, 80, 80,
			90, 120, 130, 130, 150, 200 };

	public static int[] levelScoreTableE = { 0, 0, 0, 0, 30, 30, 40, 50, 120,
			120, 140, 150, 160, 160, 200, 250 };

	public static int[] levelScoreTableF = { 0, 0, 0, 0, 18, 18, 20, 25, 30, 30,
			35, 35, 40, 40, 50, 55 };

	public static int[] levelScoreTableG = { 0, 0, 0, 0, 20, 20, 30, 35, 35, 35,
			40, 45, 50, 50, 55, 55 };

	/**
	 * Six strictly increasing values; starThresholds has seven and ends with 0, so a loop over
	 * both must use each array's own length.
	 */
	public static int[] stageUnlockPoints = { 15, 25, 40, 50, 60, 120 };
	public static int[] starThresholds = { 50, 50, 50, 50, 100, 100, 0 };

	/**
	 * These non-final ints 1 to 5 are not compile-time constants, unlike the LOGIN_TYPE values
	 * below, so they cannot serve as switch case labels.
	 */
	public static int modeOne = 1;
	public static int modeTwo = 2;
	public static int modeThree = 3;
	public static int modeFour = 4;
	public static int modeFive = 5;

	/**
	 * Process-wide flags that start false; they are not persisted, so each new process starts from
	 * these values again.
	 */
	public static boolean isPaused = false;
	public static boolean isLocked = false;
	public static boolean isMuted = false;

	public static boolean isDebug = false;

	public static String appKey = "YOUR_WECHAT_APP_ID";

	/**
	 * Twenty-seven keys, aa followed by a to z, in the same order as levelImages, so index i of
	 * each shares the letter in its name; index 2 holds b and level_b1.
	 */
	public static String[] letterKeys = { "aa", "a", "b", "c", "d", "e", "f",
			"g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
			"t", "u", "v", "w", "x", "y", "z" };
	public static int[] levelImages = { R.drawable.level_aa1,
			R.drawable.level_a1, R.drawable.level_b1, R.drawable.level_c1,
			R.drawable.level_d1, R.drawable.level_e1, R.drawable.level_f1,
			R.drawable.level_g1, R.drawable.level_h1, R.drawable.level_i1,
			R.drawable.level_j1, R.drawable.level_k1, R.drawable.level_l1,
			R.drawable.level_m1, R.drawable.level_n1, R.drawable.level_o1,
			R.drawable.level_p1, R.drawable.level_q1, R.drawable.level_r1,
			R.drawable.level_s1, R.drawable.level_t1, R.drawable.level_u1,
			R.drawable.level_v1, R.drawable.level_w1, R.drawable.level_x1,
			R.drawable.level_y1, R.drawable.level_z1 };
	/**
	 * Another non-persisted flag, false until some code sets it.
	 */
	public static boolean isReady = false;

	/**
	 * Login types saved by LoginActivity; the social ones match modeOne (QQ), modeTwo (WeChat)
	 * and modeThree (Sina), which the sign-out code compares against.
	 */
	public static final int LOGIN_TYPE_PHONE = 0;
	public static final int LOGIN_TYPE_QQ = 1;
	public static final int LOGIN_TYPE_WECHAT = 2;
	public static final int LOGIN_TYPE_SINA = 3;

	// Share targets of the recording screen; 0 means none chosen
	public static final int REQUEST_PUSHACTIVITY_QQ_FLAG = 1;
	/**
	 * These share codes differ from the login codes: SINA is 2 here but 3 as a login type, and
	 * WEIXIN is 3 here while WECHAT is 2, so the two sets must not be mixed.
	 */
	public static final int REQUEST_PUSHACTIVITY_SINA_FLAG = 2;
	public static final int REQUEST_PUSHACTIVITY_WEIXIN_FLAG = 3;

	/**
	 * Process-wide flag that starts false and is shared by every reader.
	 */
	public static boolean isFullPlayerShown = false;

}
