/*
 * Plain public record of one server room's kind, ids, rule value, name and voice-room address.
 */
package DrariRen;

public class tagServerAttribute {
		public int  wKindID;                          //类型标识
		public int  wServerID;                        //房间标识
		public int  wSerType;                         //主玩法ID
		public long  dwServerRule;                      //附加规则
		public String szServerName="";				      //房间名称
		public int   wAVServerID;					     //语音房间ID
		public long   dwAVServerAddr;

}
