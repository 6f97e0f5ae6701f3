/*
 * Anything that can report its width and height.
 */
package Lib_Interface;

/**
 * 获取宽高
 */
public interface IRangeObtain
{
	int GetW();

	int GetH();
}
