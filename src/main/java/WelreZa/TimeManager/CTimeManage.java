package WelreZa.TimeManager;

import Lib_Interface.ITimeInterface.ITimeDispath;

import DrariRen.tagTimeInfo;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 时间管理类
 * 
 */
public class CTimeManage {
	// 时钟线程遍历时其他线程仍可添加
	protected List<tagTimeInfo> m_vTimeInfo = new CopyOnWriteArrayList<tagTimeInfo>();
	protected volatile boolean m_bDisposeTime;
	protected Thread m_Thread;
	ITimeDispath m_Timeinterface;
	/**
	 * Runs timers on a worker thread that exits once the list is empty or it is stopped; SetTime
	 * starts a new one when needed.
	 */
	private CTimeManage() {
	}
	
	public CTimeManage(ITimeDispath ptd) {
		m_Timeinterface = ptd;
	}
	
	/*************************************************************************/
	/*********************
	 * Function: 初始化时钟消息, 启动时钟处理线程 返回: 无
	 ********************/
	/*************************************************************************/
	protected void InitTime() {
		// The flag is set before the thread starts, so a StopTime call made before it runs holds.
		m_bDisposeTime = true;
		m_Thread = new Thread() {
			public void run() {
				while (true) {
					// 是否退出在锁内决定，退出时清空m_Thread，SetTime据此启动新线程
					synchronized (CTimeManage.this) {
						if (!m_bDisposeTime || m_vTimeInfo.isEmpty()) {
							m_Thread = null;
							break;
						}
					}
					for (int i = 0; i < m_vTimeInfo.size();) {
						tagTimeInfo ptimeinfo = m_vTimeInfo.get(i);
						if (ptimeinfo == null) {
							continue;
						}
						if (ptimeinfo.RUN == false) {
							// Killed timers are removed only here. The index is not advanced
							// because the next entry shifts into slot i.
							synchronized (CTimeManage.this) {
								m_vTimeInfo.remove(i);
							}
						} else {
							// 计算当前时间
							long ltimenow = System.currentTimeMillis();
							// 未到时间则处理下一个时钟
							if (ltimenow < ptimeinfo.STARTIME
									+ ptimeinfo.SPACETIME) {
								i++;
								continue;
							}
							// Advancing from the previous due time rather than from now keeps
							// ticks on a fixed grid. A timer that fell behind fires once per pass
							// until it catches up.
							ptimeinfo.STARTIME += ptimeinfo.SPACETIME;
							if (ptimeinfo.TimeDispath == null) {
								OnTime(ptimeinfo.TIME_ID);
							} else {
								ptimeinfo.TimeDispath.OnTime(ptimeinfo.TIME_ID);
							}
							i++;
						}
					}
					try {
						sleep(1);
					} catch (Exception e) {
						Log.e("GAMETIMEEX", "runtime-error");
					}
				}
			}
		};
		m_Thread.start();
	}

	/*************************************************************************/
	/*********************
	 * Function: 停止时钟消息处理 返回: 无
	 ********************/
	/*************************************************************************/
	public void StopTime() {
		// The thread finishes its current pass and then exits. A SetTime before that keeps it
		// running; a later one starts a new thread.
		m_bDisposeTime = false;
	}

	/*************************************************************************/
	/*********************
	 * Function: 设置时钟消息 参数: nIdEvent - 时钟ID nSpace - 时钟间隔 ptd - 回调对象
	 * 返回: bool - 是否成功
	 ********************/
	/*************************************************************************/
	public synchronized boolean SetTime(int nIdEvent, int nSpace, ITimeDispath ptd) {
		// A killed ID stays in the list until the thread sweeps it, so reusing that ID fails until
		// then.
		if (SeachTimeID(nIdEvent) != -1) {
			return false;
		}
		// The entry is added before the thread check so that a freshly started thread sees a
		// non-empty list and does not exit at once.
		m_vTimeInfo.add(new tagTimeInfo(nIdEvent, 
				System.currentTimeMillis(), nSpace, ptd));
		// 线程已被StopTime停止但尚未退出时，让它继续运行
		m_bDisposeTime = true;
		if (m_Thread == null || !m_Thread.isAlive()) {
			InitTime();
		}
		return true;
	}

	/*************************************************************************/
	/*********************
	 * Function: 销毁时钟消息 参数: nIdEvent - 时钟ID 返回: bool - 是否找到该时钟
	 ********************/
	/*************************************************************************/
	public synchronized boolean KillTime(int nIdEvent) {
		for (int i = 0; i < m_vTimeInfo.size(); i++) {
			tagTimeInfo ptimeinfo = m_vTimeInfo.get(i);
			if (ptimeinfo != null && ptimeinfo.TIME_ID == nIdEvent) {
				// This only marks the timer. Removal happens on the timer thread.
				ptimeinfo.RUN = false;
				return true;
			}
		}
		return false;
	}

	/*************************************************************************/
	/*********************
	 * Function: 寻找时钟数组中符合时钟ID的序号 参数: nidevent - 时钟ID 返回: int - 序号
	 ********************/
	/*************************************************************************/
	public synchronized int SeachTimeID(int nidevent) {
		if (m_vTimeInfo == null) {
			return -1;
		}
		for (int i = 0; i < m_vTimeInfo.size(); i++) {
			if (m_vTimeInfo.get(i).TIME_ID == nidevent) {
				return i;
			}
		}
		return -1;
	}

	/*************************************************************************/
	/*********************
	 * Function: 时钟ID回调函数 参数: nIdEvent - 时钟ID 返回: 无
	 ********************/
	/*************************************************************************/
	protected void OnTime(int nIdEvent) {
		// Used for timers registered without their own callback.
		if (m_Timeinterface != null) {
			m_Timeinterface.OnTime(nIdEvent);
		}
	}
}
