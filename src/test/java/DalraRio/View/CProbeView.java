/*
 * Test engine view that records each resource, activation and render callback as a word in log,
 * and each main message as main:sub:obj.
 */
package DalraRio.View;

import Lib_Interface.HandleInterface.IMainMessage;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/** 测试用引擎视图：记录资源回调、绘制与收到的消息 */
public class CProbeView extends CViewEngine implements IMainMessage
{
	public final List<String> log = new ArrayList<String>();
	public Thread thread;

	public CProbeView(Context context)
	{
		super(context);
	}

	public void OnInitRes() { log.add("init"); }
	public void OnDestoryRes() { log.add("destroy"); }
	public void ActivateView() { log.add("activate"); }
	protected void Render(Canvas canvas) { log.add("render"); }

	public void MainMessagedispatch(int mainid, int subid, Object obj)
	{
		log.add(mainid + ":" + subid + ":" + obj);
		// Kept so a test can check which thread delivered the message.
		thread = Thread.currentThread();
	}
}
