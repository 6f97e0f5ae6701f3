/*
 * Plain record of one account's name, password and auto-logon flag.
 */
package DrariRen;

public class tagAccountsDB{
	public String m_szAccounts="";
	public String m_szPass="";
	
	public int m_nAutoLogon;
	
	//标杆值，用于记录，最后登录项
	public  long	m_lLastLogon;

	
}
