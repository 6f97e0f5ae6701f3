/*
 * Timer callback receiving the id of the event that fired.
 */
package Lib_Interface.ITimeInterface;

/**
 * 时钟回调
 */
public interface ITimeDispath
{
	void OnTime(int nIdEvent);
}
