/*
 * Holds at most one MediaPlayer for background music. Play(rawid, loop) releases any current
 * player and starts a new one. The no-argument Play resumes the player and Pause pauses it. Stop
 * releases it and clears the field, so later calls do nothing.
 */
package DalraRio.GlobalUnits;

import WelveRel.DF;

import android.media.MediaPlayer;

/**
 * 背景音乐，使用MediaPlayer播放raw资源
 */
public class CBackGroundSound
{
	private MediaPlayer m_MediaPlayer;

	// 播放新的背景音乐，先停止当前音乐
	public void Play(int rawid, boolean loop)
	{
		Stop();
		m_MediaPlayer = MediaPlayer.create(DF.GetContext(), rawid);
		// create returns null when the resource cannot be prepared; the field then stays null and
		// nothing plays.
		if (m_MediaPlayer != null)
		{
			m_MediaPlayer.setLooping(loop);
			m_MediaPlayer.start();
		}
	}

	// 继续播放当前音乐
	public void Play()
	{
		if (m_MediaPlayer != null && !m_MediaPlayer.isPlaying())
		{
			m_MediaPlayer.start();
		}
	}

	public void Pause()
	{
		if (m_MediaPlayer != null && m_MediaPlayer.isPlaying())
		{
			m_MediaPlayer.pause();
		}
	}

	public void Stop()
	{
		if (m_MediaPlayer != null)
		{
			m_MediaPlayer.stop();
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}
	}

	public boolean IsPlaying()
	{
		return m_MediaPlayer != null && m_MediaPlayer.isPlaying();
	}
}
