/*
 * Callback for a double click on a view, returning a boolean result.
 */
package Lib_Interface.ButtonInterface;

import android.view.View;

/**
 * 双击监听
 */
public interface IDoubleClickListener
{
	boolean OnDoubleClick(View v);
}
