/*
 * Serves as the abstract base of drawing views: subclasses draw in Render, which onDraw calls
 * before an optional debug overlay. On construction the view takes an id from a new CTagID. It
 * also registers itself with the CActivity singleton as a main or sub message handler when it
 * implements those interfaces, so the activity must already exist.
 */
package DalraRio.View;

import BrariMex.CText;

import Lib_Handle.CTagID;

import Lib_Interface.HandleInterface.IMainMessage;
import Lib_Interface.HandleInterface.ISubMessage;
import Lib_Interface.ResInterface.IResManage;

import DalraRio.CActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;

/**
 * 界面像素引擎处理类抽象类
 */
public abstract class CViewEngine extends ViewGroup implements IResManage
{
	public CViewEngine(Context context)
	{
		super(context);
		m_TagID = new CTagID();
		setId(m_TagID.GetTag());
		// 没有背景的ViewGroup默认不调用onDraw
		setWillNotDraw(false);
		if (this instanceof IMainMessage)
		{
			CActivity.GetInstance().AddMainMessage((IMainMessage)this);
		}
		if (this instanceof ISubMessage)
		{
			CActivity.GetInstance().AddSubMessage((ISubMessage)this);
		}
	}

	protected abstract void Render(Canvas canvas);

	/**
	 * Empty, so child views added to this group are never positioned by it.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{

	}

	public final int GetTag()
	{
		return m_TagID.GetTag();
	}

	public void onDraw(Canvas canvas)
	{
		Render(canvas);
		if (DRAW_DEBUG_INFO)
		{
			long max = Runtime.getRuntime().maxMemory();
			long use = Runtime.getRuntime().totalMemory();
			Paint p = new Paint();
			p.setColor(Color.GREEN);
			p.setTextSize(16);
			String szText = "测试模式:";
			//去掉包名
			szText += this.getClass().getName().replaceAll(this.getClass().getPackage().getName() + ".", "");
			CText.DrawTextEllip(canvas, szText, 0, 0, 255, p);
			szText = "可用内存:" + max;
			CText.DrawTextEllip(canvas, szText, 0, 20, 255, p);
			szText = "已用内存:" + use;
			CText.DrawTextEllip(canvas, szText, 0, 40, 255, p);
			if (DebugDescribe != null && !DebugDescribe.equals(""))
			{
				CText.DrawTextEllip(canvas, DebugDescribe, 0, 60, 255, p);
			}
		}
	}
	protected CTagID m_TagID;

	/**
	 * Static, so one switch turns the overlay on for every engine. The overlay shows the class
	 * name, maxMemory and totalMemory at y 0, 20 and 40, and DebugDescribe at y 60.
	 */
	protected static boolean DRAW_DEBUG_INFO = false;
	protected String DebugDescribe = "";
}
