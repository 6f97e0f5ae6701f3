/*
 * Robolectric tests for CActivity through CStartActivity. They cover tag-routed UI and worker
 * messages with delays and removal, screen switching with resource release, the database and
 * settings lifecycle on exit and destroy, and desktop shortcut broadcasts.
 */
package DalraRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BrariMex.CImage;
import DalraRio.GlobalUnits.CGlobalUnitsEx;
import DalraRio.Start.CStartActivity;
import DalraRio.Start.CStartView;
import DalraRio.View.CProbeView;
import Lib_Handle.CTagID;
import Lib_Interface.HandleInterface.ISubMessage;
import WelveRel.DF;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CActivityTest
{
	private ActivityController<CStartActivity> controller;
	private CStartActivity activity;

	@Before
	public void setUp()
	{
		// setup runs the activity from create through resume; idling the main looper then runs the
		// startup message chain.
		controller = Robolectric.buildActivity(CStartActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private static void idle()
	{
		// Robolectric's main looper is paused, so posted messages run only when it is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainMessageReachesOnlyTheEngineViewWithItsTagOnTheUiThread()
	{
		CProbeView a = new CProbeView(activity);
		CProbeView b = new CProbeView(activity);
		// Tag a routes the message to a alone; b's empty log shows it is not broadcast.
		assertTrue(DF.SendMainMessage(5, 6, a.GetTag(), "x"));
		idle();
		assertEquals(List.of("5:6:x"), a.log);
		assertTrue(b.log.isEmpty());
		// Delivery happens on the main looper's thread.
		assertSame(Looper.getMainLooper().getThread(), a.thread);
	}

	@Test
	public void delayedMainMessageWaitsAndRemovedOneNeverArrives()
	{
		CProbeView a = new CProbeView(activity);
		DF.SendMainMessageDelayed(1, 0, a.GetTag(), null, 500);
		DF.SendMainMessageDelayed(2, 0, a.GetTag(), null, 500);
		// Removal is by main id, so only message 2 is dropped.
		assertTrue(DF.RemoveMainMessages(2));
		// At 499 ms the remaining message is still pending, and 1 ms more delivers it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertTrue(a.log.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(List.of("1:0:null"), a.log);
	}

	@Test
	public void subMessagesRunOnTheWorkerThreadAndRemovedOnesNeverArrive() throws Exception
	{
		BlockingQueue<String> got = new LinkedBlockingQueue<String>();
		CTagID tag = new CTagID();
		activity.AddSubMessage(new ISubMessage()
		{
			public int GetTag() { return tag.GetTag(); }

			public void SubMessagedispatch(int mainid, int subid, Object obj)
			{
				got.add(mainid + "@" + Thread.currentThread().getName());
			}
		});
		// Worker thread name, used to check that messages run there.
		String worker = "@" + activity.m_SubHandlerThread.getName();
		DF.SendSubMessageDelayed(8, 0, tag.GetTag(), null, 1000);
		DF.SendSubMessageDelayed(9, 0, tag.GetTag(), null, 1000);
		assertTrue(DF.RemoveSubMessages(8));
		DF.SendSubMessage(7, 0, tag.GetTag(), null);
		// A fresh tag has no receiver, so message 6 goes nowhere.
		DF.SendSubMessage(6, 0, new CTagID().GetTag(), null);
		// Only 7 arrives at once: 8 was removed, 9 is delayed and 6 had no receiver.
		assertEquals("7" + worker, got.poll(5, TimeUnit.SECONDS));
		assertNull(got.poll(200, TimeUnit.MILLISECONDS));
		// Advancing the main looper clock by 1000 ms releases the delayed message 9 on the worker
		// thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("9" + worker, got.poll(5, TimeUnit.SECONDS));
		assertNull(got.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	public void switchingScreensReleasesTheOldViewAndActivatesTheNew()
	{
		CProbeView a = new CProbeView(activity);
		CProbeView b = new CProbeView(activity);
		activity.setContentView(a);
		// Gives a a background bitmap so the test can check that switching recycles it.
		DF.setBackgroundImage(a, new CImage(activity, CStartView.BACK_IMAGE, null, true));
		Bitmap back = ((BitmapDrawable) a.getBackground()).getBitmap();
		activity.setContentView(b);
		// Switching calls destroy on the old view after its init and activate.
		assertEquals(List.of("init", "activate", "destroy"), a.log);
		assertEquals(View.INVISIBLE, a.getVisibility());
		assertTrue(back.isRecycled());
		assertEquals(List.of("init", "activate"), b.log);

		// 当前视图与null都被忽略
		activity.setContentView(b);
		activity.setContentView(null);
		assertEquals(List.of("init", "activate"), b.log);
		// The content child is still b.
		assertSame(b, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void databaseOpensOnLoadFrameAndExitAndDestroySaveSettingsAndCloseIt() throws Exception
	{
		SQLiteDatabase db = activity.GetDBService().getReadableDatabase();
		// The database lives at the activity's path for DF.DB_NAME.
		assertEquals(activity.getDatabasePath(DF.DB_NAME).getPath(), db.getPath());
		assertEquals(DF.VERSION, db.getVersion());
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { "accounts" });
		assertTrue(c.moveToFirst());
		c.close();

		// A changed setting lets the test check that exit saves settings.
		CActivity.GetGlobalUnits().OnVibrator(true);
		// onExit closes the database, kills the process and writes settings to the "gameoption"
		// preferences.
		activity.onExit();
		assertFalse(db.isOpen());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(activity.getSharedPreferences("gameoption", 0).getBoolean(CGlobalUnitsEx.SHAKE, false));

		// Reopens the database so that destroy's close can be observed.
		db = activity.GetDBService().getReadableDatabase();
		CActivity.GetGlobalUnits().OnVibrator(false);
		controller.pause().stop().destroy();
		assertFalse(db.isOpen());
		// The worker thread must end after destroy.
		activity.m_SubHandlerThread.join(1000);
		assertFalse(activity.m_SubHandlerThread.isAlive());
		assertFalse(activity.getSharedPreferences("gameoption", 0).getBoolean(CGlobalUnitsEx.SHAKE, true));
	}

	@Test
	public void deskIconIsInstalledUnlessTheLauncherHasItAndCanBeDeleted()
	{
		// No launcher provider is registered yet, so the install broadcast is sent.
		activity.CreateDeskIcon(activity, "Game", android.R.drawable.sym_def_app_icon);
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent install = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Game", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("android:drawable/sym_def_app_icon", icon.resourceName);
		Intent launch = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(CStartActivity.class.getName(), launch.getComponent().getClassName());

		// 桌面已有同名快捷方式时不再创建
		ShadowContentResolver.registerProviderInternal("com.android.launcher2.settings", new ContentProvider()
		{
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order)
			{
				MatrixCursor cursor = new MatrixCursor(columns);
				// Returns one row echoing the queried name, so any title looks already installed.
				cursor.addRow(new Object[] { 1, args[0], "" });
				return cursor;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		activity.CreateDeskIcon(activity, "Game", android.R.drawable.sym_def_app_icon);
		// Still one broadcast, because the existing shortcut suppressed a second install.
		assertEquals(1, sent.size());

		// Delete sends an uninstall broadcast targeting the start activity.
		activity.DeletDeskIcon("Game");
		Intent uninstall = sent.get(1);
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", uninstall.getAction());
		assertEquals("Game", uninstall.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = uninstall.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(CStartActivity.class.getName(), target.getComponent().getClassName());
	}
}
