/*
 * View hooks called when screens switch: initialise, release and activate.
 */
package Lib_Interface.ResInterface;

/**
 * 视图资源管理：切换界面时初始化、释放与激活
 */
public interface IResManage
{
	void OnInitRes();

	void OnDestoryRes();

	void ActivateView();
}
