/*
 * Hands out process-wide integer tags from an atomic counter, one tag per instance.
 */
package Lib_Handle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 进程内唯一标识：既作视图ID，也作消息地址。从1起递增，不取-1(View.NO_ID)与Integer.MIN_VALUE。
 */
public class CTagID
{
	private static final AtomicInteger s_Counter = new AtomicInteger(0);

	private final int m_nTag;

	public CTagID()
	{
		// 溢出后回到1
		m_nTag = s_Counter.updateAndGet(n -> (n <= 0 || n == Integer.MAX_VALUE) ? 1 : n + 1);
	}

	public int GetTag()
	{
		return m_nTag;
	}
}
