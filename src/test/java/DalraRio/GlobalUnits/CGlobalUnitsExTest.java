/*
 * Robolectric tests for CGlobalUnitsEx settings: brightness stepping and clamping, volume bounds
 * and power-saving mode. They also cover saving and reloading settings, effects with vibration,
 * background music pausing at zero volume, and copying the bundled ini to external storage.
 */
package DalraRio.GlobalUnits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DalraRio.CActivity;
import DalraRio.Start.CStartActivity;
import WelveRel.DF;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CGlobalUnitsExTest
{
	private CStartActivity activity;
	private CGlobalUnitsEx units;
	private final List<Integer> called = new ArrayList<Integer>();

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(CStartActivity.class).setup().get();
		idle();
		units = CActivity.GetGlobalUnits();
		// Records each command id the units report.
		units.SetCallBack((ok, id) -> called.add(id));
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void systemLight(int light)
	{
		// Writes the system brightness that the light steps start from.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, light);
	}

	private float windowLight()
	{
		// Effective brightness comes from the window, scaled 0 to 1 as value/255.
		return activity.getWindow().getAttributes().screenBrightness;
	}

	@Test
	public void lightStepsFromTheSystemSettingWithin20To255AndTheCallbackGetsEachId()
	{
		systemLight(100);
		// Steps are 10 from the system setting: 100 becomes 110, and stepping down from the same
		// 100 gives 90.
		assertTrue(units.OnLightUp());
		idle();
		assertEquals(110 / 255f, windowLight(), 1e-6);
		units.OnLightDown();
		idle();
		assertEquals(90 / 255f, windowLight(), 1e-6);
		systemLight(250);
		// 250 + 10 clamps to 255 (1f), and 25 - 10 clamps to 20.
		units.OnLightUp();
		idle();
		assertEquals(1f, windowLight(), 1e-6);
		systemLight(25);
		units.OnLightDown();
		idle();
		assertEquals(20 / 255f, windowLight(), 1e-6);
		units.OnSetLight(128);
		// 19 and 256 are outside 20-255 and are not applied, yet each still reports IDM_LIGHT.
		units.OnSetLight(19);
		units.OnSetLight(256);
		// An unrelated main id sent to the units changes nothing; the idle then drains the queue.
		DF.SendMainMessage(99, 0, units.GetTag(), null);
		idle();
		assertEquals(128 / 255f, windowLight(), 1e-6);
		assertEquals(List.of(CGlobalUnitsEx.IDM_LIGHTUP, CGlobalUnitsEx.IDM_LIGHTDOWN, CGlobalUnitsEx.IDM_LIGHTUP,
				CGlobalUnitsEx.IDM_LIGHTDOWN, CGlobalUnitsEx.IDM_LIGHT, CGlobalUnitsEx.IDM_LIGHT,
				CGlobalUnitsEx.IDM_LIGHT), called);
	}

	@Test
	public void musicAndSoundStayWithinZeroAndMax()
	{
		int max = units.GetMaxMusic();
		units.OnSetMusic(max - 1);
		assertTrue(units.OnMusicUp());
		// A step at the maximum still returns true, but the level stays at max.
		assertTrue(units.OnMusicUp());
		// Setting above max also ends at max.
		units.OnSetMusic(max + 1);
		idle();
		assertEquals(max, units.GetSystemMusic());
		units.OnSetMusic(1);
		assertTrue(units.OnMusicDown());
		// Stepping down at 0 stays at 0.
		units.OnMusicDown();
		idle();
		assertEquals(0, units.GetSystemMusic());

		max = units.GetMaxSound();
		units.OnSetSound(max - 1);
		assertTrue(units.OnSoundUp());
		units.OnSoundUp();
		units.OnSetSound(max + 1);
		idle();
		assertEquals(max, units.GetSystemSound());
		units.OnSetSound(1);
		assertTrue(units.OnSoundDown());
		units.OnSoundDown();
		idle();
		assertEquals(0, units.GetSystemSound());
	}

	@Test
	public void powerSavingRefusesChangesAndLeavingItRestoresFullLight()
	{
		units.OnVibrator(true);
		// Power saving clears shake mode, zeroes music and sound, and drops the light to 20.
		units.OnSve(true);
		idle();
		assertTrue(units.IsSVEMode());
		assertFalse(units.IsShakeMode());
		assertEquals(0, units.GetSystemMusic());
		assertEquals(0, units.GetSystemSound());
		assertEquals(20 / 255f, windowLight(), 1e-6);
		// While power saving is on, every change is refused with false.
		assertFalse(units.OnLightUp());
		assertFalse(units.OnMusicUp());
		assertFalse(units.OnSetSound(3));
		assertFalse(units.OnVibrator(true));

		units.OnSve(false);
		idle();
		assertFalse(units.IsSVEMode());
		// Leaving power saving sets full light, 255, which reads as 1f.
		assertEquals(1f, windowLight(), 1e-6);

		// 保存为省电模式后启动，最低设置照样生效
		activity.getSharedPreferences("gameoption", 0).edit().putBoolean(CGlobalUnitsEx.SVE, true).commit();
		// A new instance reads the saved flag and applies the low settings.
		CGlobalUnitsEx next = new CGlobalUnitsEx();
		idle();
		assertTrue(next.IsSVEMode());
		assertEquals(20 / 255f, windowLight(), 1e-6);
	}

	@Test
	public void firstLaunchIsFreshmanAndSavedSettingsAreReadBack()
	{
		assertTrue(units.IsFreshManMode());
		units.OnFreshManMode(false);
		units.OnVibrator(true);
		units.OnSetMusic(3);
		units.OnSetSound(2);
		systemLight(200);
		idle();
		// The light saved is the system setting at save time, 200.
		units.SaveGlobalUnits();

		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// These changes come after saving; the new instance must restore the saved values over
		// them.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		systemLight(50);
		CGlobalUnitsEx next = new CGlobalUnitsEx();
		idle();
		assertFalse(next.IsFreshManMode());
		assertTrue(next.IsShakeMode());
		assertEquals(3, next.GetSystemMusic());
		assertEquals(2, next.GetSystemSound());
		assertEquals(200 / 255f, windowLight(), 1e-6);
	}

	@Test
	public void effectsVibrateOnlyInShakeModeAndMusicPausesAtZeroVolume() throws Exception
	{
		// Reads the private soundPool through reflection to inspect playbacks.
		Field pool = CSound.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(units.m_Sound));
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		units.LoadGameSound(123, 1);
		units.OnSetSound(2);
		idle();
		units.PlayGameSound(1);
		// Effect volume is the sound level over its maximum, here 2/max.
		assertEquals(2f / units.GetMaxSound(), sounds.getResourcePlaybacks(123).get(0).leftVolume, 1e-6);
		assertFalse(vibrator.isVibrating());
		units.OnVibrator(true);
		units.PlayGameSound(1, 1);
		// In shake mode, PlayGameSound(id, 1) vibrates for 500 ms.
		assertEquals(500, vibrator.getMilliseconds());
		units.OnSve(true);
		sounds.clearPlayed();
		units.PlayGameSound(1);
		// While power saving is on, the effect is not played.
		assertFalse(sounds.wasResourcePlayed(123));
		units.OnSve(false);
		idle();

		// Registers media info for raw 7 so that MediaPlayer.create succeeds under Robolectric.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/7"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		units.PlayBackGroundSound(7, true);
		assertTrue(units.m_BackGroundSound.IsPlaying());
		units.OnSetMusic(1);
		// Music volume 0 pauses the background music, and a step up resumes it.
		units.OnMusicDown();
		idle();
		assertFalse(units.m_BackGroundSound.IsPlaying());
		units.OnMusicUp();
		idle();
		assertTrue(units.m_BackGroundSound.IsPlaying());
		units.StopBackGroundSound();
		assertFalse(units.m_BackGroundSound.IsPlaying());
	}

	@Test
	public void launchWithACardCopiesTheBundledIniAndKeepsAnExistingOne() throws Exception
	{
		// Mounted storage makes startup copy the bundled ini into the SD card folder named by
		// GetSDCardSavePath.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(CStartActivity.class).setup();
		idle();
		File file = new File(DF.GetSDCardPath() + "/" + activity.getPackageName() + "/gameoption.ini");
		byte[] asset = activity.getAssets().open("ini/gameoption.ini").readAllBytes();
		assertArrayEquals(asset, Files.readAllBytes(file.toPath()));

		// An existing file must survive the next startup unchanged.
		Files.write(file.toPath(), "[Mine]".getBytes());
		Robolectric.buildActivity(CStartActivity.class).setup();
		idle();
		assertEquals("[Mine]", new String(Files.readAllBytes(file.toPath())));
	}
}
