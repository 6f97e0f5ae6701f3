/*
 * Tests CViewEngine's debug overlay and CText.DrawTextEllip by drawing onto a 960 by 640 canvas
 * that records every drawText call.
 */
package DalraRio.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BrariMex.CText;
import DalraRio.Start.CStartActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CViewEngineTest
{
	private final List<String> texts = new ArrayList<String>();
	private final List<Float> tops = new ArrayList<Float>();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888))
	{
		@Override
		public void drawText(String text, float x, float y, Paint paint)
		{
			texts.add(text);
			// Subtracting CText.GetTextY turns the baseline back into the y the caller passed, as
			// the DrawTextEllip test shows with 10 drawn and 10 recorded.
			tops.add(y - CText.GetTextY(paint));
			super.drawText(text, x, y, paint);
		}
	};

	@Test
	public void renderRunsWhenTheScreenDrawsAndDebugLinesDoNotOverlap()
	{
		CStartActivity activity = Robolectric.buildActivity(CStartActivity.class).setup().get();
		CProbeView view = new CProbeView(activity);
		view.DebugDescribe = "describe";
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		// The static flag is set only around the draw and reset in finally so it cannot leak into
		// other tests.
		CViewEngine.DRAW_DEBUG_INFO = true;
		try
		{
			activity.getWindow().getDecorView().draw(canvas);
		}
		finally
		{
			CViewEngine.DRAW_DEBUG_INFO = false;
		}
		assertTrue(view.log.contains("render"));
		assertEquals(4, texts.size());
		assertTrue(texts.get(0).endsWith(":CProbeView"));
		assertEquals("describe", texts.get(3));
		Paint p = new Paint();
		p.setTextSize(16);
		for (int i = 1; i < tops.size(); i++)
		{
			// Each line's top must sit at least one 16-pixel text height below the previous one,
			// so the debug lines never overlap.
			assertTrue(tops.get(i) - tops.get(i - 1) >= CText.GetTextHeight(p));
		}
	}

	@Test
	public void drawTextEllipCutsALongTextWithAnEllipsisWithinItsWidth()
	{
		Paint p = new Paint();
		p.setTextSize(20);
		String text = "a much longer line of text";
		CText.DrawTextEllip(canvas, "short", 0, 10, 500, p);
		CText.DrawTextEllip(canvas, text, 0, 10, 100, p);
		assertEquals("short", texts.get(0));
		assertEquals(10f, tops.get(0), 1e-3);
		String cut = texts.get(1);
		assertTrue(cut.endsWith(CText.ELLIPSIS));
		// Only the last character is stripped because ELLIPSIS is taken as one character; a length
		// above 2 means some real text was kept.
		assertTrue(cut.length() > 2 && text.startsWith(cut.substring(0, cut.length() - 1)));
		assertTrue(p.measureText(cut) <= 100);
	}
}
