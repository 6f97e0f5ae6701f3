/*
 * Result callback: a success flag plus the id of the finished operation.
 */
package Lib_Interface;

/**
 * 处理结果回调
 */
public interface ICallBack
{
	void OnCallBackDispath(boolean bsucceed, int id);
}
