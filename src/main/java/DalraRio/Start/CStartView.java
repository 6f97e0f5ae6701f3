/*
 * First screen view: its background image is set when resources are initialised, and Render draws
 * the app name in white, centred both ways.
 */
package DalraRio.Start;

import WelveRel.DF;

import BrariMex.CImage;
import BrariMex.CText;

import DalraRio.CActivity;
import DalraRio.View.CViewEngine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 首屏：背景图与应用名称
 */
public class CStartView extends CViewEngine
{
	public static final String BACK_IMAGE = "/image/start_back.png";

	private final Paint m_Paint = new Paint();

	/**
	 * Centre alignment makes the x passed to DrawTextEllip the middle of the text.
	 */
	public CStartView(Context context)
	{
		super(context);
		m_Paint.setColor(Color.WHITE);
		m_Paint.setTextSize(48);
		m_Paint.setTextAlign(Paint.Align.CENTER);
		m_Paint.setAntiAlias(true);
	}

	@Override
	public void OnInitRes()
	{
		// The last argument keeps the decoded bitmap, so each draw does not decode it again.
		DF.setBackgroundImage(this, new CImage(getContext(), BACK_IMAGE, null, true));
	}

	@Override
	public void OnDestoryRes()
	{
		// 背景由CActivity切换界面时释放
	}

	@Override
	public void ActivateView()
	{
		invalidate();
	}

	@Override
	protected void Render(Canvas canvas)
	{
		// A top of (height - text height) / 2 centres the line; e.g. a height of 640 with 56-pixel
		// text puts the top at 292. Passing the view width trims a long name to fit.
		CText.DrawTextEllip(canvas, CActivity.GetInstance().GetAppName(), getWidth() / 2,
				(getHeight() - (int) CText.GetTextHeight(m_Paint)) / 2, getWidth(), m_Paint);
	}
}
