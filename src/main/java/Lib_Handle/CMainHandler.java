/*
 * Routes messages on the UI thread to registered receivers. Each message's arg2 is compared with
 * every receiver's GetTag(), and each match gets what, arg1 and obj.
 */
package Lib_Handle;

import Lib_Interface.HandleInterface.IMainMessage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * UI线程消息处理：what为主ID，arg1为子ID，arg2为接收者的标识。
 */
public class CMainHandler extends Handler
{
	// 分发中也可注册新的接收者
	private final List<IMainMessage> m_MessageList = new CopyOnWriteArrayList<IMainMessage>();

	public CMainHandler()
	{
		// Bound to the main looper, so dispatch runs on the UI thread whatever thread posts.
		super(Looper.getMainLooper());
	}

	public void AddMainMessage(IMainMessage MessageInterface)
	{
		// Registering the same receiver twice is ignored, so it is not called twice per message.
		if (MessageInterface != null && !m_MessageList.contains(MessageInterface))
		{
			m_MessageList.add(MessageInterface);
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		for (IMainMessage item : m_MessageList)
		{
			// Every receiver with an equal tag is called, not just the first.
			if (item.GetTag() == msg.arg2)
			{
				item.MainMessagedispatch(msg.what, msg.arg1, msg.obj);
			}
		}
	}
}
