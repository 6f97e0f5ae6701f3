/*
 * Keeps the client's list of users as a Vector of tagUserInfo slots that are emptied in place
 * rather than removed, so positions stay stable and freed slots are reused by later additions.
 * Entry 0 is treated as the local user: GetMeUserItem returns it and ReleaseUserItem(true) keeps
 * it. Lookups skip empty slots and match by user id, nickname, or table and chair; the update
 * methods change only the matching live slot.
 */
package WelreZa.Other;

import WelveRel.DF;

import Lib_Interface.UserInterface.IClientUserItem;
import Lib_Interface.UserInterface.IUserManageSkin;

import DrariRen.tagUserInfo;
import DrariRen.tagUserScore;

import java.util.Vector;

public class CUserManage implements IUserManageSkin
{
	/**
	 * Slots are appended only when no emptied slot is free.
	 */
	Vector<tagUserInfo> m_UserList;

	public CUserManage()
	{
		m_UserList = new Vector<tagUserInfo>();
	}

	@Override
	public boolean AddUserItem(tagUserInfo useritem)
	{
		if (useritem == null || m_UserList == null)
		{
			return false;
		}

		// A user id already present updates that slot instead of adding a duplicate.
		if ( GetUserItem(useritem.lUserID) == null)
		{
			// Reuses the first emptied slot by copying fields into it, so the caller's object is
			// stored only when it has to be appended.
			if (!AddToEmpty(useritem))
			{
				m_UserList.add(useritem);
			}
		}
		else
		{
			UpdataUserItem(useritem);
		}

		return true;
	}

	private boolean AddToEmpty(tagUserInfo useritem)
	{
		for (int i = 0; i < m_UserList.size(); i++)
		{
			tagUserInfo temp = m_UserList.get(i);
			if (temp.IsEmpty())
			{
				temp.lUserID = useritem.lUserID;
				temp.szNickName = useritem.szNickName;
				temp.nTableID = useritem.nTableID;
				temp.lGameID = useritem.lGameID;
				temp.nChairID = useritem.nChairID;
				temp.nStatus = useritem.nStatus;
				temp.cbMemberOrder = useritem.cbMemberOrder;
				temp.cbGender = useritem.cbGender;
				temp.nFaceID = useritem.nFaceID;
				temp.CustomID = useritem.CustomID;
				temp.lScore = useritem.lScore;
				temp.lExperience = useritem.lExperience;
				temp.lWinCount = useritem.lWinCount;
				temp.lLostCount = useritem.lLostCount;
				temp.lDrawCount = useritem.lDrawCount;
				temp.lFleeCount = useritem.lFleeCount;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean DelUserItem(long userid)
	{
		if (m_UserList == null)
		{
			return false;
		}

		for (int i = 0; i < m_UserList.size(); i++)
		{
			if (m_UserList.get(i).GetUserID() == userid)
			{
				// Emptied in place so later entries, and entry 0, keep their positions.
				m_UserList.get(i).Empty();
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean UpdataUserItem(tagUserInfo useritem)
	{
		if (m_UserList == null)
		{
			return false;
		}

		for (int i = 0; i < m_UserList.size(); i++)
		{
			tagUserInfo temp = m_UserList.get(i);
			if (!temp.IsEmpty() && temp.GetUserID() == useritem.lUserID )
			{
				// A null or empty nickname in the update keeps the stored one.
				if (useritem.szNickName != null && !useritem.szNickName.equals("") )
				{
					temp.szNickName = useritem.szNickName;
				}
				
				temp.nTableID = useritem.nTableID;
			    temp.lGameID = useritem.lGameID;
			    temp.nChairID = useritem.nChairID;
			    temp.nStatus = useritem.nStatus;
			    temp.cbMemberOrder = useritem.cbMemberOrder;
			    temp.cbGender = useritem.cbGender;
			    temp.nFaceID = useritem.nFaceID;
			    temp.CustomID = useritem.CustomID;
			    temp.lScore = useritem.lScore;
			    temp.lExperience = useritem.lExperience;
			    temp.lWinCount = useritem.lWinCount;
			    temp.lLostCount = useritem.lLostCount;
			    temp.lDrawCount = useritem.lDrawCount;
			    temp.lFleeCount = useritem.lFleeCount;
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean UpdataUserItemStatus(long userid, int tableid, int chairid, int status)
	{
		if (m_UserList == null)
		{
			return false;
		}

		for (int i = 0; i < m_UserList.size(); i++)
		{
			tagUserInfo temp = m_UserList.get(i);
			if (!temp.IsEmpty() && temp.GetUserID() == userid )
			{
				// DF.US_NULL empties the slot instead of recording table, chair and status.
				if (status == DF.US_NULL)
				{
					DelUserItem(userid);
				}
				else
				{
					temp.nTableID = tableid;
					temp.nChairID = chairid;
					temp.nStatus = status;
				}
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean UpdataUserItemScore(long userid, tagUserScore userscore)
	{
		if (m_UserList == null)
		{
			return false;
		}

		for (int i = 0; i < m_UserList.size(); i++)
		{
			tagUserInfo temp = m_UserList.get(i);
			if (!temp.IsEmpty() && temp.GetUserID() == userid )
			{
				// Copies the score fields, including lInsure, from the score record.
				temp.lScore =userscore.lScore ;
				temp.lInsure = userscore.lInsure ;
				temp.lWinCount = userscore.lWinCount;
				temp.lLostCount = userscore.lLostCount;
				temp.lDrawCount = userscore.lDrawCount;
				temp.lFleeCount = userscore.lFleeCount;
				temp.lExperience = userscore.lExperience;
				return true;
			}
		}
		
		return false;
	}

	@Override
	public IClientUserItem GetTableUserItem(int TableID, int ChairID)
	{
		if (m_UserList == null)
		{
			return null;
		}

		for (int i = 0; i < m_UserList.size(); i++)
		{
			if (!m_UserList.get(i).IsEmpty() && m_UserList.get(i).GetTableID() == TableID && m_UserList.get(i).GetChairID() == ChairID)
			{
				return m_UserList.get(i);
			}
		}
		
		return null;
	}

	@Override
	public IClientUserItem GetUserItem(long userid)
	{
		if (m_UserList == null)
		{
			return null;
		}

		for (int i = 0; i < m_UserList.size(); i++)
		{
			if (!m_UserList.get(i).IsEmpty() && m_UserList.get(i).GetUserID() == userid)
			{
				return m_UserList.get(i);
			}
		}
		return null;
	}

	@Override
	public IClientUserItem GetUserItem(String nickname)
	{
		if (m_UserList == null || nickname == null || nickname.equals("") )
		{
			return null;
		}

		for (int i = 0; i < m_UserList.size(); i++)
		{
			// Exact, case-sensitive nickname match.
			if (!m_UserList.get(i).IsEmpty() && m_UserList.get(i).GetNickName().equals(nickname))
			{
				return m_UserList.get(i);
			}
		}
		
		return null;
	}
	
	@Override
	public IClientUserItem GetMeUserItem()
	{
		
		if (m_UserList == null || m_UserList.isEmpty())
		{
			return null;
		}
		
		// Returns entry 0 without checking IsEmpty.
		return m_UserList.get(0);
	}

	@Override
	public void ReleaseUserItem(boolean ExceptMe)
	{
		if (ExceptMe)
		{			
			// Removing index 1 repeatedly shifts the rest down until only entry 0 remains.
			while (m_UserList.size() > 1)
			{
				m_UserList.remove(1);
			}			
		}
		else
		{
			if (m_UserList != null)
			{
				m_UserList.removeAllElements();
			}
			else
			{
				m_UserList = new Vector<tagUserInfo>();
			}
		}
	}

	@Override
	public boolean DelTableUserItem(int tableid)
	{
		if (m_UserList == null)
		{
			return false;
		}

		boolean bFind = false;
		for (int i = 0; i < m_UserList.size(); i++)
		{
			// Empties every slot at that table and returns true if at least one matched.
			if (m_UserList.get(i).GetTableID() == tableid)
			{
				m_UserList.get(i).Empty();
				bFind = true;
			}
		}
		return bFind;
	}

	public boolean IsEmpty()
	{
		// True only when no slots exist; emptied slots still count.
		return m_UserList.isEmpty();
	}

}
