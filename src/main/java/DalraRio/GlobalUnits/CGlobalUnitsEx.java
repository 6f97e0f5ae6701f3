/*
 * Holds the game's audio, vibration, brightness and power-saving state, and applies changes
 * through main messages. The constructor reads the stream limits, registers this object for main
 * messages and makes sure the option ini exists on the SD card. It then loads saved settings from
 * the "gameoption" preferences and replays them through the On* methods. Each On* method only
 * posts a tagged message, and MainMessagedispatch does the actual work on AudioManager, CSound or
 * the window before notifying the optional callback. While power-saving (bSVE) is set, On*
 * requests and playback are refused, and SaveGlobalUnits writes the current values back.
 */
package DalraRio.GlobalUnits;

import WelreZa.Other.CIniConfig;

import WelveRel.DF;

import Lib_Handle.CTagID;

import Lib_Interface.HandleInterface.IMainMessage;
import Lib_Interface.ICallBack;
import Lib_Interface.ISystemControl;

import DalraRio.CActivity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CGlobalUnitsEx implements ISystemControl, IMainMessage
{
	/*
	 * ==========================常量定义==========================
	 */
	public final static String VERSION = "Version";
	/**
	 * Keys in the "gameoption" SharedPreferences; the constructor reads and SaveGlobalUnits writes
	 * with these same strings, so renaming one loses the saved value.
	 */
	public final static String FRESHMAN = "FreshMan";
	public final static String ALLOWLOOK = "AllowLook";
	public final static String SHAKE = "Shake";
	public final static String SVE = "SVE";
	public final static String MUSIC = "Music";
	public final static String SOUND = "Sound";
	public final static String LIGHT = "Light";

	/**
	 * Main-message ids: each On* method sends one of these and MainMessagedispatch switches on it,
	 * so the two lists must stay in step.
	 */
	public final static int IDM_SVE = 0;
	public final static int IDM_SHAKE = 1;
	public final static int IDM_LIGHT = 2;
	public final static int IDM_LIGHTUP = 3;
	public final static int IDM_LIGHTDOWN = 4;
	public final static int IDM_MUSIC = 5;
	public final static int IDM_MUSICUP = 6;
	public final static int IDM_MUSICDOWN = 7;
	public final static int IDM_SOUND = 8;
	public final static int IDM_SOUNDUP = 9;
	public final static int IDM_SOUNDDOWN = 10;

	/*
	 * ==========================成员变量==========================
	 */
	CIniConfig m_IniConfig;
	/**
	 * Holds the effect volume level itself; sound volume changes never touch a system stream, only
	 * this object.
	 */
	CSound m_Sound;
	CBackGroundSound m_BackGroundSound;
	/**
	 * Upper limits for music and sound levels, read once in the constructor from the music and
	 * ring streams.
	 */
	int nMaxMusic;
	int nMaxSound;
	/**
	 * Only set through SetDeviceType; zero until then.
	 */
	int nDeviceType;
	boolean bFreshMan;
	boolean bAllowLook;
	boolean bShake;
	boolean bSVE;
	Vibrator vibrator;
	/**
	 * Tag attached to every message this class posts.
	 */
	CTagID m_Tag = new CTagID();
	/**
	 * Optional listener told about each handled message id; null until SetCallBack is called.
	 */
	ICallBack CallBack;

	/*
	 * ==========================构造函数==========================
	 */
	public CGlobalUnitsEx()
	{
		// 创建声音
		m_Sound = new CSound();
		m_BackGroundSound = new CBackGroundSound();

		// 获得音乐与声音的最大值
		AudioManager am = (AudioManager)CActivity.GetInstance().getBaseContext()
				.getSystemService(Context.AUDIO_SERVICE);
		nMaxMusic = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		nMaxSound = am.getStreamMaxVolume(AudioManager.STREAM_RING);
		// Effect volume starts at the current ring volume, replacing the level CSound read on its
		// own.
		m_Sound.SetVolume(am.getStreamVolume(AudioManager.STREAM_RING));

		// Registers before the On* calls below post their messages.
		CActivity.GetInstance().AddMainMessage(this);

		bFreshMan = true;
		bAllowLook = false;
		bShake = false;
		bSVE = false;

		// 检测卡上的配置文件
		CheckPath(CActivity.GetInstance().GetSDCardSavePath(),
				CActivity.GetInstance().GetOptionIniName());

		// 读取系统配置
		SharedPreferences config = CActivity.GetInstance().getSharedPreferences(
				"gameoption", Context.MODE_PRIVATE);
		// Missing keys fall back to full music and sound volume and to maximum brightness, so a
		// first run starts loud and bright.
		int nCurrentMusic = config.getInt(MUSIC, nMaxMusic); // 读取设置，默认为最大值
		int nCurrentSound = config.getInt(SOUND, nMaxSound);
		int nCurrentLight = config.getInt(LIGHT, DF.MAX_LIGHT);
		bFreshMan = config.getBoolean(FRESHMAN, bFreshMan);
		bAllowLook = config.getBoolean(ALLOWLOOK, false);
		bShake = config.getBoolean(SHAKE, false);
		bSVE = config.getBoolean(SVE, false);

		if (bSVE)
		{
			// On*在bSVE为真时不起作用，先清除，发送最低设置后再恢复
			bSVE = false;
			OnVibrator(false);
			OnSetSound(0);
			OnSetMusic(0);
			OnSetLight(DF.MIN_LIGHT);
			bSVE = true;
		}
		else
		{
			// Saved shake flag, volumes and light are re-applied as messages; nothing is set
			// directly here.
			OnVibrator(bShake);
			OnSetSound(nCurrentSound);
			OnSetMusic(nCurrentMusic);
			OnSetLight(nCurrentLight);
		}
	}

	/**
	 * Music comes from the system music stream, sound from CSound's own level, and light from the
	 * system brightness setting rather than the window brightness that SetLight changes; commit
	 * writes synchronously.
	 */
	public void SaveGlobalUnits()
	{
		AudioManager am = (AudioManager)CActivity.GetInstance().getBaseContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int nCurrentMusic = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int nCurrentSound = m_Sound.GetVolume();
		int nCurrentLight = GetSystemLight();

		// 保存系统配置
		SharedPreferences config = CActivity.GetInstance().getSharedPreferences(
				"gameoption", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putInt(MUSIC, nCurrentMusic);
		editor.putInt(SOUND, nCurrentSound);
		editor.putInt(LIGHT, nCurrentLight);
		editor.putBoolean(FRESHMAN, bFreshMan);
		editor.putBoolean(ALLOWLOOK, bAllowLook);
		editor.putBoolean(SHAKE, bShake);
		editor.putBoolean(SVE, bSVE);
		editor.commit();
	}

	/*
	 * ==========================ISystemControl接口==========================
	 */

	// 亮度加（并发送MainMessage）
	@Override
	public boolean OnLightUp()
	{
		// All of these sending methods return false without posting anything while power-saving is
		// on, so callers can tell the request was dropped.
		if (bSVE) return false;
		DF.SendMainMessage(IDM_LIGHTUP, 0, GetTag(), null);
		return true;
	}

	// 亮度减（并发送MainMessage）
	@Override
	public boolean OnLightDown()
	{
		if (bSVE) return false;
		DF.SendMainMessage(IDM_LIGHTDOWN, 0, GetTag(), null);
		return true;
	}

	// 设置亮度（并发送MainMessage）
	@Override
	public boolean OnSetLight(int light)
	{
		if (bSVE) return false;
		DF.SendMainMessage(IDM_LIGHT, light, GetTag(), null);
		return true;
	}

	// 对音乐音量加（并发送MainMessage）
	@Override
	public boolean OnMusicUp()
	{
		if (bSVE) return false;
		DF.SendMainMessage(IDM_MUSICUP, 0, GetTag(), null);
		return true;
	}

	// 对音乐音量减（并发送MainMessage）
	@Override
	public boolean OnMusicDown()
	{
		if (bSVE) return false;
		DF.SendMainMessage(IDM_MUSICDOWN, 0, GetTag(), null);
		return true;
	}

	// 设置音乐音量(并发送MainMessage)
	@Override
	public boolean OnSetMusic(int music)
	{
		if (bSVE) return false;
		DF.SendMainMessage(IDM_MUSIC, music, GetTag(), null);
		return true;
	}

	// 对声音播放加（并发送MainMessage）
	@Override
	public boolean OnSoundUp()
	{
		if (bSVE) return false;
		DF.SendMainMessage(IDM_SOUNDUP, 0, GetTag(), null);
		return true;
	}

	// 对声音播放减（并发送MainMessage）
	@Override
	public boolean OnSoundDown()
	{
		if (bSVE) return false;
		DF.SendMainMessage(IDM_SOUNDDOWN, 0, GetTag(), null);
		return true;
	}

	// 设置声音播放(并发送MainMessage)
	@Override
	public boolean OnSetSound(int sound)
	{
		if (bSVE) return false;
		DF.SendMainMessage(IDM_SOUND, sound, GetTag(), null);
		return true;
	}

	// 设置震动模式
	@Override
	public boolean OnVibrator(boolean shake)
	{
		if (bSVE) return false;
		// The flag changes here at once, before the message is handled; the IDM_SHAKE case does
		// nothing more, and PlayGameSound reads bShake to decide on vibration.
		bShake = shake;
		DF.SendMainMessage(IDM_SHAKE, shake ? 1 : 0, GetTag(), null);
		return true;
	}

	// 设置省电模式
	@Override
	public boolean OnSve(boolean sve)
	{
		// The lows are posted while bSVE is still false, because once it is set every On* call
		// returns false; e.g. turning SVE on posts shake off, sound 0, music 0 and DF.MIN_LIGHT,
		// then sets the flag.
		if (sve)
		{
			OnVibrator(false);
			OnSetSound(0);
			OnSetMusic(0);
			OnSetLight(DF.MIN_LIGHT);
		}
		bSVE = sve;
		// Leaving power-saving restores only brightness, to DF.MAX_LIGHT; volumes and shake are
		// not restored here.
		if (!bSVE)
		{
			OnSetLight(DF.MAX_LIGHT);
		}
		DF.SendMainMessage(IDM_SVE, sve ? 1 : 0, GetTag(), null);
		return true;
	}

	// 获得系统音乐音量
	@Override
	public int GetSystemMusic()
	{
		AudioManager am = (AudioManager)CActivity.GetInstance().getBaseContext()
				.getSystemService(Context.AUDIO_SERVICE);
		// Falls back to 0 when the audio service cannot be obtained.
		if (am != null)
			return am.getStreamVolume(AudioManager.STREAM_MUSIC);
		else
			return 0;
	}

	// 获得系统声音音量
	@Override
	public int GetSystemSound()
	{
		return m_Sound.GetVolume();
	}

	// 获得系统亮度
	@Override
	public int GetSystemLight()
	{
		ContentResolver cr = CActivity.GetInstance().getContentResolver();
		try
		{
			return Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Settings.SettingNotFoundException e)
		{
			// A missing brightness setting is reported as DF.MAX_LIGHT.
			e.printStackTrace();
		}
		return DF.MAX_LIGHT;
	}

	// 获得最大音乐音量
	@Override
	public int GetMaxMusic()
	{
		return nMaxMusic;
	}

	// 获得最大声音音量
	@Override
	public int GetMaxSound()
	{
		return nMaxSound;
	}

	// 获得设备类型
	@Override
	public int GetDeviceType()
	{
		return nDeviceType;
	}

	// 设置设备类型
	@Override
	public void SetDeviceType(int device)
	{
		nDeviceType = device;
	}

	// 播放背景音乐
	@Override
	public void PlayBackGroundSound(int rawid, boolean loop)
	{
		// Background music is not started while power-saving is on, but stopping still works in
		// that mode.
		if (!bSVE) m_BackGroundSound.Play(rawid, loop);
	}

	// 结束背景音乐
	@Override
	public void StopBackGroundSound()
	{
		m_BackGroundSound.Stop();
	}

	// 载入游戏音频
	@Override
	public void LoadGameSound(int raw, int id)
	{
		// Registers the raw resource under the caller's id, which PlayGameSound later uses.
		m_Sound.loadSfx(raw, id);
	}

	// 播放游戏音频
	@Override
	public void PlayGameSound(int id, int uLoop)
	{
		// Nothing plays while power-saving is on; in shake mode each effect also vibrates for 500
		// ms here, and for 200 ms in the one-argument overload.
		if (!bSVE)
		{
			m_Sound.play(id, uLoop);
			if (bShake)
			{
				vibrator = (Vibrator)CActivity.GetInstance().getSystemService(
						Context.VIBRATOR_SERVICE);

				vibrator.vibrate(500);
			}
		}

	}

	// 播放游戏音频（默认不循环)
	@Override
	public void PlayGameSound(int id)
	{
		if (!bSVE)
		{
			// A loop count of 0 plays the effect once.
			m_Sound.play(id, 0);
			if (bShake)
			{
				vibrator = (Vibrator)CActivity.GetInstance().getSystemService(
						Context.VIBRATOR_SERVICE);

				vibrator.vibrate(200);
			}
		}

	}

	@Override
	public int GetTag()
	{
		return m_Tag.GetTag();
	}

	/*
	 * =============================IMainMessage接口==========================
	 */
	@Override
	public void MainMessagedispatch(int mainid, int subid, Object obj)
	{
		// Cases that break reach the callback below; only an unknown id returns early without
		// notifying it.
		switch (mainid)
		{
			case IDM_SVE :
			// Power-saving and shake state were already changed by the sender, so only the
			// notification remains.
			case IDM_SHAKE :
				break;
			case IDM_LIGHTUP : // 亮度加
				int light = GetSystemLight();
				// Brightness moves in steps of 10 from the system brightness setting and is
				// clamped to the range; e.g. a reading 5 below DF.MAX_LIGHT becomes DF.MAX_LIGHT
				// instead of overshooting it.
				if (light + 10 > DF.MAX_LIGHT)
				{
					light = DF.MAX_LIGHT;
				}
				else
				{
					light += 10;
				}
				SetLight(light);
				break;
			case IDM_LIGHTDOWN : // 亮度减
				light = GetSystemLight();
				if (light - 10 < DF.MIN_LIGHT)
				{
					light = DF.MIN_LIGHT;
				}
				else
				{
					light -= 10;
				}
				SetLight(light);
				break;
			case IDM_LIGHT : // 亮度
				light = subid;
				// Out-of-range levels are ignored, though the callback below still fires.
				if (light < DF.MIN_LIGHT || light > DF.MAX_LIGHT) break;
				SetLight(light);
				break;
			case IDM_MUSIC : // 音乐音量
				// Levels above nMaxMusic are dropped; an accepted level also starts background
				// music if it is not playing.
				if (subid <= nMaxMusic)
				{
					AudioManager am = (AudioManager)DF.GetContext().getSystemService(
							Context.AUDIO_SERVICE);
					am.setStreamVolume(AudioManager.STREAM_MUSIC, subid,
							AudioManager.FLAG_PLAY_SOUND);
					if (!m_BackGroundSound.IsPlaying()) // 当前音乐未播放时播放音乐
					{
						m_BackGroundSound.Play();
					}
				}

				break;
			case IDM_MUSICUP : // 音乐音量加
				AudioManager am = (AudioManager)CActivity.GetInstance().getBaseContext()
						.getSystemService(Context.AUDIO_SERVICE);
				if (am != null) // 判断是否获取成功
				{
					// e.g. with volume 14 and a maximum of 15 the stream goes to 15; at 15 the
					// next step would be 16 and nothing changes.
					int music = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
					if (music <= nMaxMusic) // 音量不能超过最大值
					{
						am.setStreamVolume(AudioManager.STREAM_MUSIC, music,
								AudioManager.FLAG_PLAY_SOUND);
						if (!m_BackGroundSound.IsPlaying()) // 当前音乐未播放时播放音乐
						{
							m_BackGroundSound.Play();
						}
					}
				}
				break;
			case IDM_MUSICDOWN : // 音乐音量减
				am = (AudioManager)CActivity.GetInstance().getBaseContext().getSystemService(
						Context.AUDIO_SERVICE);
				if (am != null) // 判断是否获取成功
				{
					int music = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
					if (music >= 0) // 最小为0，即音乐静音
					{
						am.setStreamVolume(AudioManager.STREAM_MUSIC, music,
								AudioManager.FLAG_PLAY_SOUND);
						// e.g. at volume 1 a step down sets 0 and pauses background music; at 0
						// the step would be -1 and is skipped.
						if (music == 0) // 当音乐发出静音指令时，对背景音乐进行暂停，状态保留。
						{
							m_BackGroundSound.Pause();
						}
					}
				}
				break;
			case IDM_SOUND : // 声音音量
				if (subid <= nMaxSound)
				{
					// Sound volume lives only in CSound, so these cases change effect loudness
					// without touching any system stream.
					m_Sound.SetVolume(subid);
				}
				break;
			case IDM_SOUNDUP : // 声音音量加
				int sound = m_Sound.GetVolume() + 1;
				if (sound <= nMaxSound) // 最大为系统最大音量
				{
					m_Sound.SetVolume(sound);
				}
				break;
			case IDM_SOUNDDOWN : // 声音音量减
				sound = m_Sound.GetVolume() - 1;
				if (sound >= 0) // 最小为0，即声音静音
				{
					m_Sound.SetVolume(sound);
				}
				break;
			default :
				Log.e(CGlobalUnitsEx.class.getSimpleName(), "未知mainid:" + mainid);
				return;
		}

		// The callback receives the handled message id after the change has been applied.
		if (CallBack != null)
		{
			CallBack.OnCallBackDispath(true, mainid);
		}
	}

	/*
	 * ==========================方法==========================
	 */
	@Override
	public boolean IsFreshManMode()
	{
		return bFreshMan;
	}

	@Override
	public boolean IsAllowLookOn()
	{
		return bAllowLook;
	}

	@Override
	public boolean IsShakeMode()
	{
		return bShake;
	}

	@Override
	public boolean IsSVEMode()
	{
		return bSVE;
	}

	private void SetLight(int light)
	{
		WindowManager.LayoutParams lp = CActivity.GetInstance().getWindow().getAttributes();
		// screenBrightness is a 0–1 fraction, so the level is divided by 255; this affects only
		// this activity's window.
		lp.screenBrightness = light / 255.0f;
		CActivity.GetInstance().getWindow().setAttributes(lp);
	}

	// 检测读取文件路径是否有效
	protected boolean CheckPath(String path, String filename)
	{
		// Return codes from DF.CreateFileToSDCard as handled here: 0 means the file exists, 1
		// means it is missing and gets copied from assets, and anything else fails.
		switch (DF.CreateFileToSDCard(path, filename))
		{
			case 0 : // 存在
				return true;
			case 1 : // 不存在,则从assets文件夹中拷贝到对应路径下
				try
				{
					// The target is the SD card root plus path and filename, while the asset
					// source is always ini/gameoption.ini whatever filename is given.
					String szfile = DF.GetSDCardPath() + "/" + path + "/" + filename;
					InputStream Input = CActivity.GetInstance().getAssets()
							.open("ini/gameoption.ini");
					OutputStream Output = new FileOutputStream(szfile);
					byte[] buffer = new byte[1024];
					int length;
					// Copies in 1024-byte chunks until read reports no more data.
					while ((length = Input.read(buffer)) > 0)
					{
						Output.write(buffer, 0, length);
					}
					Output.flush();
					Input.close();
					Output.close();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					return false;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return false;
				}

				return true;
			case -1 :
			default :
				return false;
		}
	}

	@Override
	public void SetCallBack(ICallBack callback)
	{
		CallBack = callback;
	}

	@Override
	public boolean OnFreshManMode(boolean fresh)
	{
		// Stored in memory only; it reaches the preferences when SaveGlobalUnits runs.
		bFreshMan = fresh;
		return true;
	}
}
