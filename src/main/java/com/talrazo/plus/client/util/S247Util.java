package com.talrazo.plus.client.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talrazo.plus.client.util.enums.PlusOperationsConfig;
import com.talrazo.plus.server.util.JSONObjectWrapper;
import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.S247ServerUtil;
import com.talrazo.plus.server.util.constants.S247Constants;
import com.talrazo.plus.server.util.enums.ServerMetricNode;
import com.talrazo.plus.server.util.enums.ServerMetrics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

/**
 * utility methods which is commonly used
 * 
 */
public class S247Util
{
	/**
	 * to get remote ip & laod balancer ip from client request
	 * 
	 * @param request
	 * @return String array containing remote IP and load balancer IP
	 */
	public static String[] getRemoteAddrInfo(HttpServletRequest request)
	{
		try
		{
			String remoteIP = request.getRemoteAddr(), lbIP = "";
			if(request.getHeader(S247Constants.REMOTEIP_HEADER_NAME) != null)
			{
				lbIP = remoteIP;
				remoteIP = request.getHeader(S247Constants.REMOTEIP_HEADER_NAME);
			}
			return new String[]{remoteIP, lbIP};
		}
		catch(Exception e)
		{
			LogsUtil.log(Level.WARNING, "Error while getting remote address");
		}
		// Only reached on an exception; this array has one element, so callers cannot rely on
		// index 1.
		return new String[]{"localhost"};
	}

	/**
	 * To get the string builder for saving request's logs
	 * 
	 * @param requestObject
	 * @return StringBuilder object
	 */
	public static StringBuilder getStringBuilderForRequest(AgentRequestObject requestObject)
	{
		try
		{
			// One buffer per request under key "sb", so all log fragments of a request collect in
			// one place.
			StringBuilder sb = (StringBuilder)requestObject.get("sb");
			if(sb == null)
			{
				sb = new StringBuilder();
				requestObject.put("sb", sb);
			}
			return sb;
		}
		catch(Exception e) // should never occur
		{
			StringBuilder sb = new StringBuilder();
			requestObject.put("sb", sb);
			return sb;
		}
	}

	
	/**
	 * To get the time at which data capturing is done. It is sometimes used for data validation or latency causes
	 * help to get the exact time (computes only when it is required)
	 * 
	 * @param fileName
	 * @return dc time of the file if it exist
	 */
	public static Long getDcTimeFromFCFileName(String fileName)
	{
		try
		{
			// Expects the time between the last "_" and the last ".":
			// "SMData_millis_1700000000000.zip" gives 1700000000000. Returns null if a marker is
			// missing, the number does not parse, or fileName is null.
			if(fileName.contains("SMData") && fileName.contains("millis"))
			{
				String t = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
				return Long.parseLong(t);
			}
		}
		catch(Exception e)
		{
			LogsUtil.log(Level.WARNING, "Exception in parsing dctime from filename: " + fileName, e);
		}
		return null;
	}

	/**
	 * To get the data from client request
	 * 
	 * @param request
	 * @param plusOperationsConfig
	 * @return data from the request
	 * @throws Exception
	 */
	public static String getDataFromRequest(HttpServletRequest request, PlusOperationsConfig plusOperationsConfig) throws Exception
	{
		// Request parameter s_dc, default false, decides whether UTF-16LE decoding is skipped.
		return getDataFromRequest(request, plusOperationsConfig, S247ServerUtil.getBooleanValue(request.getParameter("s_dc"), false));
	}
	
	/**
	 * 
	 * To get the data from client request
	 * 
	 * @param request
	 * @param plusOperationsConfig
	 * @param skipDecoding - skip the UTF-16LE decoding of the request data (req. come from different client like wams etc...)
	 * @return data from the request
	 * @throws Exception
	 */
	public static String getDataFromRequest(HttpServletRequest request, PlusOperationsConfig plusOperationsConfig, boolean skipDecoding) throws Exception
	{
		ByteArrayOutputStream boas = new ByteArrayOutputStream();
		InputStream in = null;
		try
		{
			if (plusOperationsConfig == null)
			{
				plusOperationsConfig = PlusOperationsConfig.DEFAULT;
			}
			
			long maxSize = plusOperationsConfig.getMaxSize();
			in = request.getInputStream();
			byte[] buffer = new byte[2048];  
			int k;
			while((k = in.read(buffer)) != -1) 
			{	
				boas.write(buffer, 0, k);
				// Checked after each 2048-byte chunk, so reading stops at the first chunk that
				// pushes the total past maxSize.
				if(boas.size() > maxSize)
				{   
					LogsUtil.log(Level.SEVERE, "File size greater than " + maxSize + " URI: " + request.getRequestURI());
					throw new S247Exception("MAX_SIZE_EXCEPTION");
				}
			}
		}
		catch(Exception e) 
		{
			LogsUtil.log(Level.INFO,"Exception in getDataFromRequest: ",e);
			throw e;
		}
		finally
		{
			if (in != null)
			{
				in.close();	
			}
		}
		if(skipDecoding)
		{
			// Decodes with the platform default charset.
			return boas.toString();
		}
		// Default decoding, two bytes per character.
		return boas.toString("UTF-16LE");
	}
	
	public static void addServerMetaDatatoSelectedMetrics(JSONObjectWrapper selMetrics)
	{
		try 
		{
			// Node-less config metrics are always added at top level; node metrics only when their
			// node already exists or is mandatory.
			for(ServerMetrics sm: ServerMetrics.CONFIG_METRICS)
			{
				String metricName = sm.getName();
				ServerMetricNode smnode = sm.getNode();
				if(smnode == null)
				{
					selMetrics.put(metricName, 1);
					continue;
				}
				else
				{
					String nodeName = smnode.getNodeName();

					if(!selMetrics.has(nodeName) && !smnode.isMandatory())
					{
						continue;
					}
					if(!selMetrics.has(nodeName))
					{
						selMetrics.put(nodeName, new JSONObjectWrapper());
					}
					JSONObjectWrapper fsmetrics = selMetrics.getJSONObject(nodeName);
								
					fsmetrics.put(metricName, 1);
				}
			}
		}
		catch(Exception e)
		{
			LogsUtil.log(Level.INFO, "Exception while executing addServerMetaDatatoSelectedMetrics",e);
		}
	}

	/**
	 * To construct the json for provided metrics
	 * 
	 * @param selectedMetrics
	 * @return constructed metrics
	 */
	public static JSONObjectWrapper constructMetricsJson(List<ServerMetrics> selectedMetrics)
	{
		// Null, not an empty object, for a null or empty list.
		if(selectedMetrics == null || selectedMetrics.isEmpty())
		{
			return null;
		}
		JSONObjectWrapper metrics = new JSONObjectWrapper();
		for(ServerMetrics sm:selectedMetrics)
		{
			String metricName = sm.getName();
			ServerMetricNode smnode = sm.getNode();
			if(smnode == null)
			{
				metrics.put(metricName, 1);
			}
			else
			{
				String nodeName = smnode.getNodeName();
				if(!metrics.has(nodeName))
				{
					metrics.put(nodeName, new JSONObjectWrapper());
				}
				JSONObjectWrapper fsmetrics = metrics.getJSONObject(nodeName);
							
				fsmetrics.put(metricName, 1);
			}
		}
		// Config metrics are merged in after the selected ones, reusing nodes already created.
		addServerMetaDatatoSelectedMetrics(metrics);
		
		return metrics;
	}
	
	/**
	 * To get or initialize object mapper.
	 * Do not call this method within server ops validation, it can cause overhead
	 * 
	 * @param agentRequestObject
	 * @return object mapper
	 */
	public static ObjectMapper getObjectMapper(AgentRequestObject agentRequestObject)
	{
		// One mapper is created lazily per request object and reused afterwards.
		if(agentRequestObject.get("jsonObjMapper") == null)
		{
			agentRequestObject.put("jsonObjMapper", new ObjectMapper());
		}
		return (ObjectMapper)agentRequestObject.get("jsonObjMapper"); 
	}
}
