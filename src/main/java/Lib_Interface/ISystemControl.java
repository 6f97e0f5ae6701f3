/*
 * Game settings contract covering brightness, music and sound volume with step and set methods,
 * plus vibration, power saving and freshman flags. It also plays background music and effects and
 * takes a callback for changes. The boolean returns report whether a change was accepted.
 */
package Lib_Interface;

/**
 * 游戏设置：亮度、音量、震动、省电、新手模式与音效
 */
public interface ISystemControl
{
	boolean OnLightUp();

	boolean OnLightDown();

	boolean OnSetLight(int light);

	boolean OnMusicUp();

	boolean OnMusicDown();

	boolean OnSetMusic(int music);

	boolean OnSoundUp();

	boolean OnSoundDown();

	boolean OnSetSound(int sound);

	boolean OnVibrator(boolean shake);

	boolean OnSve(boolean sve);

	boolean OnFreshManMode(boolean fresh);

	int GetSystemMusic();

	int GetSystemSound();

	int GetSystemLight();

	int GetMaxMusic();

	int GetMaxSound();

	int GetDeviceType();

	void SetDeviceType(int device);

	void PlayBackGroundSound(int rawid, boolean loop);

	void StopBackGroundSound();

	void LoadGameSound(int raw, int id);

	void PlayGameSound(int id, int uLoop);

	void PlayGameSound(int id);

	boolean IsFreshManMode();

	boolean IsAllowLookOn();

	boolean IsShakeMode();

	boolean IsSVEMode();

	/**
	 * CGlobalUnitsEx passes each setting command's id to this callback after the call.
	 */
	void SetCallBack(ICallBack callback);
}
