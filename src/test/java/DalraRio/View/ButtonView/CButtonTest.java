/*
 * Robolectric tests for CButton and its image and radio variants, driven by synthetic touch events
 * on a probe view inside a started CStartActivity. All tests share the main-looper clock: touch
 * sends one event and then lets 50 ms pass, and wait lets timed gesture callbacks such as
 * single-tap confirmation and long press fire. Listeners append to log, so each test checks the
 * exact callback order at the end.
 */
package DalraRio.View.ButtonView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BrariMex.CImageTest;
import DalraRio.Start.CStartActivity;
import DalraRio.View.CProbeView;
import WelveRel.DF;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CButtonTest
{
	private CStartActivity activity;
	private CProbeView screen;
	private final List<String> log = new ArrayList<String>();
	/**
	 * Time of the last ACTION_DOWN; later events reuse it so MOVE and UP belong to the same
	 * gesture.
	 */
	private long downTime;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(CStartActivity.class).setup().get();
		screen = new CProbeView(activity);
		activity.setContentView(screen);
		// Runs pending main-looper work so the content view is attached before a test adds
		// buttons.
		wait(0);
	}

	private static void wait(int ms)
	{
		// Advances the paused main looper's simulated clock by ms and runs every task that falls
		// due, so gesture timeouts fire without real sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private <T extends View> T place(T v, int top)
	{
		screen.addView(v);
		// False keeps the 100 by 50 size unscaled; only the position goes through DF's screen
		// scaling.
		DF.Layout(v, 0, top, 100, 50, false);
		return v;
	}

	private void touch(View v, int action, int x)
	{
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
		{
			downTime = now;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		// 50 ms between events keeps two taps close enough to pair while still separating down
		// from up.
		wait(50);
	}

	private void tap(View v)
	{
		touch(v, MotionEvent.ACTION_DOWN, 1);
		touch(v, MotionEvent.ACTION_UP, 1);
	}

	@Test
	public void gesturesReachTheirListenersAndOneDoubleTapCallsOnce()
	{
		CButton b = place(new CButton(activity), 0);
		b.setSingleClickListener((v, e) -> log.add("single"));
		b.setDoubleClickListener(v -> log.add("double"));
		b.setIsLongpressListener(v -> log.add("long"));
		b.setScrollListenner((v, e1, e2, dx, dy) -> log.add("scroll"));
		tap(b);
		// The pause confirms the first tap as a single click; the next two taps, 50 ms apart, must
		// then count as exactly one double click.
		wait(400);
		tap(b);
		tap(b);
		wait(400);
		touch(b, MotionEvent.ACTION_DOWN, 1);
		// Holding 600 ms before lifting gives the long press; the following down, move to x 60 and
		// up give the single scroll entry.
		wait(600);
		touch(b, MotionEvent.ACTION_UP, 1);
		touch(b, MotionEvent.ACTION_DOWN, 1);
		touch(b, MotionEvent.ACTION_MOVE, 60);
		touch(b, MotionEvent.ACTION_UP, 60);
		// 清除双击监听后单击仍然有效
		b.setDoubleClickListener(null);
		tap(b);
		wait(400);
		// 经父视图点不可点击的按钮,长按超时之后也没有监听
		b.setClickable(false);
		// The tap on the parent lands on the button's area; with the button not clickable nothing
		// may be logged, even after the long-press wait.
		tap(screen);
		wait(600);
		assertEquals(List.of("single", "double", "long", "scroll", "single"), log);
	}

	@Test
	public void imageButtonShowsOneFramePressedFrameAndGreyWhenNotClickable()
	{
		CImageButton b = place(new CImageButton(activity, CImageTest.STRIP), 0);
		b.setVisibility(View.VISIBLE);
		// Spec 0 is unspecified in both directions, so the button takes its image's natural 12 by
		// 2 size.
		b.measure(0, 0);
		assertEquals(12, b.getMeasuredWidth());
		assertEquals(2, b.getMeasuredHeight());
		Bitmap bm = Bitmap.createBitmap(12, 2, Bitmap.Config.ARGB_8888);
		b.draw(new Canvas(bm));
		assertEquals("012345", CImageTest.frames(bm, 0, 0, 6));
		touch(b, MotionEvent.ACTION_DOWN, 1);
		b.draw(new Canvas(bm));
		assertEquals("6789ab", CImageTest.frames(bm, 0, 0, 6));
		// Cancelling the press must bring back the normal frame.
		touch(b, MotionEvent.ACTION_CANCEL, 1);
		b.draw(new Canvas(bm));
		assertEquals("012345", CImageTest.frames(bm, 0, 0, 6));
		b.setClickable(false);
		bm.eraseColor(0);
		b.draw(new Canvas(bm));
		int px = bm.getPixel(0, 0);
		// After clearing to transparent, the not-clickable draw must leave a visible pixel with
		// equal red, green and blue, that is grey.
		assertTrue(Color.alpha(px) != 0 && Color.red(px) == Color.green(px) && Color.green(px) == Color.blue(px));
	}

	@Test
	public void buttonsWithAMissingImageStillMeasureShowAndDraw()
	{
		CRadioButton noTick = new CRadioButton(activity, CImageTest.STRIP, "/image/none.png", "x");
		noTick.SetTickOff(true);
		CButton[] buttons = { new CImageButton(activity, "/image/none.png"),
				new CRadioButton(activity, "/image/none.png", CImageTest.STRIP, "x"), noTick };
		int spec = View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY);
		for (CButton b : buttons)
		{
			// The test passes if both visibility changes, measuring and drawing throw nothing with
			// a missing image.
			b.setVisibility(View.GONE);
			b.setVisibility(View.VISIBLE);
			b.measure(spec, spec);
			b.draw(new Canvas(Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888)));
		}
		assertEquals(30, buttons[0].getMeasuredWidth());
		assertEquals(30, buttons[1].getMeasuredWidth());
	}

	@Test
	public void radioGroupKeepsOneTickedAndReportsOnlyChanges()
	{
		CRadioGroup group = new CRadioGroup((g, s) -> log.add(g + ":" + s));
		CRadioButton[] radios = new CRadioButton[3];
		for (int i = 0; i < radios.length; i++)
		{
			radios[i] = place(new CRadioButton(activity, CImageTest.STRIP, CImageTest.STRIP, null), 10 * i);
			group.onBindingRadio(radios[i]);
		}
		assertTrue(radios[0].GetTickOff());
		tap(radios[1]);
		wait(400);
		// A second tap on the already ticked radio must not report again, so log holds one entry.
		tap(radios[1]);
		wait(400);
		assertFalse(radios[0].GetTickOff());
		assertTrue(radios[1].GetTickOff());
		assertFalse(radios[2].GetTickOff());
		assertEquals(radios[1].getId(), group.GetSelectID());
		assertEquals(List.of(group.getId() + ":" + radios[1].getId()), log);
	}
}
