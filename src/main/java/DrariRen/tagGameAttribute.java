/*
 * Game attribute record; the constructor stores its player count in ChairCount and its client
 * version in ProcesVersion.
 */
package DrariRen;

public class tagGameAttribute {
	public int    ChairCount;
	public int    KindId;
	public String GameName;
	public long   GameVersion;
	public long   ProcesVersion;



	public tagGameAttribute(int kindid,int playercount,long clentversion,long gameversion,String szGameName)
	{
		KindId=kindid;
		ChairCount=playercount;
		ProcesVersion=clentversion;
		GameName=szGameName;
		GameVersion=gameversion;
		
	}
}
