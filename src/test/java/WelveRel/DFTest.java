/*
 * Tests DF's static helpers: scaling and layout against a 960 by 640 design size, hit testing,
 * range clamping, version packing, file creation on external storage, Wi-Fi detection and
 * timestamp parsing.
 */
package WelveRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DalraRio.CActivity;
import DalraRio.Start.CStartActivity;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DFTest
{
	@Test
	@Config(qualifiers = "w480dp-h320dp-land")
	public void screenHelpersScaleFrom960x640AndHitTestInViewCoordinates()
	{
		CStartActivity activity = Robolectric.buildActivity(CStartActivity.class).setup().get();
		// A 480 by 320 dp landscape screen at default density makes the scale one half on both
		// axes.
		assertEquals(480, CActivity.SCREEN_WIDHT);
		assertEquals(320, CActivity.SCREEN_HEIGHT);
		assertEquals(48, DF.Zoomx(96));
		assertEquals(32, DF.Zoomy(64));
		View v = new View(activity);
		DF.Layout(v, 96, 64, 50, 20, false);
		// With false only the position is scaled: 96 and 64 become 48 and 32, and the 50 by 20
		// size is kept.
		assertEquals(new Rect(48, 32, 98, 52), new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
		DF.Layout(v, 96, 64, 50, 20, true);
		// With true the size is scaled too, 50 by 20 becoming 25 by 10.
		assertEquals(new Rect(48, 32, 73, 42), new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
		assertEquals(new Rect(0, 0, 25, 10), DF.GetDrawingRect(v));
		// InRect uses view-local coordinates with the right edge excluded: 24, 9 hits, 25 misses,
		// and a null view gives false.
		assertTrue(DF.InRect(v, 24, 9));
		assertFalse(DF.InRect(v, 25, 0));
		assertFalse(DF.InRect(null, 0, 0));
	}

	@Test
	public void rangeCheckTakesBoundsInEitherOrderAndVersionPacksFields()
	{
		// Bounds may come in either order; equal bounds pin the result.
		assertEquals(10, DF.RangeCheck(15, 10, 0));
		assertEquals(0, DF.RangeCheck(-3, 10, 0));
		assertEquals(5, DF.RangeCheck(5, 0, 10));
		assertEquals(3, DF.RangeCheck(9, 3, 3));
		// In hex the expected value ends in bytes 01, 02 and 03, one per argument.
		assertEquals(100729347L, DF.ProcesVersion(1, 2, 3));
	}

	private static NetworkInfo network(int type, boolean connected)
	{
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void fileOnTheCardIsCreatedOnceAndWifiDatesParse()
	{
		CStartActivity activity = Robolectric.buildActivity(CStartActivity.class).setup().get();
		// Returns -1 while storage is unmounted or the name is empty, 1 when the file is created
		// and 0 when it already exists.
		assertEquals(-1, DF.CreateFileToSDCard("game", "a.txt"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, DF.CreateFileToSDCard("game", "a.txt"));
		assertEquals(0, DF.CreateFileToSDCard("game", "a.txt"));
		assertEquals(-1, DF.CreateFileToSDCard("game", ""));

		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		// Only a connected Wi-Fi network counts; a connected mobile network alone gives false.
		assertFalse(DF.CheckWifi());
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		assertFalse(DF.CheckWifi());
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		assertTrue(DF.CheckWifi());

		// Timestamps use dots between hour, minute and second; the colon form fails to parse and
		// gives -1. Calendar months count from 0.
		assertEquals(new GregorianCalendar(2026, 0, 2, 3, 4, 5).getTimeInMillis(), DF.StringChangetoLong("2026-01-02 03.04.05"));
		assertEquals(-1, DF.StringChangetoLong("2026-01-02 03:04:05"));
		assertEquals(-1, DF.CompareDate("2026-01-02 03.04.05", "2026-01-02 03.04.06"));
		assertEquals(0, DF.CompareDate("2026-01-02 03.04.05", "2026-01-02 03.04.05"));
		assertEquals(1, DF.CompareDate("2026-01-03 00.00.00", "2026-01-02 23.59.59"));
		// A string that fails to parse compares as earlier than a valid timestamp on either side,
		// matching its -1 value.
		assertEquals(-1, DF.CompareDate("2026-01-02", "2026-01-02 03.04.05"));
		assertEquals(1, DF.CompareDate("2026-01-02 03.04.05", ""));
	}
}
