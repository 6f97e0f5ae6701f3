/*
 * Uses the same tag routing as the UI-thread handler, but on the looper passed in, so receivers
 * run on the thread that owns that looper. A message reaches every registered receiver whose
 * GetTag() equals arg2.
 */
package Lib_Handle;

import Lib_Interface.HandleInterface.ISubMessage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 工作线程消息处理：what为主ID，arg1为子ID，arg2为接收者的标识。
 */
public class CSubHandler extends Handler
{
	/**
	 * Copy-on-write, so receivers may register while a message is being dispatched.
	 */
	private final List<ISubMessage> m_MessageList = new CopyOnWriteArrayList<ISubMessage>();

	public CSubHandler(Activity activity, Looper looper)
	{
		super(looper);
	}

	public void AddSubMessage(ISubMessage MessageInterface)
	{
		// Null and repeated registrations are ignored.
		if (MessageInterface != null && !m_MessageList.contains(MessageInterface))
		{
			m_MessageList.add(MessageInterface);
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		for (ISubMessage item : m_MessageList)
		{
			if (item.GetTag() == msg.arg2)
			{
				item.SubMessagedispatch(msg.what, msg.arg1, msg.obj);
			}
		}
	}
}
