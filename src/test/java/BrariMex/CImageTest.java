/*
 * Robolectric tests with native graphics for CImage and CImageEx. A 24x2 strip of twelve 2-pixel
 * frames is drawn into a 40x20 bitmap and read back frame by frame. The checks cover kept versus
 * per-draw decoding, source clipping, number drawing with padding, signs and alignment, and
 * deferred loading.
 */
package BrariMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CImageTest
{
	/** 24x2的数字条：12帧各宽2像素，第k帧红色分量为k*20 */
	public static final String STRIP = "/image/strip.png";

	private final Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(bitmap);

	/** 从x起每2像素读出一帧的编号(十六进制)，透明处为'.' */
	public static String frames(Bitmap bm, int x, int y, int count)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			int px = bm.getPixel(x + 2 * i, y);
			// Frame k has red k*20, so red/20 recovers k; e.g. red 220 gives 11, printed 'b'.
			sb.append(Color.alpha(px) == 0 ? '.' : Character.forDigit(Color.red(px) / 20, 16));
		}
		return sb.toString();
	}

	@Test
	public void imageDrawsItsPixelsKeptOrDecodedPerDrawAndClipsASourcePart()
	{
		CImage kept = new CImage(null, STRIP, null, true);
		CImage loose = new CImage(null, STRIP, null, false);
		assertEquals(24, loose.GetW());
		assertEquals(2, loose.GetH());
		// A loose image knows its size yet holds no bitmap.
		assertNull(loose.m_bitmap);
		kept.DrawImage(canvas, 0, 0);
		loose.DrawImage(canvas, 0, 4);
		assertEquals("0123456789ab", frames(bitmap, 0, 0, 12));
		assertEquals("0123456789ab", frames(bitmap, 0, 4, 12));
		assertNotNull(kept.m_bitmap);
		// Drawing did not leave a decoded bitmap on the loose image.
		assertNull(loose.m_bitmap);

		// The 2x2 source piece at (6,0) is frame 3; only column 30 receives it, so the next frame
		// slot stays blank.
		kept.DrawImage(canvas, 30, 10, 2, 2, 6, 0);
		assertEquals("3.", frames(bitmap, 30, 10, 2));

		CImage missing = new CImage(null, "/image/none.png", null, true);
		// A missing file does not throw here; it reports failure and a width of zero.
		assertFalse(missing.LoadSucceed());
		assertEquals(0, missing.GetW());
	}

	@Test
	public void drawNumPadsCutsSignsAndAligns()
	{
		CImage strip = new CImage(null, STRIP, null, true);
		// Five digits pad 345 to 00345, while two digits keep only the low digits, 45.
		CImage.DrawNum(canvas, strip, 0, 0, 345, 5, false, CImage.STYLE_LEFT);
		CImage.DrawNum(canvas, strip, 0, 3, 345, 2, false, CImage.STYLE_LEFT);
		// With the sign flag, frame 11 ('-' in the table below) comes before -7 padded to 07, and
		// 0 gets frame 10 ('+').
		CImage.DrawNum(canvas, strip, 0, 6, -7, 2, true, CImage.STYLE_LEFT);
		CImage.DrawNum(canvas, strip, 0, 9, 0, 1, true, CImage.STYLE_LEFT);
		// Right alignment ends at x=20 (columns 16-19), and centring at x=30 spans columns 28-31.
		CImage.DrawNum(canvas, strip, 20, 12, 12, 2, false, CImage.STYLE_RIGHT);
		CImage.DrawNum(canvas, strip, 30, 15, 12, 2, false, CImage.STYLE_CENTRE);
		assertEquals("00345", frames(bitmap, 0, 0, 5));
		assertEquals("45.", frames(bitmap, 0, 3, 3));
		assertEquals("b07", frames(bitmap, 0, 6, 3));
		assertEquals("a0.", frames(bitmap, 0, 9, 3));
		assertEquals(".12.", frames(bitmap, 14, 12, 4));
		assertEquals(".12.", frames(bitmap, 26, 15, 4));

		// 字符串形式：右对齐、垂直居中，查不到的字符跳过
		CImage.DrawNum(canvas, strip, 20, 18, "0123456789+-", "-1x2", CImage.STYLE_RIGHT | CImage.STYLE_VCENTRE);
		// VCENTRE places a 2-pixel glyph at rows 17-18 for y=18. The glyphs start at column 12,
		// and the unknown 'x' is skipped without leaving a gap between 1 and 2.
		assertEquals(".b12.", frames(bitmap, 10, 17, 5));
	}

	@Test
	public void imageExKnowsItsSizeAtOnceAndDrawsOnlyWhileLoaded() throws IOException
	{
		CImageEx image = new CImageEx(STRIP);
		assertEquals(24, image.GetW());
		assertEquals(2, image.GetH());
		image.DrawImage(canvas, 0, 0);
		// The size is read at construction, but pixels appear only after OnReLoadImage.
		assertEquals("....", frames(bitmap, 0, 0, 4));
		image.OnReLoadImage();
		image.DrawImage(canvas, 0, 0);
		assertEquals("0123", frames(bitmap, 0, 0, 4));
		image.OnReleaseImage();
		image.DrawImage(canvas, 0, 4);
		assertEquals("....", frames(bitmap, 0, 4, 4));

		try
		{
			new CImageEx("/image/none.png");
			fail();
		}
		catch (IOException e)
		{
			// A failure to open is an IOException whose message carries the path.
			assertEquals("/image/none.png-CImageFail", e.getMessage());
		}
	}
}
