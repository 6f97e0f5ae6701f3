/*
 * Read-only view of a user: IDs, seat and nickname.
 */
package Lib_Interface.UserInterface;

/**
 * 用户信息
 */
public interface IClientUserItem
{
	long GetUserID();

	int GetTableID();

	int GetChairID();

	String GetNickName();
}
