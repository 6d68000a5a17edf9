/*
 * Fetches web content over HttpURLConnection, either as one string decoded in a given charset or
 * as bytes saved to a file through FileUtils. Each request opens a new connection and stores its
 * URL in the url field. downFile skips the download when the target file already exists.
 */
package polaris.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import polaris.weibo.netset.SetProxy;

public class HttpDownloader {
	private URL url = null;
	
	public HttpDownloader()
	{
	}
	
	/**
	 * Lines are joined without line breaks. On failure null is returned, which getInfoHelper's
	 * callers read as a failed download.
	 */
	public String download(String urlStr,String charset)
	{
		SetProxy.systemProxy();
		StringBuffer sb = new StringBuffer();
		BufferedReader  buffer = null;
		try
		{
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			InputStream is = urlConn.getInputStream();
			// An unknown charset name makes InputStreamReader throw, so the method returns null.
			buffer = new BufferedReader(new InputStreamReader(is,charset));
			
			String line = null;
			while((line=buffer.readLine())!= null)
			{
				sb.append(line);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			try
			{
				buffer.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns 1 when the file already exists and nothing is fetched, 0 after a complete write, and
	 * -1 when the connection or the write fails; exceptions are printed and leave -1.
	 */
	public int downFile(String urlStr,String path,String filename) 
	{
		InputStream input = null;
		int result = -1;
		try
		{
			FileUtils  fileUtils = new FileUtils();
			
			if (fileUtils.isFileExist(filename,path))
			{
				result = 1;
			}
			else
			{
				input = getInputStreamFromUrl(urlStr);
				File resultFile = fileUtils.write2SDFromInput(path, filename, input);
				if (resultFile == null)
				{
					result = -1;
				}
				else
				{
					result = 0;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(); 
		}
		finally
		{
			try 
			{
				input.close();
			} 
			catch (Exception e) 
			{	
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * The caller must close the returned stream; getInputStream throws IOException for an
	 * unreachable host or an HTTP error status.
	 */
	public InputStream getInputStreamFromUrl(String urlStr)
			          throws MalformedURLException,IOException
	{
		url = new URL(urlStr);

		HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();

		InputStream inputStream = urlConn.getInputStream();

		return inputStream;
	}
}
