/*
 * Opens the app through its manifest launch intent as a device would, and lets its messages run
 * until the first screen appears. It then renders the whole window into a PNG and prints the
 * screen view class, the size and the device type.
 */
package DalraRio.Start;

import static org.robolectric.Shadows.shadowOf;

import DalraRio.CActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动器（不属于测试）：像设备一样经启动Intent打开应用，保存首屏到 target/screen.png。
 * mvn -q test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher
{
	@Test
	public void start() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent, so the manifest's launcher entry is what gets
		// started.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// 让应用自身的消息运行，直到首屏出现
		for (int i = 0; i < 100 && content.getChildCount() == 0; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size, so the image covers the whole window including the
		// background.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen view: " + content.getChildAt(0).getClass().getName());
		System.out.println("screen size: " + CActivity.SCREEN_WIDHT + "x" + CActivity.SCREEN_HEIGHT);
		System.out.println("device type: " + CActivity.nDeviceType);
	}
}
