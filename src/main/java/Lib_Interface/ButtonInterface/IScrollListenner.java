/*
 * Callback for a scroll gesture on a view, with its start and current events and distances.
 */
package Lib_Interface.ButtonInterface;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动监听
 */
public interface IScrollListenner
{
	boolean onScroll(View v, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
