/*
 * Draws a button entirely from one image file, treated as a row of equal-width frames. With two
 * frames, the left half is the normal look and the right half is shown while a finger is down;
 * with one frame, the whole image is always shown. Measure, layout, getW and getH all divide the
 * image width by the frame count held in m_nImageStatus. onTouchEvent sets the pressed flag that
 * onDraw reads, then passes the event on to the gesture handling in CButton. A non-clickable
 * button is drawn in grayscale, and any message text is drawn over the image.
 */
package DalraRio.View.ButtonView;

import BrariMex.CImageEx;
import BrariMex.CText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

/**
 * 带图片的按键类
 */
public class CImageButton extends CButton
{

	public CImageButton(Context context, String resbackpath)
	{
		super(context);
		try
		{
			m_ImageBack = new CImageEx(resbackpath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Two frames by default, so a 200x60 image gives a 100x60 button.
		m_nImageStatus = 2;
		setBackgroundDrawable(null);
		m_paint = new Paint();
		m_paint.setTextAlign(Paint.Align.CENTER);
		m_paint.setAntiAlias(true);
	}
	
	public CImageButton(Context context, String resbackpath,boolean bsingle)
	{
		super(context);
		try
		{
			m_ImageBack = new CImageEx(resbackpath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		m_nImageStatus = bsingle?1:2;
		setBackgroundDrawable(null);
		m_paint = new Paint();
		m_paint.setTextAlign(Paint.Align.CENTER);
		m_paint.setAntiAlias(true);
	}
	
	public CImageButton(Context context,String resbackpath, Paint p)
	{
		super(context);
		try
		{
			m_ImageBack = new CImageEx(resbackpath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		m_nImageStatus = 2;
		setBackgroundDrawable(null);
		if(p!=null)
		{
			m_paint = p;
		}
		else
		{
			m_paint = new Paint();
			m_paint.setTextAlign(Paint.Align.CENTER);
			m_paint.setAntiAlias(true);
		}
	}
	
	/**
	 * Leaves m_ImageBack, m_paint and m_nImageStatus unset, so the size falls back to the ordinary
	 * view size and onDraw draws nothing.
	 */
	CImageButton(Context context)
	{
		super(context);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (m_ImageBack != null)
		{
			setMeasuredDimension(m_ImageBack.GetW()/m_nImageStatus, m_ImageBack.GetH());
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (m_ImageBack != null)
		{
			// Places the view at the given left and top with the frame size, whatever r and b are.
			// For example, l=10, t=20 and a 200x60 two-frame image give the box 10,20 to 110,80.
			layout(l, t, l + m_ImageBack.GetW()/m_nImageStatus, t + m_ImageBack.GetH());
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The pressed flag only matters for multi-frame images. It is set on DOWN and cleared on
		// UP or CANCEL, each time forcing a redraw, and the event still goes on to the gesture
		// detector.
		if(m_nImageStatus>1)
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				m_bButtonPressed = true;
				invalidate();
			}
			else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				m_bButtonPressed = false;
				invalidate();
			}
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void setVisibility(int visibility)
	{
		// The bitmap, if any, is reloaded when the button is shown and released when it is hidden
		// or gone.
		if(m_ImageBack != null && visibility == View.VISIBLE)
		{
			try
			{
				m_ImageBack.OnReLoadImage();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else if(m_ImageBack != null)
		{
			m_ImageBack.OnReleaseImage();
		}
		super.setVisibility(visibility);
	}
	public void onDraw(Canvas canvas)
	{
		if (m_ImageBack != null && m_ImageBack.LoadSucceed())
		{
			int w = getW();
			int h = getH();
			if (isClickable())
			{
				if(m_nImageStatus>1)
				{
					// The sixth argument selects the frame: 0 while released and w while pressed,
					// which is 100 for a 200-px two-frame image.
					m_ImageBack.DrawImage(canvas, 0, 0, w, h, (m_bButtonPressed?1:0)*w, 0);
				}
				else
				{
					m_ImageBack.DrawImage(canvas, 0, 0);
				}
			}
			else
			{
				// Disabled state: a colour matrix with saturation 0 draws the image in grayscale
				// within w by h.
				Paint p = new Paint();
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);
				ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
				p.setColorFilter(cf);
				m_ImageBack.DrawImage(canvas, 0, 0, w, h, p);
			}
			if(m_szMessage != null && !m_szMessage.equals(""))
			{
				// x is the middle of the frame, and with the centre alignment set by the
				// constructors the text is centred horizontally. y is half the height less half
				// the text height, e.g. 30-8=22 for a 60-px button and 16-px text. CText is also
				// given w as the width limit.
				CText.DrawTextEllip(canvas, m_szMessage, w/2, h/2-(int)CText.GetTextHeight(m_paint)/2, w, m_paint);
			}
		}
	}

	public int getW()
	{
		if (m_ImageBack != null)
		{
			return m_ImageBack.GetW()/m_nImageStatus;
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
	
	/**
	 * The frame count keeps its constructor value, and the new image is used from the next measure
	 * and draw on.
	 */
	public void setButtonImage(String path)
	{
		try
		{
			m_ImageBack = new CImageEx(path);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	protected boolean m_bButtonPressed;
	/**
	 * Number of frames side by side in m_ImageBack, 1 or 2 from the constructors, and used as the
	 * divisor of the image width.
	 */
	protected int m_nImageStatus;
	protected CImageEx m_ImageBack;
}
