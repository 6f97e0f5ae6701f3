/*
 * Downloads from a local HttpServer through CDownLoad, checking the saved bytes, the progress
 * reports and the installer intent raised on the started activity. setUp serves one 5000-byte body
 * for every path and mounts external storage; each download builds a new CDownLoad whose progress
 * callback appends percent and details to progress.
 */
package WelreZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DalraRio.Start.CStartActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class CDownLoadTest
{
	private final byte[] apk = new byte[5000];
	private final List<String> progress = new ArrayList<String>();
	private HttpServer server;
	private String base;
	private CStartActivity activity;

	@Before
	public void setUp() throws Exception
	{
		for (int i = 0; i < apk.length; i++)
		{
			// Bytes cycle through 0 to 255, so a misplaced chunk changes the file and fails the
			// byte comparison.
			apk[i] = (byte) i;
		}
		// Port 0 lets the system pick a free port, which is read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(apk);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		activity = Robolectric.buildActivity(CStartActivity.class).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	private boolean download(String url, String folder)
	{
		return new CDownLoad((percent, details) -> progress.add(percent + " " + details)).StartDownLoad(url, folder);
	}

	@Test
	public void apkLandsOnTheCardWithFullProgressAndOpensTheInstaller() throws Exception
	{
		assertTrue(download(base + "game.apk", "update"));
		File saved = new File(Environment.getExternalStorageDirectory(), "update/game.apk");
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		assertTrue(progress.size() > 1);
		// The final report is 100 percent with downloaded and total bytes, 5000 of 5000.
		assertEquals("100 5000/5000", progress.get(progress.size() - 1));
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(Uri.fromFile(saved), installer.getData());

		// 大于21MB的文件进度不溢出
		byte[] big = new byte[22000000];
		// HttpServer picks the longest matching context, so requests under big get this body while
		// others still get apk.
		server.createContext("/big/", exchange ->
		{
			exchange.sendResponseHeaders(200, big.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(big);
			}
		});
		progress.clear();
		assertTrue(download(base + "big/game.apk", "update"));
		// 22,000,000 times 100 is above Integer.MAX_VALUE (2,147,483,647), so percent arithmetic
		// in int would wrap negative; no report may begin with a minus sign.
		assertTrue(progress.stream().allMatch(p -> !p.startsWith("-")));

		ShadowStatFs.registerStats(saved.getParent(), 100, 20, 10);
		// With 100 total, 20 free and 10 available blocks, the expected size is the 10 available
		// blocks times the block size.
		assertEquals(10L * ShadowStatFs.BLOCK_SIZE, CDownLoad.getSdCardSurplusSize(saved.getParent()));
	}

	@Test
	public void badUrlNonApkAndUnreachableServerStopWithoutInstaller() throws Exception
	{
		int closed;
		try (ServerSocket socket = new ServerSocket(0))
		{
			// The socket closes when the try ends, leaving a port with nothing listening.
			closed = socket.getLocalPort();
		}
		assertFalse(download("", "update"));
		assertFalse(download(base + "game.apk", null));
		assertFalse(download(base + "notes.txt", "update"));
		assertFalse(download("http://127.0.0.1:" + closed + "/game.apk", "update"));
		// None of the four failures, empty URL, null folder, non-apk file or unreachable host, may
		// report progress or start an activity.
		assertTrue(progress.isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
