/*
 * Carries one request's data across layers: keys from request parameters, values derived from the
 * request, a start time, validator-set ids, and a free-form map that S247Util uses to cache
 * per-request objects such as the log StringBuilder and the Jackson ObjectMapper. Instances come
 * only from builder(), which fills the three key fields; the rest are set through setters
 * afterwards.
 */
package com.talrazo.plus.client.util;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to store the request info and pass it across the layers
 */
public class AgentRequestObject
{
	// passed as request parameters
	private String sessionKey;
	private String agentKey;
	private String apiKey;
	private String bno;
	
	// derived from request data
	private String zipFileName;
	private Integer zipsInBuffer; // only in case of FC
	/**
	 * Filled from S247Util.getRemoteAddrInfo: client IP then load-balancer IP (empty when the
	 * remote-IP header is absent), or the single entry "localhost" if reading fails. The setter
	 * stores the array reference as given.
	 */
	private String[] remoteAddr;
	private boolean skipDecoding;
	private boolean isInternalUser;
	
	/**
	 * Captured when the object is constructed, which happens when builder() runs, not when build()
	 * is called.
	 */
	private long startTime = System.currentTimeMillis();
	/**
	 * Plain HashMap: keys are free-form, put replaces any existing value, and get returns null for
	 * an absent key.
	 */
	private final Map<String,Object> requestMap = new HashMap<>();
	
	//server specific, validated & added by validator
	private Long userId;
	private Long monitorId;
	
	private AgentRequestObject(){}
	
	public static class Builder {
		AgentRequestObject reqObj = new AgentRequestObject();
		private Builder() {}
		
		/**
		 * Hands over the object and drops the builder's reference, so a second build() returns
		 * null and any setter called afterwards throws NullPointerException.
		 */
		public AgentRequestObject build() {
			AgentRequestObject toRet = reqObj;
			reqObj = null;
			return toRet;
		}
		
		public Builder apiKey(String apikey) {
			reqObj.apiKey = apikey;
			return this;
		}
		
		public Builder agentKey(String agentKey) {
			reqObj.agentKey = agentKey;
			return this;
		}
		
		public Builder bno(String bno) {
			reqObj.bno = bno;
			return this;
		}
	}
	
	public static Builder builder() {
		return new Builder();
	}

	public String getSessionKey() 
	{
		return sessionKey;
	}
	
	public void setSessionKey(String sessionKey) 
	{
		this.sessionKey = sessionKey;
	}
	
	public void setApiKey(String apiKey) 
	{
		this.apiKey = apiKey;
	}
	
	public void setZipFileName(String zipFileName) 
	{
		this.zipFileName = zipFileName;
	}
	
	public void setZipsInBuffer(Integer zipsInBuffer)
	{
		this.zipsInBuffer = zipsInBuffer;
	}
	
	public void setRemoteAddr(String [] remoteAddr) 
	{
		this.remoteAddr = remoteAddr;
	}

	public String getAgentKey() 
	{
		return agentKey;
	}

	public void setAgentKey(String agentKey) 
	{
		this.agentKey = agentKey;
	}

	public String getApiKey() 
	{
		return apiKey;
	}

	public String getBno() 
	{
		return bno;
	}

	public String getZipFileName() 
	{
		return zipFileName;
	}
	
	public Integer getZipsInBuffer()
	{
		return zipsInBuffer;
	}

	public String[] getRemoteAddr() 
	{
		return remoteAddr;
	}

	public boolean isSkipDecoding() 
	{
		return skipDecoding;
	}
	
	public void setSkipDecoding(boolean skipDecoding) 
	{
		this.skipDecoding = skipDecoding;
	}
	
	public boolean isInternalUser() 
	{
		return isInternalUser;
	}
	
	public long getStartTime()
	{
		return startTime;
	}
	
	public void put(String key, Object obj)
	{
		requestMap.put(key, obj);
	}
	
	public Object get(String key)
	{
		return requestMap.get(key);
	}

	public Long getUserId() 
	{
		return userId;
	}

	public void setUserId(Long userId) 
	{
		this.userId = userId;
	}

	public Long getMonitorId() 
	{
		return monitorId;
	}

	public void setMonitorId(Long monitorId) 
	{
		this.monitorId = monitorId;
	}
}
