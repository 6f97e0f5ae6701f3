/*
 * Exercises CUserManage directly: adding and updating users by ID, lookup by ID, nickname and
 * table plus chair, status and score updates, deletion, reuse of emptied entries and release.
 */
package WelreZa.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import DrariRen.tagUserInfo;
import DrariRen.tagUserScore;

import org.junit.Test;

public class CUserManageTest
{
	private final CUserManage users = new CUserManage();

	/**
	 * Builds a user with only ID, nickname, table and chair set; every other field keeps its
	 * default.
	 */
	private static tagUserInfo user(long id, String nick, int table, int chair)
	{
		tagUserInfo info = new tagUserInfo();
		info.lUserID = id;
		info.szNickName = nick;
		info.nTableID = table;
		info.nChairID = chair;
		return info;
	}

	@Test
	public void usersAreAddedUpdatedAndFoundByIdNicknameTableAndChair()
	{
		assertTrue(users.AddUserItem(user(1, "me", 3, 0)));
		users.AddUserItem(user(2, "bob", 3, 1));
		// User 1, added first here, is the one GetMeUserItem returns.
		assertSame(users.GetUserItem(1), users.GetMeUserItem());
		assertSame(users.GetMeUserItem(), users.GetTableUserItem(3, 0));
		assertEquals(2, users.GetUserItem("bob").GetUserID());
		assertNull(users.GetUserItem("nobody"));
		assertNull(users.GetTableUserItem(3, 2));

		// 同一ID再次加入即更新，空昵称保留原昵称
		users.AddUserItem(user(2, "", 4, 2));
		assertEquals("bob", users.GetTableUserItem(4, 2).GetNickName());
		// Arguments are ID, table, chair and status; the user must then be found at table 5, chair
		// 1.
		assertTrue(users.UpdataUserItemStatus(2, 5, 1, 2));
		assertSame(users.GetUserItem(2), users.GetTableUserItem(5, 1));
		tagUserScore score = new tagUserScore();
		score.lScore = 100;
		score.lWinCount = 3;
		assertTrue(users.UpdataUserItemScore(2, score));
		assertEquals(100, ((tagUserInfo) users.GetUserItem(2)).lScore);
		assertEquals(3, ((tagUserInfo) users.GetUserItem(2)).lWinCount);

		// 状态0即删除
		assertTrue(users.UpdataUserItemStatus(2, 0, 0, 0));
		assertNull(users.GetUserItem(2));
		// Once removed, status and score updates for that ID report false.
		assertFalse(users.UpdataUserItemStatus(2, 5, 1, 2));
		assertFalse(users.UpdataUserItemScore(2, score));
	}

	@Test
	public void emptiedEntryIsReusedAndReleaseKeepsOnlyMe()
	{
		users.AddUserItem(user(1, "me", 3, 0));
		users.AddUserItem(user(2, "bob", 3, 1));
		users.AddUserItem(user(3, "amy", 4, 0));
		assertTrue(users.DelUserItem(2));
		assertFalse(users.DelUserItem(9));
		users.AddUserItem(user(7, "eve", 6, 1));
		// Adding 7 after deleting 2 reuses the emptied entry, so the list still holds three.
		assertEquals(3, users.m_UserList.size());
		assertEquals("eve", users.GetUserItem(7).GetNickName());
		assertSame(users.GetUserItem(7), users.GetTableUserItem(6, 1));
		users.AddUserItem(user(8, "dan", 4, 1));
		// Clears every user at table 4, here IDs 3 and 8.
		assertTrue(users.DelTableUserItem(4));
		assertNull(users.GetUserItem(3));
		assertNull(users.GetUserItem(8));

		// True keeps only the own user; false then removes that one too, leaving the manager
		// empty.
		users.ReleaseUserItem(true);
		assertEquals(1, users.GetMeUserItem().GetUserID());
		assertNull(users.GetUserItem(7));
		users.ReleaseUserItem(false);
		assertTrue(users.IsEmpty());
		assertNull(users.GetMeUserItem());
	}
}
