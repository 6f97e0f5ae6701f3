/*
 * Downloads an APK over HTTP into a folder on external storage, reports progress to a listener
 * and, once every byte has arrived, hands the file to the system package installer. StartDownLoad
 * runs the steps in order: CreateHttpConnet opens the connection, AnalyseDownLoadInfo reads the
 * length and file name, MakeFilePaht builds the target path and opens the output stream, and a
 * loop then copies 1024-byte chunks. The connection, the streams, the byte counters and isStop are
 * shared instance state, so one instance serves one download at a time. Every failure goes through
 * ErrorStopDownLoad, which closes everything and deletes a partial file.
 */
package WelreZa;

import DalraRio.CActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CDownLoad
{
	private static final String TAG = "CDownLoad";
	/**
	 * Connect timeout in milliseconds, applied in CreateHttpConnet.
	 */
	private int timeoutConnection = 5000;

	public String SDCardPath = "";
	public String FilePath = "";
	public String SaveFullPath = "";

	private String FileName = "";
	private long TotalLenght = 0;
	/**
	 * Bytes written so far; it drives the percentage and decides whether the finished file is
	 * kept.
	 */
	private int CurrentLenght = 0;
	private boolean isStop = false;
	public File SaveFile = null;

	private HttpURLConnection httpConnection = null;
	private InputStream inputStream = null;
	private FileOutputStream fostream = null;

	IDownLoadProgress m_DownLoadProgress;


	public CDownLoad(IDownLoadProgress DownLoadProgress)
	{
		m_DownLoadProgress = DownLoadProgress;
	}

	//---------------------------------------------------------------------------------------------

	public boolean CreateHttpConnet(URL url) throws IOException
	{
		// 获取链接
		httpConnection = (HttpURLConnection) url.openConnection();
		// 设置连接主机超时（单位：毫秒）
		httpConnection.setConnectTimeout(timeoutConnection);
		// getInputStream sends the request; an error status makes it throw IOException, which
		// StartDownLoad reports as code 1.
		inputStream = httpConnection.getInputStream();

		httpConnection.connect();

		int responseCode = httpConnection.getResponseCode();
		if (responseCode != HttpURLConnection.HTTP_OK) {
			return false;
		}

		return true;
	}

	/**
	 * Accepts the response only if it declares a positive Content-Length and a file name ending in
	 * ".apk"; both values are kept for MakeFilePaht and the copy loop.
	 */
	public boolean AnalyseDownLoadInfo()
	{
		// 获取长度
		TotalLenght = httpConnection.getContentLength();
		Log.d(TAG,"下载文件长度-" + TotalLenght);
		// getContentLength gives -1 when the header is missing, so a response with no declared
		// size is rejected.
		if (TotalLenght <= 0)
		{
			return false;
		}

		FileName = getFileName(httpConnection);
		Log.d(TAG,"下载文件名-" + FileName);
		if (FileName == null || FileName.equals(""))
		{
			return false;
		}

		// Takes the text after the last dot, lower-cased, so "Game.APK" passes; with no dot,
		// lastIndexOf gives -1 and the whole name must equal "apk".
		String end = FileName.substring(FileName.lastIndexOf(".") + 1, FileName.length()).toLowerCase();
		if (!end.equals("apk"))
		{
			return false;
		}

		return true;
	}

	/**
	 * Free bytes as available blocks times block size: 1000 blocks of 4096 bytes gives 4096000.
	 */
	public static long getSdCardSurplusSize(String filePath)
	{
		StatFs statFs = new StatFs(filePath);
		long blocSize = statFs.getBlockSize();
		long availaBlock = statFs.getAvailableBlocks();
		return availaBlock * blocSize;
	}

	public static String getSdCardPath()
	{
		boolean exist = Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED);
		if (exist && Environment.getExternalStorageDirectory().canWrite())
		{
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}

	/**
	 * Opening a FileOutputStream creates the file or truncates an existing one.
	 */
	public boolean MakeFilePaht()
	{
		SDCardPath = getSdCardPath();
		if (SDCardPath != null && !SDCardPath.equals(""))
		{
			SaveFullPath = SDCardPath + "/" + FilePath + "/" + FileName;
		}

		File tmpFile = new File(SDCardPath + "/" + FilePath);
		if (!tmpFile.exists())
		{
			if (!tmpFile.mkdirs())
			{
				return false;
			}
		}

		SaveFile = new File(SaveFullPath);
		if (SaveFile != null)
		{
			try
			{
				fostream = new FileOutputStream(SaveFile);
			}catch (FileNotFoundException e)
			{
				e.printStackTrace();
				return false;
			}
		}

		if (SaveFile != null)
		{
			return true;
		}

		return false;

	}

	/*
	 * 启动下载函数
	 */
	public boolean StartDownLoad(String downloadUrl , String filepath)
	{
		try
		{
			/*
			 * 下载路径为空或者非法
			 */
			if (downloadUrl == null || filepath == null || downloadUrl.equals("") || filepath.equals("") )
			{
				ErrorStopDownLoad(0);
				return false;
			}

			URL url = new URL(downloadUrl);
			/*
			 * 默认文件路径+URL的路径最后的文件名
			 */
			FilePath = filepath;

			/*
			 * 创建Http链接
			 */
			if (!CreateHttpConnet(url))
			{
				ErrorStopDownLoad(1);
				return false;
			}
		}catch (Exception e)
		{
			ErrorStopDownLoad(1);
			return false;
		}

		/*
		 * 分析下载信息
		 */
		if (!AnalyseDownLoadInfo())
		{
			ErrorStopDownLoad(2);
			return false;
		}

		/*
		 * 创建下载路径，输出信息
		 */
		if (!MakeFilePaht())
		{
			ErrorStopDownLoad(4);
			return false;
		}
		/*
		 * 开始下载
		 */
		while (!isStop && inputStream != null && fostream != null)
		{
			byte[] buffer = new byte[1024];
			int numRead = 0;
			try
			{
				numRead = inputStream.read(buffer);
				if (numRead <= 0)
				{
					break;
				}
				fostream.write(buffer, 0, numRead);
			}catch (IOException e){
				ErrorStopDownLoad(5);
			}

			if (TotalLenght == 0 )
			{
				continue;
			}
			/*
			 * 计算百分比
			 */
			CurrentLenght += numRead;
			// The 100L makes the product a long: 524288 of 1048576 bytes gives 52428800 / 1048576
			// = 50.
			int npercent = (int) (CurrentLenght * 100L / TotalLenght);
			if (m_DownLoadProgress != null)
			{
				m_DownLoadProgress.onUpdate(npercent,CurrentLenght+"/"+TotalLenght);
			}

		}

		// Must run before the size check, since it deletes the file whenever the counts differ.
		StopDownLoad();

		/*
		 * 检测文件下载完整性
		 */

		if (CurrentLenght == TotalLenght )
		{
			// Only a file whose byte count matches Content-Length is handed on for installation.
			openFile(SaveFullPath);
			return true;
		}



		return false;
	}

	/*
	 * 停止下载
	 */
	public void StopDownLoad()
	{

		isStop = true;

		/*
		 * 停止联接
		 */
		if (httpConnection != null)
		{
			httpConnection.disconnect();
		}

		try
		{
			/*
			 * 释放文件
			 */
			if (fostream != null)
			{
				fostream.close();
			}
			/*
			 * 释放链接
			 */
			if (inputStream != null)
			{
				inputStream.close();
			}
		}catch (IOException e){
			e.printStackTrace();
			return;
		}finally {
			// 未下载完整的文件删除
			if (SaveFile != null && SaveFile.exists() && CurrentLenght != TotalLenght)
			{
				// Runs in finally, so a partial file is removed even when closing a stream failed.
				SaveFile.delete();
			}

			// Clearing the references makes the copy loop's null checks fail.
			httpConnection = null;
			fostream = null;
			inputStream = null;
		}
	}

	/**
	 * Stops and cleans up first, then logs by code: 0 bad arguments, 1 connection, 2 response
	 * info, 4 save path, 5 read or write.
	 */
	protected void ErrorStopDownLoad(int error)
	{
		StopDownLoad();
		switch (error)
		{
			case 0:
				Log.d(TAG,"下载路径配置错误！");
				break;
			case 1:
				Log.d(TAG,"创建下载链接失败！");
				break;
			case 2:
				Log.d(TAG,"获取下载信息失败！");
				break;
			case 3:
				Log.d(TAG,"SDCARD检测失败！");
				break;
			case 4:
				Log.d(TAG,"创建保存路径接失败！");
				break;
			case 5:
				Log.d(TAG,"下载数据失败！");
				break;
			default:
				Log.d(TAG,"未知错误！");
				break;
		}
	}

	//-----------------------------------------------------------------------------------------
	/**
	 * 获得文件名
	 */
	private String getFileName(HttpURLConnection conn)
	{
		String filename = conn.getURL().toString()
			.substring(conn.getURL().toString().lastIndexOf('/') + 1);

		// Only a URL ending in '/' leaves the name empty; then headers are walked by index until
		// getHeaderField returns null.
		if (filename == null || "".equals(filename.trim()))
		{ // 如果获取不到文件名称
			for (int i = 0;; i++)
			{
				String mine = conn.getHeaderField(i);
				if (mine == null)
				{
					break;
				}
				// 状态行没有键名
				String key = conn.getHeaderFieldKey(i);
				if (key != null && "content-disposition".equals(key
					.toLowerCase()))
				{
					// Captures everything after "filename=" in the lower-cased value: "attachment;
					// filename=Game.apk" gives "game.apk".
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(
						mine.toLowerCase());
					if (m.find())
					{
						return m.group(1);
					}
				}
			}

		}
		return filename;
	}

	private void openFile(String fileName)
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		// The APK MIME type makes ACTION_VIEW open the package installer.
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(new File(fileName)), type);
		CActivity.GetInstance().startActivity(intent);
	}

	public interface IDownLoadProgress
	{
		void onUpdate(int percent, String szDetails);
	}


}
