package DrariRen;

//用户分数信息
public class tagUserScore 
{
		//分数信息
	public long lScore;					//用户分数
	/**
	 * All counters are longs and start at zero until assigned.
	 */
	public long lInsure;                //银行分数
	public long lWinCount;				//胜利盘数
	public long lLostCount;				//失败盘数
	public long lDrawCount;				//和局盘数
	public long lFleeCount;				//逃跑盘数
	public long lExperience;			//用户经验		
}
