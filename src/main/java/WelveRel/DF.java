package WelveRel;

import BrariMex.CImage;

import DalraRio.CActivity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类名称：DF
 */
public class DF {

	// 版本信息
	public static final String DB_NAME = "game_database.db";
	public static final int VERSION = 1;

	/**
	 * Bounds may be passed in either order. For example, RangeCheck(15, 10, 0) gives 10 and
	 * RangeCheck(-3, 10, 0) gives 0. When Min equals Max, Min is returned whatever Value is.
	 */
	public static int RangeCheck(int Value, int Min, int Max) {
		int Max1 = Max;
		int Min1 = Min;
		int Value1 = Value;
		if (Min == Max)
			return Min;
		if (Min > Max) {
			Max1 = Min;
			Min1 = Max;
		}

		if (Value1 < Min1)
			Value1 = Min1;
		else if (Value1 > Max1)
			Value1 = Max1;

		return Value1;
	}

	// 绘图时的一些常量定义
	public static final int MAX_LIGHT = 255; // 最大灯光
	public static final int MIN_LIGHT = 20; // 最小灯光
	public static final int TRUE = 1;
	public static final int FALSE = 0;

	public static final byte DEVICETYPE_VGA = 0x10; // VGA设备
	public static final byte DEVICETYPE_QVGA = 0x11; // QVGA设备
	public static final byte DEVICETYPE_HVGA = 0x12; // HVGA设备
	public static final byte DEVICETYPE_WVGA = 0x13; // WVGA设备
	public static final byte DEVICETYPE_WQVGA = 0x14; // WQVGA设备
	public static final byte DEVICETYPE_DQVGA = 0x15; // DQVGA设备

	public static final int RELEASE = 0;
	public static final int DEBUG = 100;

	/**
	 * 消息
	 */
	public static final int ON_BN_CLICKED = -100; // 按钮点击
	public static final int ON_BN_DOWN = -101; // 按钮按下
	public static final int ON_BN_UP = -102; // 按钮弹起
	public static final int ON_BN_LONGTOUCH = -103; // 按钮长按
	public static final int ON_KEY_BACK = -104; // 返回键

	/** 视图显示 **/
	public static final int ON_VIEW_SHOW = -105;
	/** 视图点击 **/
	public static final int ON_VIEW_CLICK = -106;
	/**
	 * 枚举
	 */
	// 索引定义
	public static final int MAX_CHAIR = 100; // 最大椅子
	public static final int MAX_TABLE = 512; // 最大桌子
	public static final int MAX_COLUMN = 32; // 最大列数目

	public static final int INVALID_CHAIR = 0xFFFF; // 无效椅子
	public static final int INVALID_TABLE = 0xFFFF; // 无效桌子
	public static final int INVALID_BYTE = 0xFF; // 无效字节
	public static final int INVALID_ITEM = 0xFFFF; // 无效数值

	// 游戏状态
	public static final int GAME_STATUS_FREE = 0; // 空闲状态
	public static final int GAME_STATUS_PLAY = 100; // 游戏状态
	public static final int GAME_STATUS_WAIT = 200; // 等待状态

	/**
	 * 用户信息
	 */
	public static final int LEN_USER_CHAT = 128; // 聊天长度
	public static final long TIME_USER_CHAT = 1; // 聊天时间
	public static final int LEN_MD5 = 33; // 密码加密长度
	public static final int LEN_ACCOUNTS = 32; // 帐号长度
	public static final int LEN_NICENAME = 32; // 昵称长度
	public static final int LEN_PASSWORD = 33; // 密码长度
	public static final int LEN_GROUP_NAME = 32; // 家族名字
	public static final int LEN_UNDER_WRITE = 32; // 个性签名
	public static final int LEN_QQ = 16; // QQ 号码
	public static final int LEN_EMAIL = 33; // 电子邮件
	public static final int LEN_USER_NOTE = 256; // 用户说明
	public static final int LEN_SEAT_PHONE = 33; // 固定电话
	public static final int LEN_MOBILE_PHONE = 12; // 移动电话
	public static final int LEN_COMPELLATION = 16; // 真实名字
	public static final int LEN_DWELLING_PLACE = 128; // 联系地址
	public static final int LEN_MACHINE_ID = 33; // 机器序列号

	/**
	 * 用户状态
	 */
	public static final int US_NULL = 0x00; // 没有状态
	public static final int US_FREE = 0x01; // 站立状态
	public static final int US_SIT = 0x02; // 坐下状态
	public static final int US_READY = 0x03; // 同意状态
	public static final int US_LOOKON = 0x04; // 旁观状态
	public static final int US_PLAYING = 0x05; // 游戏状态
	public static final int US_OFFLINE = 0x06; // 断线状态

	/**
	 * 用户管理
	 */
	public static final int GENDER_FEMALE = 0; // 女性
	public static final int GENDER_MANKIND = 1; // 男性

	/**
	 * 服务器参数
	 */
	public static final int GAME_GENRE_GOLD = 0x0001; // 金币类型
	public static final int GAME_GENRE_SCORE = 0x0002; // 点值类型
	public static final int GAME_GENRE_MATCH = 0x0004; // 比赛类型
	public static final int GAME_GENRE_EDUCATE = 0x0008; // 训练类型

	public static final int SCORE_GENRE_NORMAL = 0x0100; // 普通计分
	public static final int SCORE_GENRE_POSITIVE = 0x0200; // 非负计分

	public static final int SR_FORFEND_GAME_CHAT = 0x0001; // 游戏禁止聊天
	public static final int SR_FORFEND_ROOM_CHAT = 0x0002; // 大厅禁止聊天
	public static final int SR_FORFEND_WISPER_CHAT = 0x0004; // 禁止私聊天
	public static final int SR_FORFEND_ISPER_ON_CHAT = 0x0008; // 激活私聊天
	public static final int SR_ALLOW_DYNAMIC_JOIN = 0x0010; // 开启动态加入
	public static final int SR_ALLOW_AVERT_CHET_MODE = 0x0040; // 开启防作弊

	/**
	 * 窗口相关定义
	 */

	public static final int BASE_WIDHT = 960;
	public static final int BASE_HEIGHT = 640;

	/**
	 * @Function 获取上下文
	 * @return Context
	 */
	public static Context GetContext() {
		if (CActivity.GetInstance() != null) {
			return CActivity.GetInstance().getBaseContext();
		}
		return null;
	}

	/**
	 * @Function 获取资源对象
	 * @return Resources
	 */
	public static Resources GetResources() {
		if (CActivity.GetInstance() != null) {
			return CActivity.GetInstance().getResources();
		}
		return null;
	}

	/**
	 * @Function 将主、次、修订版本号合成版本值
	 * @param major
	 * @param minor
	 * @param revision
	 * @return long
	 */
	public static long ProcesVersion(int major, int minor, int revision) {
		// Major goes in bits 16 and up and minor in bits 8 and up, with revision added to the
		// fixed base. For example, (1, 2, 3) gives 100663296 + 65536 + 512 + 3 = 100729347. A
		// minor or revision above 255 spills into the next field.
		return 100663296 + (major << 16) + (minor << 8) + revision;
	}

	/**
	 * @Function 获取发送消息对象
	 * @param maincmd
	 * @param subcmd
	 * @param whereid
	 * @param obj
	 * @return boolean
	 */
	public static boolean SendSubMessage(int maincmd, int subcmd, int whereid,
			Object obj) {
		if (CActivity.GetInstance() == null) {
			return false;
		}
		Handler subHandler = CActivity.GetSubHandler();
		if (subHandler == null) {
			return false;
		}
		Message msg = subHandler.obtainMessage(maincmd, subcmd, whereid, obj);
		subHandler.sendMessage(msg);
		return true;
	}

	/**
	 * @Function 获取发送消息对象
	 * @param maincmd
	 * @param subcmd
	 * @param obj
	 * @return boolean
	 */
	public static boolean SendSubMessage(int maincmd, int subcmd, Object obj) {
		// whereid defaults to the activity's tag.
		return SendSubMessage(maincmd, subcmd, CActivity.GetInstance().GetTag(),
				obj);
	}

	/**
	 * @Function 延迟发送消息
	 * @param maincmd
	 * @param subcmd
	 * @param whereid
	 * @param obj
	 * @param delay
	 * @return boolean
	 */
	public static boolean SendSubMessageDelayed(int maincmd, int subcmd,
			int whereid, Object obj, long delay) {
		if (CActivity.GetInstance() == null) {
			return false;
		}
		Handler subHandler = CActivity.GetSubHandler();
		if (subHandler == null) {
			return false;
		}
		Message msg = subHandler.obtainMessage(maincmd, subcmd, whereid, obj);
		subHandler.sendMessageDelayed(msg, delay);
		return true;
	}

	/**
	 * @Function 延迟发送消息
	 * @param maincmd
	 * @param subcmd
	 * @param obj
	 * @param delay
	 * @return boolean
	 */
	public static boolean SendSubMessageDelayed(int maincmd, int subcmd,
			Object obj, long delay) {
		return SendSubMessageDelayed(maincmd, subcmd, CActivity.GetInstance()
				.GetTag(), obj, delay);
	}

	/**
	 * @Function 删除消息
	 * @param what
	 * @return boolean
	 */
	public static boolean RemoveSubMessages(int what) {
		if (CActivity.GetInstance() == null) {
			return false;
		}
		Handler subHandler = CActivity.GetSubHandler();
		if (subHandler == null) {
			return false;
		}
		subHandler.removeMessages(what);
		// This removes every queued message with this what code on the sub handler, whatever its
		// arg values.
		return true;
	}

	/**
	 * @Function 获取上层消息发送对象
	 * @param maincmd
	 * @param subcmd
	 * @param whereid
	 * @param obj
	 * @return boolean
	 */
	public static boolean SendMainMessage(int maincmd, int subcmd, int whereid,
			Object obj) {
		if (CActivity.GetInstance() == null) {
			return false;
		}
		Handler mainHandler = CActivity.GetMainHandler();
		if (mainHandler == null) {
			return false;
		}
		Message msg = mainHandler.obtainMessage(maincmd, subcmd, whereid, obj);
		mainHandler.sendMessage(msg);
		return true;
	}

	/**
	 * @Function 获取上层消息发送对象
	 * @param maincmd
	 * @param subcmd
	 * @param obj
	 * @return boolean
	 */
	public static boolean SendMainMessage(int maincmd, int subcmd, Object obj) {
		return SendMainMessage(maincmd, subcmd, CActivity.GetInstance()
				.GetTag(), obj);
	}

	/**
	 * @Function 延迟发送消息
	 * @param maincmd
	 * @param subcmd
	 * @param whereid
	 * @param obj
	 * @param delay
	 * @return boolean
	 */
	public static boolean SendMainMessageDelayed(int maincmd, int subcmd,
			int whereid, Object obj, long delay) {
		if (CActivity.GetInstance() == null) {
			return false;
		}
		Handler mainHandler = CActivity.GetMainHandler();
		if (mainHandler == null) {
			return false;
		}
		Message msg = mainHandler.obtainMessage(maincmd, subcmd, whereid, obj);
		mainHandler.sendMessageDelayed(msg, delay);
		return true;
	}

	/**
	 * @Function 延迟发送消息
	 * @param maincmd
	 * @param subcmd
	 * @param obj
	 * @param delay
	 * @return boolean
	 */
	public static boolean SendMainMessageDelayed(int maincmd, int subcmd,
			Object obj, long delay) {
		return SendMainMessageDelayed(maincmd, subcmd, CActivity.GetInstance()
				.GetTag(), obj, delay);
	}

	/**
	 * @Function 删除消息
	 * @param what
	 * @return boolean
	 */
	public static boolean RemoveMainMessages(int what) {
		if (CActivity.GetInstance() == null) {
			return false;
		}

		Handler mainHandler = CActivity.GetMainHandler();
		if (mainHandler == null) {
			return false;
		}
		mainHandler.removeMessages(what);
		return true;
	}

	/**
	 * @Function 点是否在区域内
	 * @param v
	 * @param x
	 * @param y
	 * @return boolean
	 */
	public static boolean InRect(View v, int x, int y) {
		boolean InRect = false;
		if (v != null) {
			Rect rc = new Rect();
			v.getDrawingRect(rc);
			// The drawing rect is in the view's own coordinates, so x and y must be relative to
			// the view, not the screen.
			InRect = rc.contains(x, y);
		}
		return InRect;
	}

	/**
	 * @Function 设置视图布局
	 * @param v
	 * @param l
	 * @param t
	 * @param w
	 * @param h
	 * @param zoomwh
	 * @return void
	 */
	public static void Layout(View v, int l, int t, int w, int h, boolean zoomwh) {
		if (v != null) {
			int left = Zoomx(l);
			int top = Zoomy(t);
			// With zoomwh false, w and h are added unscaled to the scaled left and top.
			int right = zoomwh ? Zoomx(l + w) : (left + w);
			int bottom = zoomwh ? Zoomy(t + h) : (top + h);

			v.layout(left, top, right, bottom);
		}
	}

	/**
	 * @Function 水平缩放比例
	 * @param x
	 * @return int
	 */
	public static int Zoomx(int x) {
		// The multiply comes before the divide to keep precision. For example, with a screen width
		// of 1280, x = 480 gives 480 * 1280 / 960 = 640. This overflows int once x * SCREEN_WIDHT
		// exceeds 2^31 - 1.
		return x * CActivity.SCREEN_WIDHT / BASE_WIDHT;
	}

	/**
	 * @Function 垂直缩放比例
	 * @param y
	 * @return int
	 */
	public static int Zoomy(int y) {
		// Same scaling as Zoomx against BASE_HEIGHT. For example, with a screen height of 720, y =
		// 320 gives 320 * 720 / 640 = 360.
		return y * CActivity.SCREEN_HEIGHT / BASE_HEIGHT;
	}

	/**
	 * 得到手机的IMEI
	 * */
	public static String GetPhoneIMEI() {
		TelephonyManager tm = (TelephonyManager) CActivity.GetInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// On failure the result is the fixed text "获取失败", never null, so callers must test for
		// that text.
		return imei == null ? "获取失败" : imei;
	}

	/**
	 * 得到手机SIM卡ID
	 * */
	public static String GetPhoneSIMID() {
		TelephonyManager tm = (TelephonyManager) CActivity.GetInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simId = tm.getSimSerialNumber();
		// Returns the same failure text as GetPhoneIMEI when no value is available.
		return simId == null ? "获取失败" : simId;
	}

	/**
	 * 得到手机号码
	 * */
	public static String GetPhoneNum() {
		TelephonyManager tm = (TelephonyManager) CActivity.GetInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNum = tm.getLine1Number();
		// Returns the same failure text as GetPhoneIMEI when no value is available.
		return phoneNum == null ? "获取失败" : phoneNum;
	}

	/**
	 * 字符串转时间戳
	 * */
	public static long StringChangetoLong(String szdate) {
		// The format uses dots between the time fields, and kk means hours 1 to 24. Returns -1
		// when the text does not parse.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd kk.mm.ss");
		try {
			return sf.parse(szdate).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/**
	 * 比较两个 年月日 时分秒 日期格式的大小 结果 -1 左边小于右边 0 左边等于右边 1 左边大于右边
	 * */
	public static int CompareDate(String srcdate, String desdate) {

		// Must use the same pattern as StringChangetoLong. Returns the sign of d1.compareTo(d2),
		// that is -1, 0 or 1.
		DateFormat fomat = new SimpleDateFormat("yyyy-MM-dd kk.mm.ss");

		// 无法解析的日期按-1毫秒比较，与StringChangetoLong出错时的返回值一致
		Date d1 = new Date(-1);
		Date d2 = new Date(-1);

		try {
			d1 = fomat.parse(srcdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			d2 = fomat.parse(desdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return d1.compareTo(d2);
	}

	public static void setBackgroundImage(View view, CImage image) {
		if (view != null) {
			// The old background is passed to CActivity.DestoryBackGround before the new one is
			// set.
			CActivity.DestoryBackGround(view);
			if (image != null) {
				BitmapDrawable bmpDraw = new BitmapDrawable(image.GetBitMap());
				view.setBackgroundDrawable(bmpDraw);
			} else {
				view.setBackgroundDrawable(null);
			}
		}
	}

	public static LinearLayout.LayoutParams NewLayoutParams_FF() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
	}

	public static LinearLayout.LayoutParams NewLayoutParams_FW() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public static LinearLayout.LayoutParams NewLayoutParams_WW() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 取得对象的Rect信息
	 * */
	public static Rect GetDrawingRect(View view) {
		Rect rect = new Rect();
		view.getDrawingRect(rect);
		return rect;
	}

	/** 检测SD卡是否OK */
	public static boolean IsSDCardOK() {
		String szStatus = Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(szStatus)) {
			return true;
		}
		return false;
	}

	/** 获取SD卡路径 */
	public static String GetSDCardPath() {
		if (!IsSDCardOK())
			return null;
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 建立文件到sd卡目录上面
	 * 
	 * @param szpath
	 *            路径
	 * @param filename
	 *            名字 带后缀
	 * @return 1成功 0成功文件存在 -1失败
	 */
	public static int CreateFileToSDCard(String szpath, String filename) {
		// Returns 1 when created, 0 when the file already exists, and -1 on bad input, a missing
		// card or a create failure.
		if (szpath == null || szpath.equals("") || filename == null
				|| filename.equals("")) {
			Log.e("DF-CreateFileToSDCard", "路径null");
			return -1;
		}
		// 得到路径
		String szSDCardPath = GetSDCardPath();
		// 检测卡路径
		if (szSDCardPath == null || szSDCardPath.equals("")) {
			Log.e("DF-CreateFileToSDCard", "sdcard检测失败！");
			return -1;
		}
		// 检测后缀 接口参数 filename "测试.sql"
		String sztype = filename.substring(filename.indexOf(".") + 1).trim();
		if (sztype == null || sztype.equals("")) {
			Log.e("DF-CreateFileToSDCard", "后缀错误检测失败！>>" + filename);
			return -1;
		}
		// 建立文件
		File savepath = new File(szSDCardPath + "/" + szpath);
		File save = new File(szSDCardPath + "/" + szpath + "/" + filename); 
		boolean bpathok = true;
		// 文件存在
		if (save.exists()) {
			Log.w("DF-CreateFileToSDCard", "文件已经存在");
			return 0;
		}
		// 创建目录
		if (!savepath.exists()) {
			bpathok = savepath.mkdirs();
		}
		// When mkdirs fails, bpathok stays false and the method returns -1 without trying to
		// create the file.
		if (!bpathok) {
			// 路径失败
		} else {// 创建文件
			try {
				bpathok = save.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}
		return bpathok ? 1 : -1;
	}

	/**
	 * 检测WIFI网络是否连接上
	 * */
	public static boolean CheckWifi() {
		// 没有连接任何网络时返回false
		boolean wifiConnect = false;

		ConnectivityManager cm = (ConnectivityManager) DF.GetContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] networkInfos = cm.getAllNetworkInfo();

		// 找到已连接的WIFI即返回true，不受其他网络的顺序影响
		for (int i = 0; i < networkInfos.length; i++) {
			NetworkInfo networkInfo = networkInfos[i];

			if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {

				// 移动网络
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					wifiConnect = false;
				}
				// WIFI网络
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					wifiConnect = true;
					break;
				}
			}
		}
		return wifiConnect;
	}

}
