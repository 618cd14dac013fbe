/*
 * Builds one request per server action and sends it through the post and postWithFiles methods
 * inherited from AsyncRequester. Each action method creates a RequestParams with its own number,
 * fills named fields from its arguments or from fixed values, then posts it to a server path
 * ending in .htm along with the caller's Handler; the file upload passes a file map instead of a
 * path. All action methods are void, so any reply reaches the caller only through what the
 * inherited post does with that Handler. One shared instance comes from getInstance, while two
 * static helpers read the device's active network without touching that instance.
 */
package com.obdetia.combination.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obdetia.combination.response.ExerciseResultItem;
import com.obdetia.combination.response.UserAudioRecordItem;
import com.obdetia.combination.response.UserReadRecordItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Apart from the shared instance, the class keeps no fields, so every call builds a fresh
 * RequestParams and nothing carries over between requests.
 */
public final class ApiService extends AsyncRequester{

	/**
	 * Stays null until the first getInstance call and is never reset afterwards.
	 */
	private static ApiService instance = null;

	public static ApiService getInstance() {

		// The first call builds the instance; every later call returns that same object.
		if (instance == null) {
			instance = new ApiService();
		}
		return instance;
	}

	public static boolean isNetworkAvailable(Context context)
    {
            // The string "connectivity" is the value of Context.CONNECTIVITY_SERVICE, so this
            // fetches the ConnectivityManager.
            ConnectivityManager cm = (ConnectivityManager)context.
                                            getSystemService("connectivity");
            boolean available;
            // With no active network the answer is false; otherwise it is whatever isAvailable
            // reports for that network.
            if (cm.getActiveNetworkInfo() != null)
                available = cm.getActiveNetworkInfo().isAvailable();
            else
                available = false;
            return available;
    }

    public static boolean isWifiConnected(Context context)          //判断是否是wifi连接
    {
            boolean wifi = false;
            ConnectivityManager cm = (ConnectivityManager)context.
                                            getSystemService("connectivity");
            // A null active network leaves wifi at false, the same result as a non-wifi
            // connection.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                    int type = networkInfo.getType();
                    // Only TYPE_WIFI gives true; a mobile or any other connection type gives
                    // false.
                    wifi = type == ConnectivityManager.TYPE_WIFI;
            }
            return wifi;
    }

	//获取视频
	public final void getVideoList(final int channel_id,final int pageIndex,final int pageLength, Handler handler)
	{
		// Unlike most list calls here, the page size comes from the caller instead of a fixed 80.
		RequestParams params = new RequestParams(85);
		params.put("channel_id", channel_id);
		params.put("pageIndex", pageIndex);
		params.put("pageLength", pageLength);
		post("/videoList.htm", params, handler);
		
	}

	//获得儿歌列表
	public final void getMusicList(final int pageIndex,final int pageLength, Handler handler)
	{
		// Page index and size both come from the caller, as in getVideoList.
		RequestParams params = new RequestParams(87);
		params.put("pageIndex", pageIndex);
		params.put("pageLength", pageLength);
		post("/listMusic.htm", params, handler);
	}

	public final void login(Context context,String username, String password,
			Handler handler) {
		// appType is the fixed string "7" here, as in register, externalLogin, getAbookList and
		// others, whereas some calls take appType from their caller.
		RequestParams params = new RequestParams(1);
		params.put("username", username);
		params.put("password", password);
		params.put("appType", "7");
		TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.getDeviceId();
		post("/login.htm", params, handler);
	}

	//获得软件最新版本号
	public final void getSysVersionInfo(Handler handler) {
		// Adds no fields, so the number and the path alone distinguish this request.
		RequestParams params = new RequestParams(79);
		post("/sysVersionInfo.htm", params, handler);
	}

	//获得评论列表
	public final void getCommentaryList(final String cmt_type,final int cmt_type_id, final int pageIndex,final int pageLength, Handler handler) {
		// cmt_type goes out as a string and cmt_type_id as an int, while addCommentary sends both
		// as strings under the same keys.
		RequestParams params = new RequestParams(86);
		params.put("cmt_type", cmt_type);
		params.put("cmt_type_id", cmt_type_id);
		params.put("pageIndex", pageIndex);
		params.put("pageLength", pageLength);
		post("/listCommentary.htm", params, handler);
	}

	public final void addBookToCase(String userName, final int bookId,
			final int bookType, Handler handler) {
		// bookId is an int here but a String in getBookIntro and deleteBookcase, under the same
		// key.
		RequestParams params = new RequestParams(10);
		params.put("userName", userName);
		params.put("bookId", bookId);
		params.put("bookType", bookType);
		post("/bookcaseAdd.htm", params, handler);
	}

	public final void getBookcaseList(String userName, final int pageIndex,
			Handler handler) {
		RequestParams params = new RequestParams(9);
		params.put("userName", userName);
		params.put("pageIndex", pageIndex);
		// Page size is fixed at 80, so callers page only through pageIndex.
		params.put("pageLength", 80);
		post("/bookcaseList.htm", params, handler);
	}

	public final void getGuoneiPepReadList(String userName, final int pageIndex,
			String classId,String appType,Handler handler) {
		RequestParams params = new RequestParams(43);
		params.put("userName", userName);
		// appType is passed in by the caller here rather than fixed at "7".
		params.put("appType", appType);
		params.put("classId", classId);
		params.put("pageIndex", pageIndex);
		params.put("pageLength", 80);
		post("/getGuoneiPepRead.htm", params, handler);
	}

	public final void getAbookList(String username, final int pageIndex,String age_start,String age_end,
			String level,String learning,Handler handler) {
		// Sends the age range, level and learning filters unchanged, so null values are handed to
		// params.put as they are.
		RequestParams params = new RequestParams(3);
		params.put("userName", username);
		params.put("pageIndex", pageIndex);
		params.put("pageLength", 80);
		params.put("age_start", age_start);
		params.put("age_end", age_end);
		params.put("level", level);
		params.put("learning", learning);
		params.put("appType", "7");
		post("/abookList.htm", params, handler);
	}

	public final void verifyPassword(String mobile, Handler handler) {
		// Only the mobile number is sent; no username or password.
		RequestParams params = new RequestParams(40);
		params.put("mobile", mobile);
		post("/passwordVerify.htm", params, handler);
	}

	public final void getBookIntro(String userName, final String bookId,
			final int bookType, Handler handler) {
		RequestParams params = new RequestParams(5);
		params.put("userName", userName);
		// bookId is a String here, while addBookToCase sends it as an int.
		params.put("bookId", bookId);
		params.put("bookType", bookType);
		post("/bookIntro.htm", params, handler);
	}

	public final void getWeeklyLesson(String userName, String level, Handler handler) {
		RequestParams params = new RequestParams(19);
		params.put("userName", userName);
		params.put("level", level);
		post("/weeklyLesson.htm", params, handler);
	}

	public final void saveShareGold(String userName, String bookId,
			Integer bookType, String type, String shareType,
			String shareSuccessGold, Handler handler) {
		RequestParams params = new RequestParams(81);
		params.put("userName", userName);
		params.put("bookId", bookId);
		params.put("bookType", bookType);
		params.put("type", type);
		params.put("shareType", shareType);
		// The shareSuccessGold argument goes out under the shorter key shareGold.
		params.put("shareGold", shareSuccessGold);
		post("/saveShareSuccessGold.htm", params,
				handler);
	}

	public final void searchBookList(String userName, String age,
			String keyword, int pageIndex, int bookType, String age_start,
			String level,String learning,Handler handler) {
		RequestParams params = new RequestParams(
				39);
		params.put("userName", userName);
		// TextUtils.isEmpty is true for both null and "", so a null age turns into an empty topic
		// field; for example age = null sends topic = "", and age = "5" sends topic = "5".
		if (TextUtils.isEmpty(age)) {
			params.put("topic", "");
		} else {
			params.put("topic", age);
		}
		// Same null-or-empty rule for keyword: null and "" both send keyword = "".
		if (TextUtils.isEmpty(keyword)) {
			params.put("keyword", "");
		} else {
			params.put("keyword", keyword);
		}
		// The age_start and age_end keys are always sent empty; the age_start argument is not used
		// for them.
		params.put("age_start", "");
		params.put("age_end", "");
		
		params.put("pageIndex", pageIndex);
		params.put("pageLength", 80);
		params.put("bookType", bookType);
		// The caller's age_start value is what goes out under the key age.
		params.put("age", age_start);
		params.put("level", level);
		params.put("learning", learning);
		params.put("appType", "7");
		
		post("/bookListSearch.htm", params, handler);
	}

	public final void saveUserHomework(String userName, final String homeWorkId,
			String file, final int lx, Handler handler) {
		RequestParams params = new RequestParams(62);
		params.put("userName", userName);
		params.put("id", homeWorkId);
		// lx picks the single extra field: 0 sends file as audio, 1 sends the literal "read" and
		// ignores file, 2 sends file as quiz; any other value sends only userName and id.
		if (lx == 0) {
			params.put("audio", file);
		} else if (lx == 1) {
			params.put("read", "read");
		} else if (lx == 2) {
			params.put("quiz", file);
		}
		post("/saveUserHomeWork.htm", params,
				handler);
	}

	public final void activateCodeLevel(String userName, String level,
			String code, Handler handler) {
		RequestParams params = new RequestParams(22);
		// level and code are sent as given, with no empty check.
		params.put("userName", userName);
		params.put("code", code);
		params.put("level", level);
		post("/activaCodeLevel.htm", params, handler);
	}

	public final void searchBookcase(String userName, String age,
			String topic, String keyword, int pageIndex, Handler handler) {
		RequestParams params = new RequestParams(
				12);
		params.put("userName", userName);
		// Each of the three filters follows the same rule: null or "" becomes "", so an unset
		// topic still sends topic = "".
		if (TextUtils.isEmpty(age)) {
			params.put("age", "");
		} else {
			params.put("age", age);
		}
		if (TextUtils.isEmpty(topic)) {
			params.put("topic", "");
		} else {
			params.put("topic", topic);
		}
		if (TextUtils.isEmpty(keyword)) {
			params.put("keyword", "");
		} else {
			params.put("keyword", keyword);
		}
		// Page size is fixed at 80, as in the other bookcase and book list calls.
		params.put("pageIndex", pageIndex);
		params.put("pageLength", 80);
		post("/bookcaseSearch.htm", params, handler);
	}

	public final void register(String mobile, String password, String nickName,
			String verifyCode, Handler handler) {
		RequestParams params = new RequestParams(8);
		params.put("mobile", mobile);
		params.put("password", password);
		// The one password argument fills both password and verifyPassword, so the two always
		// match.
		params.put("verifyPassword", password);
		params.put("verifyCode", verifyCode);
		params.put("nickName", nickName);
		params.put("appType", "7");
		post("/register.htm",
				params, handler);
	}

	public final void uploadFiles(final String userName,
			final Map<String, File> files, Handler handler) {
		RequestParams params = new RequestParams(
				61);
		// No path and no fields are set here; the user name, the name-to-file map and the Handler
		// are all handed to postWithFiles.
		postWithFiles(userName, params, files, handler);
	}

	public final void saveQuizRecord(final ArrayList<ExerciseResultItem> items,Handler handler) {
		RequestParams params = new RequestParams(31);
		// The whole list goes out as one JSON array in the single field "list". An empty list
		// is still posted.
		params.put("list", items);
		post("/saveUserQuizRecord.htm", params,handler);
	}

	public final void getKeyTime(Handler handler) {
		// Adds no fields, like getSysVersionInfo.
		RequestParams params = new RequestParams(80);
		post("/getKeyTime.htm", params, handler);
	}

	public final void getJcBookList(String userName, final int pageIndex,
			Handler handler) {
		RequestParams params = new RequestParams(42);
		params.put("userName", userName);
		params.put("pageIndex", pageIndex);
		// Same paging fields as getBookcaseList: the caller's pageIndex and a fixed size of 80.
		params.put("pageLength", 80);
		post("/jcbookList.htm", params, handler);
	}

	public final void getBookRazList(String userName, final int pageIndex,String age_start,String age_end,
			String level,String learning,Handler handler) {
		RequestParams params = new RequestParams(learning);
		params.put("userName", userName);
		// Apart from the path, the fields match getAbookList one for one, including the fixed
		// appType "7".
		params.put("pageIndex", pageIndex);
		params.put("pageLength", 80);
		params.put("age_start", age_start);
		params.put("age_end", age_end);
		params.put("level", level);
		params.put("learning", learning);
		params.put("appType", "7");
		post("/bookRazList.htm", params, handler);
	}

	public final void getRegVerify(String mobile, Handler handler) {
		// Sends only the mobile number, unlike getNewRegVerify, which also sends userName.
		RequestParams params = new RequestParams(41);
		params.put("mobile", mobile);
		post("/regVerify.htm", params, handler);
	}

	public final void deleteBookcase(String userName, final String bookId,
			final int bookType, Handler handler) {
		RequestParams params = new RequestParams(13);
		params.put("userName", userName);
		params.put("bookId", bookId);
		params.put("bookType", bookType);
		post("/bookcaseDelete.htm", params, handler);
	}

	public final void getNewRegVerify(String userName, String newMobile,
			Handler handler) {
		RequestParams params = new RequestParams(47);
		params.put("userName", userName);
		// The newMobile argument is sent under the plain key mobile.
		params.put("mobile", newMobile);

		post("/newRegVerify.htm", params, handler);

	}

	public final void sendOrder(String userName, String catType,
			String orderIds, Handler handler) {
		RequestParams params = new RequestParams(27);
		params.put("userName", userName);
		// catType goes out as levelId and orderIds as level, so the argument names do not match
		// the keys.
		params.put("levelId", catType);
		params.put("level", orderIds);
		post("/sendOrder.htm", params, handler);
	}

	public final void updateUserInfo(String userName, String nickName,
			String password, String mobile, Handler handler) {
		RequestParams params = new RequestParams(45);
		params.put("userName", userName);
		// The password is sent under the key pwd; register and resetPassword use password instead.
		params.put("pwd", password);
		params.put("mobile", mobile);
		params.put("nickName", nickName);
		post("/updateUserInfo.htm", params, handler);
	}

	public final void saveReadRecord(final ArrayList<UserReadRecordItem> items,Handler handler) {
		RequestParams params = new RequestParams(
				32);
		// The records are sent as one JSON array in "list", like saveQuizRecord and
		// saveAudioRecord.
		params.put("list", items);
		post("/saveUserReadRecord.htm", params, handler);
	}

	public final void getCommonProblem(String userName, int pageIndex,
			Handler handler) {
		RequestParams params = new RequestParams(51);
		params.put("userName", userName);
		params.put("pageIndex", pageIndex);
		// Fixed page size of 80, as in the other list calls.
		params.put("pageLength", 80);
		post("/getCommonProblem.htm", params, handler);
	}

	public final void getUserLevelList(String userName, Handler handler) {
		RequestParams params = new RequestParams(23);
		params.put("userName", userName);
		post("/getUserLevelList.htm", params, handler);
	}

	public final void getLessonDetail(String userName,
			final String productbookid, Handler handler) {
		// getLessonDetail, getLessonDetailSecond and getLessonDetailThird post the same fields to
		// the same path and differ only in the number given to RequestParams (24, 25 and 26).
		RequestParams params = new RequestParams(24);
		params.put("userName", userName);
		params.put("productbookid", productbookid);
		post("/lessonDetail.htm", params, handler);
	}

	public final void getLessonVersion(String userName, String lessonId,
			String type, Handler handler) {
		RequestParams params = new RequestParams(30);
		params.put("userName", userName);
		// The key is lowercase lessonid, unlike the camel-cased argument name.
		params.put("lessonid", lessonId);
		params.put("type", type);
		post("/getLessonVersion.htm", params, handler);
	}

	public final void applyUserClass(String userName, String realName,
			String classCode, String classId, Handler handler) {
		RequestParams params = new RequestParams(
				50);
		params.put("userName", userName);
		params.put("realName", realName);
		params.put("classCode", classCode);
		// The classId argument is sent under the key classStatus.
		params.put("classStatus", classId);
		post("/applyUserClass.htm", params, handler);
	}

	public final void saveAudioRecord(final ArrayList<UserAudioRecordItem> items,Handler handler) {
		RequestParams params = new RequestParams(66);
		// The records are serialized to one JSON array under "list".
		params.put("list", items);
		post("/saveUserAudioRecord.htm", params,handler);
	}

	public final void getUserInfo(String userName, Handler handler) {
		RequestParams params=new RequestParams(44);
		params.put("userName", userName);
		post("/getUserInfo.htm", params, handler);
	}

	public final void getLessonDetailSecond(String userName, String productbookid,
			Handler handler) {
		RequestParams params = new RequestParams(25);
		params.put("userName", userName);
		params.put("productbookid", productbookid);
		post("/lessonDetail.htm", params, handler);
	}

	public final void externalLogin(String userName,String nickName, String code,Handler handler) {
		// No password is sent; the code field goes with userName and nickName, and appType is
		// fixed at "7".
		RequestParams params = new RequestParams(56);
		params.put("userName", userName);
		params.put("nickName", nickName);
		params.put("code", code);
		params.put("appType", "7");
		post("/externalLogin.htm", params, handler);
	}

	public final void shareUserAudio(String userName, String bookid,String booktype,String type, Handler handler) {
		RequestParams params = new RequestParams(64);
		params.put("userName", userName);
		params.put("bookId", bookid);
		params.put("bookType", booktype);
		// The type argument fills the audio field, and booktype is sent as a String.
		params.put("audio", type);
		params.put("appType", "7");
		post("/sharUserAudio.htm", params, handler);
	}

	public final void getLevelList(String userName, Handler handler) {
		RequestParams params = new RequestParams(28);
		params.put("userName", userName);
		// Sends only userName, as getUserLevelList does, but with a different number and path.
		post("/getLevelList.htm", params, handler);
	}

	public final void getLessonDetailThird(String userName,
			String productbookid, Handler handler) {
		RequestParams params = new RequestParams(26);
		params.put("userName", userName);
		params.put("productbookid", productbookid);
		post("/lessonDetail.htm", params, handler);
	}

	public final void updateUserLevel(String userName, String appType,
			String level, Handler handler) {
		RequestParams params = new RequestParams(73);
		params.put("userName", userName);
		params.put("appType", appType);
		// The level argument goes out under the key grade.
		params.put("grade", level);
		post("/updateUserLevel.htm", params, handler);
	}

	public final void addCommentary(String userName, String cmtType,
			String content, String cmtTypeId, Handler handler) {
		RequestParams params = new RequestParams(
				88);
		params.put("userName", userName);
		// content is sent as cmt_content; both type keys are strings here.
		params.put("cmt_type", cmtType);
		params.put("cmt_content", content);
		params.put("cmt_type_id", cmtTypeId);
		post("/addCommentary.htm", params, handler);
	}

	public final void readUserBook(String userName, Handler handler) {
		RequestParams params = new RequestParams(33);
		params.put("userName", userName);
		post("/readUserBook.htm", params, handler);
	}

	public final void resetPassword(String mobile, String password,
			String verifyCode, Handler handler) {
		RequestParams params = new RequestParams(29);
		// Sends the new password with the mobile number and verify code, with no userName.
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("verifyCode", verifyCode);
		post("/resetPassword.htm", params, handler);
	}

	public final void addListen(String userName, String bookId, String bookType, Handler handler) {
		RequestParams params = new RequestParams(74);
		// addListen and removeListen send the same three fields and differ only in number and
		// path.
		params.put("userName", userName);
		params.put("bookId", bookId);
		params.put("bookType", bookType);

		post("/addListen.htm", params, handler);
	}
	
	
	public final void getKidClassList(String classid, Handler handler) {
		RequestParams params = new RequestParams(36);
		// The classid argument is sent under the key appType.
		params.put("appType", classid);
		post("/kidclassList.htm", params, handler);
	}

	public final void updateNickName(String userName, String newNickName,
			Handler handler) {
		RequestParams params=new RequestParams(34);
		params.put("userName", userName);
		// Only the nickname changes here; updateUserInfo sends it along with password and mobile.
		params.put("nickName", newNickName);
		post("/updateUserNickName.htm", params, handler);
	}

	public final void removeListen(String userName, String bookId, String bookType, Handler handler) {
		RequestParams params = new RequestParams(75);
		params.put("userName", userName);
		params.put("bookId", bookId);
		params.put("bookType", bookType);

		post("/removeListen.htm", params, handler);
	}

	public final void readUserStar(String userName, Handler handler) {
		RequestParams params = new RequestParams(38);
		params.put("userName", userName);
		post("/readUserStar.htm", params, handler);
	}

	public final void updateUserClass(String userName, String classCode,
			Handler handler) {

		RequestParams params = new RequestParams(35);
		// The class code goes under the key code, not classCode as in applyUserClass.
		params.put("userName", userName);
		params.put("code", classCode);
		post("/updateUserClass.htm", params, handler);
	}

	public final void getUserDianzan(String userName, String lx, String id, Handler handler) {
		RequestParams params = new RequestParams(89);
		params.put("userName", userName);
		// lx is sent as type and id as data_id, the same keys that addDianzanCount uses.
		params.put("type", lx);
		params.put("data_id", id);
		post("/getUserDianzan.htm", params, handler);
	}

	public final void getUserMessages(String userName, Handler handler) {
		RequestParams params = new RequestParams(52);
		// Sends only userName; getNoReadMessages has the same shape with another number and path.
		params.put("userName", userName);
		post("/getUserMessges.htm", params, handler);
	}

	public final void saveUserAppType(String userName, String appType, Handler handler) {
		RequestParams params = new RequestParams(46);
		params.put("userName", userName);
		// appType comes from the caller here.
		params.put("appType", appType);
		post("/saveUserAppType.htm", params, handler);
	}

	public final void addDianzanCount(String userName, String lx, String id, Handler handler) {
		RequestParams params = new RequestParams(90);
		params.put("userName", userName);
		params.put("type", lx);
		// Same fields as getUserDianzan, posted to the counting path.
		params.put("data_id", id);
		post("/addDianzanCount.htm", params, handler);
	}

	public final void getNoReadMessages(String userName, Handler handler) {
		RequestParams params = new RequestParams(53);
		params.put("userName", userName);
		post("/getNoReadMessages.htm", params, handler);
	}

	public final void saveUserSuggestion(String userName, String content, Handler handler) {
		RequestParams params = new RequestParams(48);
		params.put("userName", userName);
		// The suggestion text goes out unchanged under content.
		params.put("content", content);
		post("/saveUserSuggestion.htm", params, handler);
	}

	public final void getRobotUserInfo(final String username, Handler handler) {
		RequestParams params = new RequestParams(58);
		params.put("userName", username);
		post("/robotUserInfo.htm", params, handler);
	}

	public final void saveRegVerify(String mobile , String verify, Handler handler) {
		RequestParams params = new RequestParams(49);
		params.put("mobile", mobile);
		// The verify argument is sent under verifyCode, the key register and resetPassword also
		// use.
		params.put("verifyCode", verify);

		post("/saveRegVerify.htm", params, handler);
	}

	public final void searchUserHomework(String username, Handler handler) {
		RequestParams params = new RequestParams(
				57);
		params.put("userName", username);
		post("/searchUserHomeWork.htm", params,
				handler);
	}

	public final void saveReadMessages(String userName, String messageId, Handler handler) {
		RequestParams params = new RequestParams(54);
		params.put("userName", userName);
		// The key is messagesId here, but joinActive uses messageid; keys are sent exactly as
		// spelled.
		params.put("messagesId", messageId);
		post("/saveReadMessages.htm", params, handler);
	}

	public final void searchClassStudent(String username, Handler handler) {
		RequestParams params = new RequestParams(
				63);
		params.put("userName", username);
		post("/searchClassStudent.htm", params,
				handler);
	}

	public final void joinActive(String userName, String messageId, Handler handler) {
		RequestParams params = new RequestParams(55);
		params.put("userName", userName);
		// The message id goes under the lowercase key messageid.
		params.put("messageid", messageId);
		post("/joinActive.htm", params, handler);
	}

	public final void searchDoUserHomework(String username, Handler handler) {
		RequestParams params = new RequestParams(
				65);
		params.put("userName", username);
		post("/searchDoUserHomeWork.htm", params,
				handler);
	}

	public final void upgradeUserGold(String userName, String gold,
			Handler handler) {
		RequestParams params = new RequestParams(59);
		params.put("userName", userName);
		// gold is passed as a String, sent unchanged under the key gold.
		params.put("gold", gold);
		post("/upateUserGold.htm", params, handler);
	}

	public final void searchLearningNumber(String userName, Handler handler) {
		RequestParams params = new RequestParams(
				71);
		params.put("userName", userName);
		post("/searchUserLearningNumber.htm", params,
				handler);
	}

	public final void updateRobotUserInfo(String userName, String robotName,
			Handler handler) {
		RequestParams params = new RequestParams(
				60);
		params.put("userName", userName);
		// The robot name is sent under the key robot.
		params.put("robot", robotName);
		post("/updateRobotUserInfo.htm", params,
				handler);
	}

	public final void userLoopListen(String userName, Handler handler) {
		RequestParams params = new RequestParams(76);
		params.put("userName", userName);
		post("/userLoopListen.htm", params, handler);
	}

	public final void activateRazCodeLevel(String userName, String code,
			Handler handler) {
		// Unlike activateCodeLevel, no level field is sent, only userName and code.
		RequestParams params = new RequestParams(68);
		params.put("userName", userName);
		params.put("code", code);

		post("/activaRazCodeLevel.htm", params, handler);
	}

	//收集用户活跃度
	public final void collectLastOprDate(String userName, Handler handler) {
		RequestParams params = new RequestParams(82);
		params.put("userName", userName);
		post("/collectLastOprDate.htm", params, handler);
	}

	public final void sendRazOrder(String userName, String catType,
			Handler handler) {
		RequestParams params = new RequestParams(69);
		params.put("userName", userName);
		// catType is sent under level, with no levelId field as in sendOrder.
		params.put("level", catType);

		post("/sendRazOrder.htm", params, handler);
	}

	/*
	 * 记录统计数据 statictis_type: 统计类型
	 * statictis_msg：备注信息
	 */
	public final void sendStatistics(String statictis_type,
			String statictis_msg, Handler handler) {
		RequestParams params = new RequestParams(78);
		// No userName is attached; only the type and message strings are sent.
		params.put("statictis_type", statictis_type);
		params.put("statictis_msg", statictis_msg);
		post("/statictisDatas.htm", params, handler);
	}

	/*
	 * 获得频道列表
	 */
	public final void getChannelList(String userName,Handler handler) {
		// Sends only userName.
		RequestParams params=new RequestParams(84);
		params.put("userName", userName);
		
		post("/chanelList.htm", params, handler);
		
	}
	
	/*
	 * 开通用户等级
	 * level：等级
	 */
	public final void openUserLevel(String userName,String level,Handler handler) {
		RequestParams params=new RequestParams(72);
		params.put("userName", userName);
		// level is sent as given, with no empty check.
		params.put("level", level);
		
		post("/openUserLevel.htm", params, handler);
		
	}
	
	public final void addViewVideoCount(String videoId,Handler handler) {
		RequestParams params=new RequestParams(91);
		// Carries only the video id, with no user field.
		params.put("video_id", videoId);
		
		post("/addViewVideoCount.htm", params, handler);
		
	}

	//获得分享视频URL
	public final void getShareVideoUrl(String shareId,Handler handler) {
		RequestParams params=new RequestParams(92);
		// Carries only the share id under share_id.
		params.put("share_id", shareId);

		post("/getShareVideoUrl.htm", params, handler);

	}
}
