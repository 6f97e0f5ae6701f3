/*
 * Abstract full-screen activity base that drives startup through messages. onCreate stores the
 * static instance and screen size class, starts a worker HandlerThread for the sub handler,
 * registers itself on both handlers and posts MSG_WELCOME. MainMessagedispatch turns the built-in
 * ids into OnWelcome, OnStartApp and OnLoadFram calls, and the last of these creates the database
 * service and global units. setContentView swaps whole screens by view id and releases the old
 * view's resources.
 */
package DalraRio;

import WelveRel.DF;

import Lib_Handle.CMainHandler;
import Lib_Handle.CSubHandler;
import Lib_Handle.CTagID;

import Lib_Interface.HandleInterface.IMainMessage;
import Lib_Interface.HandleInterface.ISubMessage;
import Lib_Interface.IClientKernel;
import Lib_Interface.ResInterface.IResManage;

import Lib_Sql.CDatabaseService;

import DalraRio.GlobalUnits.CGlobalUnitsEx;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class CActivity extends Activity implements ISubMessage,IMainMessage{
	
	public static final int MSG_UPDAE_SYSLIGHT =-1;
	
	
	/**
	 * Built-in ids are negative; MainMessagedispatch handles them and passes every other id to
	 * MainMessagedispatchEx.
	 */
	public static final int MSG_WELCOME = -2;
	public static final int MSG_STARTAPP = -3;
	public static final int MSG_LOADFRAM = -4;
	
	
	
	public static  CActivity GetInstance(){
	
		return instance;
		
	}
	
	
	/**
	 * Dereferences the static instance, so calling this before onCreate throws
	 * NullPointerException.
	 */
	public static CMainHandler GetMainHandler(){
		
		return instance.m_MainHandler;
		
	}
	
	
	public static CSubHandler GetSubHandler(){
		
		return instance.m_SubHandler;
		
	}


	/**
	 * Null until MSG_LOADFRAM has been handled, since InitControl creates the global units.
	 */
	public static CGlobalUnitsEx GetGlobalUnits(){
		
		return instance.m_GlobalUnitsInstance;
		
	}

	
	protected static CActivity instance;
	
	public static int  SCREEN_WIDHT;
	public static int  SCREEN_HEIGHT;
	protected static int RUN_MODE = DF.RELEASE;
	/**
	 * True until the first setContentView, so that call skips looking up a previous view.
	 */
	protected boolean m_bNullView =true;
	
	protected int m_nCurrentViewID ;
	
	public static int nDeviceType;
	public static String RES_PATH ; 
	
	protected CSubHandler m_SubHandler;
	protected HandlerThread m_SubHandlerThread;
	
	
	protected CMainHandler m_MainHandler;
	
	protected CTagID m_TagID;
	
	protected CDatabaseService    m_DBService;
	public CGlobalUnitsEx m_GlobalUnitsInstance;


	public static IClientKernel m_ClientKernel;

	public static long static_lStartTime;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		static_lStartTime = System.currentTimeMillis();

		// InitHandler names the worker thread after this tag, so the tag must exist first.
		m_TagID=new CTagID();

		InitSystem();

		InitHandler();

		// Startup continues through MSG_WELCOME, which MainMessagedispatch routes to OnWelcome.
		Welcom(0, null);


	}
		
	private void InitSystem(){
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		CActivity.instance = this;
		Display display = this.getWindowManager().getDefaultDisplay();
	
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// While the keyguard restricts input, width and height are stored swapped.
		if( mKeyguardManager.inKeyguardRestrictedInputMode())
		{
			CActivity.SCREEN_WIDHT =  display.getHeight();
			CActivity.SCREEN_HEIGHT =  display.getWidth();
		}else
		{
			CActivity.SCREEN_WIDHT =  display.getWidth();
			CActivity.SCREEN_HEIGHT =  display.getHeight();
			
		}
		Log.d("CActivity","W:"+CActivity.SCREEN_WIDHT+"--H:"+CActivity.SCREEN_HEIGHT+"--O:"+this.getRequestedOrientation());
		// 按屏幕尺寸划分设备档次
	    if((CActivity.SCREEN_WIDHT >=800)&&(CActivity.SCREEN_HEIGHT>=480))
	    {
	    	// Both sides must meet a tier's minimum, checked largest first: 854x480 gives WVGA,
	    	// 800x400 fails the height test and gives HVGA, and anything below 320x240 gives 0.
	    	CActivity.nDeviceType = DF.DEVICETYPE_WVGA;
	    }else if((CActivity.SCREEN_WIDHT >=480)&&(CActivity.SCREEN_HEIGHT>=320))
	    {
	    	CActivity.nDeviceType = DF.DEVICETYPE_HVGA;
	    }
		else if((CActivity.SCREEN_WIDHT >=320)&&(CActivity.SCREEN_HEIGHT>=240))
	    {
	    	CActivity.nDeviceType = DF.DEVICETYPE_QVGA;
	    }
	    else
	    {
	    	CActivity.nDeviceType = 0;
	    }
	    
	    m_nCurrentViewID = Integer.MIN_VALUE;
		onRecordTimes("*InitSystem*");
	}
	
	/**
	 * Logs the label with the milliseconds since onCreate began, for example "*InitSystem*---35"
	 * at 35 ms.
	 */
	public static void onRecordTimes(String szinfo){
		Log.d("时间记录",szinfo+"---"+(System.currentTimeMillis()-static_lStartTime));
	}
	
	private void InitHandler(){
		m_SubHandlerThread=new HandlerThread("Activity_handlerThread_ID_"+m_TagID.GetTag());
			
		// The thread must be started before getLooper, which returns null for a thread that is not
		// alive.
		m_SubHandlerThread.start();			

		m_SubHandler=new CSubHandler(this,m_SubHandlerThread.getLooper());
		m_MainHandler=new CMainHandler();
		
		// The activity registers itself on both handlers so it receives both main and sub
		// messages.
		m_MainHandler.AddMainMessage(this);	
		m_SubHandler.AddSubMessage(this);
		onRecordTimes("*InitHandler*");
	}
	
	/**
	 * Runs only from OnLoadFram, which leaves the database service and global units null until
	 * MSG_LOADFRAM is handled.
	 */
	private void InitControl(){
		
		
		
		//获取存档信息
		m_DBService    = new CDatabaseService(this);
		m_GlobalUnitsInstance=new CGlobalUnitsEx();
		
	
		
	}
	


	protected abstract int getAppNameRes();
	public abstract String GetAppName();
	public abstract String GetSDCardSavePath();
	
	public abstract String GetOptionIniName();
	
	public abstract void MainMessagedispatchEx(int mainid, int subid,Object obj);
	
	@Override
	public void MainMessagedispatch(int mainid, int subid,Object obj){
		
		switch(mainid){
			case MSG_LOADFRAM:
				OnLoadFram();
			// MSG_LOADFRAM has no break, so after OnLoadFram it falls through here and also
			// reaches MainMessagedispatchEx.
			default:
				MainMessagedispatchEx(mainid,subid,obj);
				break;
			case MSG_STARTAPP:
				OnStartApp();
				break;
			case MSG_WELCOME:
				OnWelcome();
				break;
				
		}
		
	}
		
	
	protected abstract void OnStartApp();
	protected abstract void OnWelcome();
	
	
	/**
	 * InitControl is private, so overrides need super.OnLoadFram() for it to run.
	 */
	protected void OnLoadFram(){
		
		InitControl();

	}
	

	/**
	 * The sub argument is ignored; the message goes out with subid 0 and the given obj.
	 */
	public void StartApp(int sub, Object obj){

		DF.SendMainMessage(MSG_STARTAPP, 0, obj);
		
	}
	
	
	protected void Welcom(int sub, Object obj){
	
		DF.SendMainMessage(MSG_WELCOME, 0, obj);
	
		
	}
	
	
	public void LoadFram(int sub, Object obj){
	
		DF.SendMainMessage(MSG_LOADFRAM, 0, obj);
		
	}
		
	/**
	 * Saves and closes before stopping message handling; both objects are null if MSG_LOADFRAM was
	 * never handled, which is why they are checked.
	 */
	@Override
	protected void onDestroy() {
	
		   //save data
		if(m_GlobalUnitsInstance!=null){
			m_GlobalUnitsInstance.SaveGlobalUnits();
		}
		if(m_DBService!=null){
			m_DBService.close();
		}
		// 结束工作线程，丢弃未处理的UI消息
		m_MainHandler.removeCallbacksAndMessages(null);
		// Stops the worker looper; messages still queued for the sub handler are dropped.
		m_SubHandlerThread.quit();
		super.onDestroy();

	}

	public static void SetRunMode(int nrunmode) {

			RUN_MODE = nrunmode;	
			
	}
	public static int GetRunMode() {


		return RUN_MODE;
			
	}

	@Override
	public int GetTag()
	{
		return this.m_TagID.GetTag();
	}
	
	public  CDatabaseService GetDBService(){
		return m_DBService;
		
	}

	
	public static IClientKernel GetKernel(){

		return m_ClientKernel;

	}


	public void AddMainMessage(IMainMessage MessageInterface){
		m_MainHandler.AddMainMessage(MessageInterface);
		
	}
	
	public void AddSubMessage(ISubMessage MessageInterface){
		m_SubHandler.AddSubMessage(MessageInterface);
		
	}



	/**
	 * A null view or the id already shown returns with no change, so two views that share an id,
	 * such as two without one, count as one screen. The old view is hidden and, if it manages
	 * resources, released along with its background bitmap. The new view initializes its resources
	 * before it becomes content and is activated after.
	 */
	@Override
	public void setContentView(View view) {
		View old =null;
    	if(view==null){
    		return;
    	}
    	if(view.getId()==m_nCurrentViewID){
    		return;
    	}
    	if(!m_bNullView){
    		old = findViewById(m_nCurrentViewID);
    	}
    	

		 if(old!=null)
		 {
			 old.setVisibility(View.INVISIBLE);
        	if(old instanceof IResManage){
        		((IResManage)old).OnDestoryRes();
        		
        		DestoryBackGround(old);
        	}
		 }
         	if(view instanceof IResManage){
             	((IResManage)view).OnInitRes();	
        	}
         
          
          // Updated before super.setContentView so the next call finds this view as the old one.
          m_nCurrentViewID = view.getId();
           m_bNullView =false;
           view.setVisibility(View.VISIBLE);
           super.setContentView(view);
        	 if(view instanceof IResManage){
             	((IResManage)view).ActivateView();	
        	}
		
	}



	/**
	 * Returns early if the launcher already lists a shortcut titled appname; otherwise broadcasts
	 * an install request that launches the given activity's class.
	 */
	protected void CreateDeskIcon(Activity activity, String appname, int iconId) { 
		
		if(hasShortCut(appname)) return;
		
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
		//不允许重复创建 
		shortcutintent.putExtra("duplicate", false); 
		//需要现实的名称 
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appname); 
		Intent intent1=new Intent(Intent.ACTION_MAIN); 
		//点击快捷图片，运行的程序主入口 
		intent1.addCategory(Intent.CATEGORY_LAUNCHER); 
		intent1.setComponent(new ComponentName(getPackageName(),activity.getClass().getName())); 
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,intent1); 
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, 
		Intent.ShortcutIconResource.fromContext(this,iconId)); 
		//发送广播。OK 
		sendBroadcast(shortcutintent); 
		} 

		/** 
		* 删除程序的快捷方式 
		*/ 
		protected  void DeletDeskIcon(String appname) { 
		Intent shortcut = new Intent ("com.android.launcher.action.UNINSTALL_SHORTCUT"); 
		//快捷方式的名称 
		shortcut.putExtra (Intent.EXTRA_SHORTCUT_NAME, appname); 
		// getLocalClassName is relative to the package, so prefixing the package gives the full
		// class name.
		String className = getPackageName() + "." + getLocalClassName(); 
		ComponentName comp = new ComponentName(getPackageName(), className);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp)); 
		sendBroadcast(shortcut); 
		} 

		/**判断是否有快捷方式*/ 
		private  boolean hasShortCut(String appname)
		{ 
			ContentResolver resolver=getContentResolver(); 

			Uri CONTENT_URI;
			// The launcher settings authority depends on platform level: the older one below
			// Froyo, the launcher2 one otherwise.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO)
			{
				CONTENT_URI=Uri.parse("content://com.android.launcher.settings/favorites?notify=true"); 
			}
			else
			{
				CONTENT_URI=Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
			}
		
			
			// 需要操作的字段
	        final String ID = BaseColumns._ID;
	        final String TITLE = "title";
	        final String ICONRESOURCE = "iconResource";

	        // 这里Projection和Cursor中的字段对应
	        final String[] PROJECTION = new String[] {
	                ID, TITLE, ICONRESOURCE
	        };
	        // 查询返回的结果
	        final Cursor cursor = resolver.query(CONTENT_URI,
	                        PROJECTION,
	                        "title=?", // where条件
	                        new String[] { appname }, // where条件语句的参数
	                        null);

	        // A null cursor, as when the provider is absent, or an empty result means no shortcut;
	        // the cursor is closed on both paths.
	        if (cursor != null && cursor.moveToFirst()) {
	                cursor.close();
	                return true;
	        } else {
	                if (cursor != null) {
	                        cursor.close();
	                }
	                return false;
	        }

		} 
		
		

		/**
		 * The background must be null or a BitmapDrawable, or the cast throws ClassCastException;
		 * it is detached before recycling so the view never draws a recycled bitmap.
		 */
		public static void DestoryBackGround(View v)
		{
			 BitmapDrawable drawable = (BitmapDrawable)v.getBackground(); 
		     if (drawable!= null)
		     {
		            v.setBackgroundDrawable(null);
		            if (drawable!= null && drawable.getBitmap()!= null) 
		            {
		                    drawable.getBitmap().recycle();
		            }
		            drawable = null;
		     }

		
		
		}


		/**
		 * Saves and closes as onDestroy does, then kills this app's process, so no later callback
		 * is counted on for saving.
		 */
		public void onExit(){

			if(m_GlobalUnitsInstance!=null){
				m_GlobalUnitsInstance.SaveGlobalUnits();
			}
			if(m_DBService!=null){
				m_DBService.close();
			}
			
		
			android.os.Process.killProcess(android.os.Process.myPid()); 

		}

		
}
