/*
 * Timer entry that binds an id, start time and interval to an ITimeDispath; the private
 * no-argument constructor forces callers to use the public one, which sets RUN true.
 */
package DrariRen;

import Lib_Interface.ITimeInterface.ITimeDispath;

public class tagTimeInfo {
	
	private tagTimeInfo()
	{
		
	}
	public tagTimeInfo(int timeid,long startime,long spacetime,ITimeDispath timedispath)
	{
		
		TIME_ID =timeid;
		STARTIME=startime;
		SPACETIME=spacetime;
		TimeDispath=timedispath;
		RUN=true;

	}
	
	public int TIME_ID;
	public long STARTIME;
	public long SPACETIME;
	public boolean RUN;
	public ITimeDispath TimeDispath;
}
