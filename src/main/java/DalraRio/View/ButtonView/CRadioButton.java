/*
 * Implements a check-box style radio button drawn from two images, a box and a tick, with an
 * optional text label to the right of the box and m_Space pixels between them. Measure, layout and
 * getW size the view as box width plus gap plus label width, with the box height as the view
 * height. The tick state lives in m_bTickOff and changes through SetTickOff. It is changed either
 * by the button itself on a confirmed single tap that no listener takes, or by a CRadioGroup that
 * registers itself as the single-click listener. Both images are released when the button is
 * hidden and reloaded when it is shown again.
 */
package DalraRio.View.ButtonView;

import WelveRel.DF;

import BrariMex.CImageEx;
import BrariMex.CText;

import Lib_Interface.ButtonInterface.IRadioButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

public class CRadioButton extends CButton implements IRadioButton
{

	/**
	 * Both images load in one try block, so if the box fails to load, the tick is never attempted
	 * and stays null. A null or empty Describe leaves the label empty.
	 */
	public CRadioButton(Context context, String resbackpath, String restickpath, String Describe)
	{
		super(context);
		try
		{
			m_ImageBack = new CImageEx(resbackpath);
			m_ImageTick = new CImageEx(restickpath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (Describe != null && !Describe.equals(""))
		{
			m_szMessage = Describe;
		}
		m_paint = new Paint();
		m_paint.setAntiAlias(true);
		setBackgroundDrawable(null);
	}

	public CRadioButton(Context context, String resbackpath, String restickpath, String Describe, Paint p)
	{
		super(context);
		try
		{
			m_ImageBack = new CImageEx(resbackpath);
			m_ImageTick = new CImageEx(restickpath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (Describe != null && !Describe.equals(""))
		{
			m_szMessage = Describe;
		}
		if (p == null)
		{
			m_paint = new Paint();
			m_paint.setAntiAlias(true);
		}
		else
		{
			m_paint = p;
		}
		setBackgroundDrawable(null);
	}

	public CRadioButton(Context context, String resbackpath, String restickpath, String Describe, int Space)
	{
		super(context);
		try
		{
			m_ImageBack = new CImageEx(resbackpath);
			m_ImageTick = new CImageEx(restickpath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (Describe != null && !Describe.equals(""))
		{
			m_szMessage = Describe;
		}
		// Overrides the default gap of 10 pixels between the box and the label.
		m_Space = Space;
		m_paint = new Paint();
		m_paint.setAntiAlias(true);
		setBackgroundDrawable(null);
	}

	public CRadioButton(Context context, String resbackpath, String restickpath, String Describe, int Space, Paint p)
	{
		super(context);
		try
		{
			m_ImageBack = new CImageEx(resbackpath);
			m_ImageTick = new CImageEx(restickpath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (Describe != null && !Describe.equals(""))
		{
			m_szMessage = Describe;
		}
		m_Space = Space;
		if (p == null)
		{
			m_paint = new Paint();
			m_paint.setAntiAlias(true);
		}
		else
		{
			m_paint = p;
		}
		setBackgroundDrawable(null);
	}

	@Override
	public void setVisibility(int visibility)
	{
		// Unlike CImageButton, both INVISIBLE and GONE release the box and the tick. One try block
		// covers both reloads, so a failing box reload skips the tick reload.
		if (visibility == View.VISIBLE)
		{
			try
			{
				if (m_ImageBack != null) m_ImageBack.OnReLoadImage();
				if (m_ImageTick != null) m_ImageTick.OnReLoadImage();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (m_ImageBack != null) m_ImageBack.OnReleaseImage();
			if (m_ImageTick != null) m_ImageTick.OnReleaseImage();
		}
		super.setVisibility(visibility);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Only a box that loaded successfully decides the size. For example, a 40x40 box, a gap of
		// 10 and a label measuring 60 px give a 110x40 view.
		if (m_ImageBack != null && m_ImageBack.LoadSucceed())
		{
			if (m_szMessage == null || m_szMessage.equals(""))
			{
				setMeasuredDimension(m_ImageBack.GetW(), m_ImageBack.GetH());
			}
			else
			{
				setMeasuredDimension(m_ImageBack.GetW() + m_Space
						+ (int) m_paint.measureText(m_szMessage), m_ImageBack.GetH());
			}
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Positions the view at l,t with the same size as onMeasure, ignoring r and b. When the box
	 * did not load, nothing is laid out here.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (m_ImageBack != null && m_ImageBack.LoadSucceed())
		{
			if (m_szMessage == null || m_szMessage.equals(""))
			{
				layout(l, t, l + m_ImageBack.GetW(), t + m_ImageBack.GetH());
			}
			else
			{
				layout(l, t, l + m_ImageBack.GetW() + m_Space + (int) m_paint.measureText(m_szMessage),
						t + m_ImageBack.GetH());
			}

		}
	}

	@Override
	public void SetTickOff(boolean btickoff)
	{
		// Redraws only when the state actually changes.
		if (m_bTickOff != btickoff)
		{
			m_bTickOff = btickoff;
			postInvalidate();
		}
	}

	@Override
	public boolean GetTickOff()
	{
		return m_bTickOff;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		// When a listener such as CRadioGroup is set and the point check passes, the listener
		// decides and the button does not toggle itself. Otherwise, each confirmed tap flips the
		// tick.
		if (SingleClickListener != null &&
				DF.InRect(this, (int) e.getX(), (int) e.getY()))
		{
			return SingleClickListener.onSingleClick(this, e);
		}
		SetTickOff(!m_bTickOff);
		return isClickable();
	}

	public void onDraw(Canvas canvas)
	{
		// 方框图片载入失败时不绘制
		if (m_ImageBack == null) return;
		m_ImageBack.DrawImage(canvas, 0, 0);
		if (m_bTickOff && m_ImageTick != null)
		{
			// The tick is centred in the box: a 40-px box and a 20-px tick put it at (10,10).
			m_ImageTick.DrawImage(canvas, (m_ImageBack.GetW() - m_ImageTick.GetW()) / 2,
					(m_ImageBack.GetH() - m_ImageTick.GetH()) / 2);
		}
		if (m_szMessage != null && !m_szMessage.equals(""))
		{
			// The label starts right after the box and the gap, e.g. x = 40+10 = 50. y centres the
			// text against the box height using CText's text offset and text height.
			int xpos = m_ImageBack.GetW() + m_Space;
			int ypos = (int) CText.GetTextY(m_paint) + m_ImageBack.GetH() / 2
					- (int) CText.GetTextHeight(m_paint) / 2;
			canvas.drawText(m_szMessage, xpos, ypos, m_paint);
		}
	}

	/**
	 * Unlike onMeasure, this checks only that the box object exists, not that it loaded.
	 */
	public int getW()
	{
		if (m_ImageBack != null)
		{
			if (m_szMessage == null || m_szMessage.equals(""))
			{
				return m_ImageBack.GetW();
			}
			else
			{
				return (m_ImageBack.GetW() + m_Space + (int) m_paint.measureText(m_szMessage));
			}
		}
		else
		{
			return super.getWidth();
		}
	}

	public int getH()
	{
		if (m_ImageBack != null)
		{
			return m_ImageBack.GetH();
		}
		else
		{
			return super.getHeight();
		}
	}

	protected int m_Space = 10;
	/**
	 * True means the tick is drawn and the button counts as selected.
	 */
	protected boolean m_bTickOff; // 用否被点击来标注
	protected CImageEx m_ImageBack;
	protected CImageEx m_ImageTick;
}
