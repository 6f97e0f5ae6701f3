/*
 * Callback for a single click on a view, with an extra object.
 */
package Lib_Interface.ButtonInterface;

import android.view.View;

/**
 * 单击监听
 */
public interface ISingleClickListener
{
	boolean onSingleClick(View v, Object obj);
}
