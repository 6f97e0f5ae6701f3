/*
 * Plain record of one user's identity, seat, status and game counts. lUserID 0 marks an empty
 * slot, and Empty() resets every field to that state so the object can be reused. The
 * IClientUserItem getters expose the ID, table, chair and nickname.
 */
package DrariRen;

import Lib_Interface.UserInterface.IClientUserItem;

//用户信息
public class tagUserInfo implements IClientUserItem
{
	public long lUserID;				//用户标识，0为空项
	public long lGameID;				//游戏标识
	public String szNickName = "";		//用户昵称
	public int nTableID;				//桌子号码
	public int nChairID;				//椅子号码
	public int nStatus;					//用户状态
	public int cbMemberOrder;			//会员等级
	public int cbGender;				//用户性别
	public int nFaceID;					//头像标识
	public int CustomID;				//自定头像
	public long lScore;					//用户分数
	public long lInsure;				//银行分数
	public long lExperience;			//用户经验
	public long lWinCount;				//胜利盘数
	public long lLostCount;				//失败盘数
	public long lDrawCount;				//和局盘数
	public long lFleeCount;				//逃跑盘数

	public boolean IsEmpty()
	{
		// Any record with ID 0 counts as empty, whatever its other fields hold.
		return lUserID == 0;
	}

	// 清空为可复用的空项
	public void Empty()
	{
		// The nickname is reset to "" rather than null, matching its initial value.
		lUserID = 0;
		lGameID = 0;
		szNickName = "";
		nTableID = 0;
		nChairID = 0;
		nStatus = 0;
		cbMemberOrder = 0;
		cbGender = 0;
		nFaceID = 0;
		CustomID = 0;
		lScore = 0;
		lInsure = 0;
		lExperience = 0;
		lWinCount = 0;
		lLostCount = 0;
		lDrawCount = 0;
		lFleeCount = 0;
	}

	@Override
	public long GetUserID()
	{
		return lUserID;
	}

	@Override
	public int GetTableID()
	{
		return nTableID;
	}

	@Override
	public int GetChairID()
	{
		return nChairID;
	}

	@Override
	public String GetNickName()
	{
		return szNickName;
	}
}
