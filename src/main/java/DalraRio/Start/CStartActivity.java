/*
 * Startup activity: OnWelcome asks the framework to load, and the load-finished main message
 * triggers StartApp. OnStartApp then puts CStartView on screen. The other overrides supply the app
 * name, the SD card folder (the package name) and the options file name.
 */
package DalraRio.Start;

import DalraRio.CActivity;

/**
 * 启动界面：欢迎 -> 载入框架 -> 启动应用 -> 显示首屏
 */
public class CStartActivity extends CActivity
{
	@Override
	protected int getAppNameRes()
	{
		return R.string.app_name;
	}

	@Override
	public String GetAppName()
	{
		return getString(getAppNameRes());
	}

	@Override
	public String GetSDCardSavePath()
	{
		return getPackageName();
	}

	@Override
	public String GetOptionIniName()
	{
		return "gameoption.ini";
	}

	@Override
	public void MainMessagedispatchEx(int mainid, int subid, Object obj)
	{
		// 框架载入完成后启动应用
		if (mainid == MSG_LOADFRAM)
		{
			// Starting here rather than in OnWelcome makes the first screen wait until the
			// framework has loaded.
			StartApp(0, obj);
		}
	}

	@Override
	public void SubMessagedispatch(int mainid, int subid, Object obj)
	{
		// 启动界面没有工作线程消息
	}

	@Override
	protected void OnStartApp()
	{
		setContentView(new CStartView(this));
	}

	@Override
	protected void OnWelcome()
	{
		LoadFram(0, null);
	}
}
