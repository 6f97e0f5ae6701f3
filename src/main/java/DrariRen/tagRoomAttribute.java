package DrariRen;

/**
 * These fields are package-private, so only DrariRen classes can use them.
 */
public class tagRoomAttribute {
	int TableCount;                 //游戏桌数目
	int TableCountPerPage;          //游戏每页桌数
	int ChairCountPerTable;         //游戏桌椅子数

}
