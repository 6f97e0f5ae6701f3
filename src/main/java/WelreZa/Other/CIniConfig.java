/*
 * Reads and writes an INI-style text file held in memory as a map from section header to
 * Properties. OnReadConfig fills the map from szPath, the getters and setters work only on the
 * map, and OnSaveConfig writes the whole map back over the file, so nothing reaches disk until it
 * is called. Map keys keep the square brackets of the header line, and every accessor wraps the
 * plain section name it is given in brackets.
 */
package WelreZa.Other;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class CIniConfig
{
	private String szPath;

	/**
	 * Keyed by the header text as read, such as "[net]"; a later section with the same header
	 * replaces the earlier one.
	 */
	private final HashMap<String, Properties> IniMap;

	/**
	 * Leaves szPath null, so reading and saving only log and return.
	 */
	CIniConfig()
	{
		IniMap = new HashMap<String, Properties>();
	}
	
	public CIniConfig(String szpath) throws Exception
	{
		
		// An empty path is only logged; the object is still built.
		if (szpath == null || szpath.equals(""))
		{
			Log.d("CIniConfig", "路径错误" + szpath);
		}

		IniMap = new HashMap<String, Properties>();
		szPath = szpath;
	}
	// 读取器
	public void OnReadConfig()
	{
		if (szPath == null || szPath.equals(""))
		{
			Log.d("CIniConfig", "路径错误" + szPath);
			return;
		}
		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(szPath)))
		{
			String strLine= "";
			String section = "";
			boolean bSomeLost = false;
			Properties current = null;
			while ((strLine=bufferedReader.readLine())!=null)
			{
				Log.d("IniConfig", "读取行>>>>"+strLine);
				strLine = strLine.trim();

				//过滤注释
				strLine = strLine.split("[;]", -1)[0];


				//找到Section
				if (strLine.startsWith("[") && strLine.endsWith("]"))
				{
					// Stores the finished section before starting a new one; bSomeLost then marks
					// that the new one still needs storing at end of file.
					if (current != null)
					{
						IniMap.put(section, current);
						bSomeLost = false;
					}

					section = strLine;
					current = new Properties();
					bSomeLost = true;
					Log.d("IniConfig", "找到节点:" +section);
				}
				//检查section是否是可用的
				else if (section != null && !section.equals("") && current != null)
				{
					//找到分割=
					if (strLine.indexOf("=") != -1)
					{
						// Splits at the first '=' only: "url = a=b" gives key "url" and value
						// "a=b".
						String[] strArray = strLine.split("=", 2);
						if (strArray.length == 2)
						{
							current.put(strArray[0].trim(), strArray[1].trim());
							Log.d("IniConfig", "找到配置:Key>>" + strArray[0].trim() + ";Value>>" + strArray[1].trim());
						}
					}
				}

			}

			//检查是否结尾少件
			if (bSomeLost && section != null && current != null && !section.equals(""))
			{
				IniMap.put(section, current);
			}

		}catch (Exception e){
			// Errors are printed and swallowed; sections stored before the error stay in the map.
			e.printStackTrace();
		}
	}
	// 写入器
	public void OnSaveConfig()
	{
		if (szPath == null || szPath.equals(""))
		{
			Log.d("CIniConfig", "路径错误" + szPath);
			return;
		}
		// Opening with append false truncates the file first, so an empty map leaves it empty.
		try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(szPath, false)))
		{
			String save = "";
			// HashMap order decides the section order written, and Properties order the key order.
			Iterator<Map.Entry<String, Properties>> itermap = IniMap.entrySet().iterator();

			while (itermap.hasNext())
			{
				Map.Entry<String, Properties> entrymap = itermap.next();
				save += entrymap.getKey();
				save += "\r\n";

				Properties p = entrymap.getValue();
				if (p == null)
				{
					continue;
				}
				Iterator<Map.Entry<Object, Object> > itervalue = p.entrySet().iterator();
				while (itervalue.hasNext())
				{
					Map.Entry<Object, Object> entryvalue = itervalue.next();
					save += entryvalue.getKey();
					save += " = ";
					save += entryvalue.getValue();
					save += "\r\n";
				}
			}

			if (save != null && !save.equals(""))
			{
				bufferedWriter.write(save);
				bufferedWriter.flush();
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when either the section or the key is missing.
	 */
	private String OnGetValue(String section, String variable)
	{
		Properties p = IniMap.get("[" + section + "]");
		if (p != null)
		{
			String value = p.getProperty(variable);

			if (value != null)
			{
				Log.d("OnGetValue", "获取成功:" + value);
				return value;
			}
		}
		Log.d("OnGetBoolean", "获取失败");
		return null;
	}

	public String OnGetString(String section, String variable, String defvalue)
	{
		String value = OnGetValue(section, variable);
		if (value != null)
		{
			return value;
		}
		return defvalue;
	}
	// 获取器
	public long OnGetLong(String section, String variable, long defvalue)
	{
		String value = OnGetValue(section, variable);
		if ( value != null)
		{
			// A value that isn't a valid number throws NumberFormatException to the caller; the
			// default covers only a missing key.
			return Long.parseLong(value);
		}

		return defvalue;
	}
	// 获取器
	public int OnGetInt(String section, String variable, int defvalue)
	{
		String value = OnGetValue(section, variable);
		if ( value != null)
		{
			return Integer.parseInt(value);
		}

		return defvalue;
	}
	// 获取器
	public double OnGetDouble(String section, String variable, double defvalue)
	{
		String value = OnGetValue(section, variable);
		if ( value != null)
		{
			return Double.parseDouble(value);
		}

		return defvalue;
	}
	// 获取器
	public float OnGetFloat(String section, String variable, float defvalue)
	{
		String value = OnGetValue(section, variable);
		if ( value != null)
		{
			return Float.parseFloat(value);
		}
		return defvalue;
	}
	// 获取器
	public byte OnGetByte(String section, String variable, byte defvalue)
	{
		String value = OnGetValue(section, variable);
		if ( value != null)
		{
			return Byte.parseByte(value);
		}
		return defvalue;
	}
	// 获取器
	public boolean OnGetBoolean(String section, String variable, boolean defvalue)
	{
		String value = OnGetValue(section, variable);
		if ( value != null)
		{
			// Gives true only for "true" in any case; other text gives false, not the default.
			return Boolean.parseBoolean(value);
		}
		return defvalue;
	}
	// 设置器
	public boolean OnSetValue(String section, String variable, Object value)
	{
		if (value == null)
		{
			return false;
		}
		// The stored text is value's toString, so Integer 5 becomes "5".
		String szvalue = value.toString();
		Properties  p = IniMap.get("[" + section + "]");
		if (p != null)
		{
			// setProperty返回旧值，新键为null，同样算设置成功
			p.setProperty(variable, szvalue);
			Log.d("IniConfig", "设置配置完成:Key>>" + variable + ";Value>>" + szvalue);
			return true;
		}
		else
		{
			Log.d("IniConfig", "未找到配置section>>" + section +";Key>>" + variable + ";Value>>" + szvalue);
		}

		return false;
	}

	public boolean OnAddValue(String section, String variable, Object value)
	{
		if (value == null)
		{
			return false;
		}
		String szvalue = value.toString();
		Properties  p = IniMap.get("[" + section + "]");
		if (p != null)
		{
			// setProperty返回旧值，新键为null，同样算添加成功
			p.setProperty(variable, szvalue);
			Log.d("IniConfig", "添加配置(找到已有节点" + section +"):" +  "Key>>" + variable + ";Value>>" + szvalue);
		}
		else
		{
			Properties current = new Properties();
			current.setProperty(variable, szvalue);
			IniMap.put("[" + section + "]", current);
			Log.d("IniConfig", "添加配置完成：节点>>" + section + ";Key>>" + variable + ";Value>>" + szvalue);
		}

		return true;
	}
}
