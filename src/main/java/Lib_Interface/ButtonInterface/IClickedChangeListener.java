/*
 * Callback when a radio group's selection changes, giving the group and the selected id.
 */
package Lib_Interface.ButtonInterface;

/**
 * 单选组选择改变监听
 */
public interface IClickedChangeListener
{
	void onCheckedChanged(int groupId, int selectId);
}
