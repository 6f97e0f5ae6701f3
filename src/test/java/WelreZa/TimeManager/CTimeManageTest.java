/*
 * Real-time tests of CTimeManage: timers identified by ID fire on a worker thread at their own
 * intervals, calling their own callback or, when none is given, the manager's callback with the
 * ID.
 */
package WelreZa.TimeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CTimeManageTest
{
	@Test
	public void timersFireAtTheirOwnIntervalsOnAWorkerUntilKilled() throws Exception
	{
		AtomicInteger fast = new AtomicInteger();
		AtomicInteger slow = new AtomicInteger();
		Thread[] worker = new Thread[1];
		CTimeManage timers = new CTimeManage(id -> slow.addAndGet(id));
		assertTrue(timers.SetTime(1, 10, id ->
		{
			fast.incrementAndGet();
			worker[0] = Thread.currentThread();
		}));
		// 没有自己回调的时钟交给管理者的回调
		assertTrue(timers.SetTime(100, 100, null));
		// Reusing ID 1 while it is active is refused.
		assertFalse(timers.SetTime(1, 50, null));
		Thread.sleep(450);
		assertTrue(fast.get() >= 30);
		// Timer 100 adds 100 per firing, so 450 ms should give three to six firings.
		assertTrue(slow.get() >= 300 && slow.get() <= 600);
		assertNotSame(Thread.currentThread(), worker[0]);

		assertTrue(timers.KillTime(1));
		assertFalse(timers.KillTime(2));
		// The pause lets a firing already under way finish before the count is frozen.
		Thread.sleep(50);
		int killed = fast.get();
		Thread.sleep(100);
		assertEquals(killed, fast.get());

		Thread thread = timers.m_Thread;
		timers.StopTime();
		thread.join(1000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void stopRightAfterSetHoldsAndSetRightAfterStopRuns() throws Exception
	{
		AtomicInteger fired = new AtomicInteger();
		CTimeManage timers = new CTimeManage(id -> fired.incrementAndGet());
		timers.SetTime(1, 10, null);
		// Read before StopTime so the worker can be joined afterwards; stopping right after
		// setting must end it with no firing.
		Thread thread = timers.m_Thread;
		timers.StopTime();
		thread.join(1000);
		assertFalse(thread.isAlive());
		assertEquals(0, fired.get());

		// 在仍运行的时钟线程上先停止再设置，新时钟照样触发
		AtomicInteger third = new AtomicInteger();
		timers.SetTime(2, 10, id ->
		{
			timers.KillTime(2);
			timers.StopTime();
			timers.SetTime(3, 10, id3 -> third.incrementAndGet());
		});
		Thread.sleep(150);
		assertTrue(third.get() > 0);
		timers.StopTime();
	}
}
