/*
 * Contract for a user list: add, update and remove users, and look them up by ID, nickname or
 * table and chair. It also returns the local user, and ReleaseUserItem takes an ExceptMe flag.
 */
package Lib_Interface.UserInterface;

import DrariRen.tagUserInfo;
import DrariRen.tagUserScore;

/**
 * 用户管理
 */
public interface IUserManageSkin
{
	boolean AddUserItem(tagUserInfo useritem);

	boolean DelUserItem(long userid);

	boolean UpdataUserItem(tagUserInfo useritem);

	boolean UpdataUserItemStatus(long userid, int tableid, int chairid, int status);

	boolean UpdataUserItemScore(long userid, tagUserScore userscore);

	boolean DelTableUserItem(int tableid);

	IClientUserItem GetTableUserItem(int TableID, int ChairID);

	IClientUserItem GetUserItem(long userid);

	IClientUserItem GetUserItem(String nickname);

	IClientUserItem GetMeUserItem();

	void ReleaseUserItem(boolean ExceptMe);
}
