/*
 * UI-thread message receiver: a tag used for routing and a dispatch method.
 */
package Lib_Interface.HandleInterface;

/**
 * UI线程消息接收者
 */
public interface IMainMessage
{
	int GetTag();

	void MainMessagedispatch(int mainid, int subid, Object obj);
}
