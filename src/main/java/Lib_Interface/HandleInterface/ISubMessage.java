/*
 * Worker-thread message receiver: a tag used for routing and a dispatch method.
 */
package Lib_Interface.HandleInterface;

/**
 * 工作线程消息接收者
 */
public interface ISubMessage
{
	int GetTag();

	void SubMessagedispatch(int mainid, int subid, Object obj);
}
