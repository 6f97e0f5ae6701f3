/*
 * Draws one line of text with y as the top of its glyph box instead of the baseline, trimming it
 * to fit a width with an ellipsis.
 */
package BrariMex;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 文字绘制：y为文字顶部，x按画笔的对齐方式放置
 */
public class CText
{
	public static final String ELLIPSIS = "…";

	// 超出宽度时截断并加省略号
	public static void DrawTextEllip(Canvas canvas, String text, int x, int y, int width, Paint paint)
	{
		if (paint.measureText(text) > width)
		{
			// Reserves the ellipsis width first, so the kept prefix plus "…" fits in width.
			int count = paint.breakText(text, true, width - paint.measureText(ELLIPSIS), null);
			text = text.substring(0, count) + ELLIPSIS;
		}
		canvas.drawText(text, x, y + GetTextY(paint), paint);
	}

	// 文字高度
	public static float GetTextHeight(Paint paint)
	{
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	// 文字顶部到基线的距离
	public static float GetTextY(Paint paint)
	{
		// Ascent is negative, so its negation is the distance from the top down to the baseline;
		// e.g. ascent -36 puts the baseline at y+36.
		return -paint.getFontMetrics().ascent;
	}
}
