/*
 * Plays short game effects with a SoundPool, mapping caller ids to loaded sample ids and scaling
 * every playback by its own volume level. loadSfx must run for an id before play can use it.
 */
package DalraRio.GlobalUnits;

import WelveRel.DF;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class CSound
{
	// 使用SoundPool播放游戏音效，soundPoolMap保存音效ID与SoundPool中的声音ID的对应关系
	private final SoundPool soundPool;
	private final HashMap<Integer, Integer> soundPoolMap;
	private int streamVolume;
	private final int maxVolume;

	public CSound()
	{
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100); // maxStreams参数，代表着音频文件的最大同时播放数
		soundPoolMap = new HashMap<Integer, Integer>();

		AudioManager mgr = (AudioManager)DF.GetContext().getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 音效音量等级与CGlobalUnitsEx一样以铃声音量的最大值为上限
		maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
	}

	public void loadSfx(int raw, int ID)
	{
		// SoundPool.load returns the sample id, and only successful loads are mapped, so playing
		// an unloaded id logs an error.
		int value = soundPool.load(DF.GetContext(), raw, ID);
		if (value != -1)
		{
			soundPoolMap.put(ID, value);
		}
		else
		{
			Log.e("SoundPool", "bad-sound");
		}
	}

	public void play(int sound, int uLoop)
	{
		Integer value = soundPoolMap.get(sound);
		if (value != null && value != -1) // 当且仅该具体的声音存在的情况下才进行播放
		{
			// SoundPool的音量为0到1
			float volume = (float)streamVolume / maxVolume;
			// Plays at priority 1 with loop count uLoop and normal rate 1.0.
			soundPool.play(value, volume, volume, 1, uLoop, 1);
		}
		else
		{
			Log.e("SoundPool", "bad-sound");
		}
	}

	public void SetVolume(int nstreamvolume)
	{
		streamVolume = nstreamvolume;
	}

	public int GetVolume()
	{
		return streamVolume;
	}
}
