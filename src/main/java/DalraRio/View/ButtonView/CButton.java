/*
 * Wraps an Android Button around a GestureDetector so that one view can report single clicks,
 * double clicks, long presses and scrolls to listeners that are set separately. Every touch goes
 * through onTouchEvent into the detector, which calls back the gesture methods here. Each of those
 * methods returns isClickable() unless a listener supplies the result, so a non-clickable button
 * declines the gesture. The detector is built with this object as both of its listeners, so a
 * single click is reported only after the double-tap window passes with no second tap. Subclasses
 * create m_paint and do the drawing; until then the text setters here do nothing.
 */
package DalraRio.View.ButtonView;

import WelveRel.DF;

import Lib_Handle.CTagID;

import Lib_Interface.ButtonInterface.IDoubleClickListener;
import Lib_Interface.ButtonInterface.ILongpressListener;
import Lib_Interface.ButtonInterface.IScrollListenner;
import Lib_Interface.ButtonInterface.ISingleClickListener;

import android.content.Context;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 复合按键,能实现单击，双击，长击
 */
public class CButton extends Button
		implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener
{
	public CButton(Context context)
	{
		super(context);
		// The view id is taken from the tag of a fresh CTagID. CRadioGroup relies on these view
		// ids to tell its bound buttons apart.
		m_TagID = new CTagID();
		setId(m_TagID.GetTag());
		m_GestureScanner = new GestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// All touch handling is handed to the detector, including the return value that keeps or
		// drops the rest of the gesture. The detector is set in the constructor, so the throw
		// branch is not reached in normal use.
		if (m_GestureScanner != null)
		{
			return m_GestureScanner.onTouchEvent(event);
		}
		else
		{
			throw new NullPointerException();
		}
	}

	/**
	 * For a non-clickable button this returns false, so the DOWN is reported as unhandled and
	 * Android sends no further events of that gesture to this view.
	 */
	public boolean onDown(MotionEvent e)
	{
		return isClickable();
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return isClickable();
	}

	public void onLongPress(MotionEvent e)
	{
		// Listeners fire only while the event point is still inside the button, as checked by
		// DF.InRect.
		// 长按在onDown之前已排队，不可点击时在这里拦下
		if (LongpressListener != null && isClickable() &&
				DF.InRect(this, (int) e.getX(), (int) e.getY()))
		{
			LongpressListener.onLongpress(this);
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (ScrollListenner != null)
		{
			return ScrollListenner.onScroll(this, e1, e2, distanceX, distanceY);
		}
		else
		{
			return isClickable();
		}
	}

	public void onShowPress(MotionEvent e)
	{
	}
	
	public boolean onSingleTapUp(MotionEvent e)
	{
		return isClickable();
	}

	public boolean onDoubleTap(MotionEvent e)
	{
		// 双击监听只在onDoubleTapEvent的抬起时调用一次
		return isClickable();
	}

	/**
	 * This is called for the down, move and up events of the second tap. The listener runs on the
	 * up only, so one double click gives one call, and its return value replaces isClickable().
	 */
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		if (DoubleClickListener != null &&
				DF.InRect(this, (int) e.getX(), (int) e.getY()))
		{
			if (e.getAction() == MotionEvent.ACTION_UP)
			{
				return DoubleClickListener.OnDoubleClick(this);
			}
		}
		return isClickable();
	}

	/**
	 * This fires only after the double-tap timeout passes with no second tap. When a listener is
	 * set and the point check passes, the listener decides the return value.
	 */
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		if (SingleClickListener != null &&
				DF.InRect(this, (int) e.getX(), (int) e.getY()))
		{
			return SingleClickListener.onSingleClick(this, e);
		}
		return isClickable();
	}

	public boolean setIsLongpressListener(ILongpressListener LongpressListener)
	{
		this.LongpressListener = LongpressListener;
		// With no listener, long-press detection is switched off in the detector, so a long hold
		// then ends as an ordinary confirmed tap.
		m_GestureScanner.setIsLongpressEnabled(LongpressListener != null);
		return true;
	}

	public boolean setDoubleClickListener(IDoubleClickListener DoubleClickListener)
	{
		this.DoubleClickListener = DoubleClickListener;
		return true;
	}

	public boolean setSingleClickListener(ISingleClickListener SingleClickListener)
	{
		this.SingleClickListener = SingleClickListener;
		return true;
	}

	public boolean setScrollListenner(IScrollListenner ScrollListenner)
	{
		this.ScrollListenner = ScrollListenner;
		return true;
	}
	
	@Override
	public void setClickable(boolean clickable)
	{
		super.setClickable(clickable);
		// postInvalidate can be called from any thread; it redraws the view so that subclasses can
		// switch between their normal and disabled look.
		this.postInvalidate();
	}

	public void setMessage(String Message)
	{
		m_szMessage = Message;
	}

	public void setTextSize(float Size)
	{
		if (m_paint != null)
		{
			m_paint.setTextSize(Size);
		}
	}

	public void setTextColor(int color)
	{
		if (m_paint != null)
		{
			m_paint.setColor(color);
		}
	}

	public void setTextAlign(Paint.Align align)
	{
		if (m_paint != null)
		{
			m_paint.setTextAlign(align);
		}
	}

	protected CTagID m_TagID;
	/**
	 * Starts empty; subclasses draw it only when it is non-null and non-empty.
	 */
	protected String m_szMessage = "";
	protected GestureDetector m_GestureScanner;
	protected ISingleClickListener SingleClickListener;
	protected IDoubleClickListener DoubleClickListener;
	protected ILongpressListener LongpressListener;
	protected IScrollListenner ScrollListenner;
	/**
	 * Stays null in this class and is created or passed in by subclasses, which is why every text
	 * setter checks for null.
	 */
	protected Paint m_paint;
}
