/*
 * Sets and reads whether a radio button is ticked.
 */
package Lib_Interface.ButtonInterface;

/**
 * 单选按钮的选中状态
 */
public interface IRadioButton
{
	void SetTickOff(boolean btickoff);

	boolean GetTickOff();
}
