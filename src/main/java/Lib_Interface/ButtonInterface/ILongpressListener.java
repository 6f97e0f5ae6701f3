/*
 * Callback invoked when a view is long-pressed.
 */
package Lib_Interface.ButtonInterface;

import android.view.View;

/**
 * 长按监听
 */
public interface ILongpressListener
{
	void onLongpress(View v);
}
