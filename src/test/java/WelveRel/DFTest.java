package WelveRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DalraRio.CActivity;
import DalraRio.Start.CStartActivity;

import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DFTest
{
	@Test
	@Config(qualifiers = "w480dp-h320dp-land")
	public void screenHelpersScaleFrom960x640AndHitTestInViewCoordinates()
	{
		CStartActivity activity = Robolectric.buildActivity(CStartActivity.class).setup().get();
		assertEquals(480, CActivity.SCREEN_WIDHT);
		assertEquals(320, CActivity.SCREEN_HEIGHT);
		assertEquals(48, DF.Zoomx(96));
		assertEquals(32, DF.Zoomy(64));
		View v = new View(activity);
		DF.Layout(v, 96, 64, 50, 20, false);
		assertEquals(new Rect(48, 32, 98, 52), new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
		DF.Layout(v, 96, 64, 50, 20, true);
		assertEquals(new Rect(48, 32, 73, 42), new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
		assertEquals(new Rect(0, 0, 25, 10), DF.GetDrawingRect(v));
		assertTrue(DF.InRect(v, 24, 9));
		assertFalse(DF.InRect(v, 25, 0));
		assertFalse(DF.InRect(null, 0, 0));
	}

	@Test
	public void rangeCheckTakesBoundsInEitherOrderAndVersionPacksFields()
	{
		assertEquals(10, DF.RangeCheck(15, 10, 0));
		assertEquals(0, DF.RangeCheck(-3, 10, 0));
		assertEquals(5, DF.RangeCheck(5, 0, 10));
		assertEquals(3, DF.RangeCheck(9, 3, 3));
		assertEquals(100729347L, DF.ProcesVersion(1, 2, 3));
	}
}
