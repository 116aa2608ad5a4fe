/*
 * Shared constants: durations in milliseconds, header and JSON key names exchanged with agents,
 * response charset and content type, and two numeric type codes.
 */
package com.talrazo.plus.server.util.constants;

public class S247Constants {
	
	/**
	 * Milliseconds; equals 60 * SECOND.
	 */
	public static final long MINUTE=60000;
	public static final long SECOND=1000;
	/**
	 * Milliseconds; equals 60 * MINUTE.
	 */
	public static final long HOUR=3600000;
	/**
	 * Read once when the class loads, from the named system property, with the second argument as
	 * the default when unset; later property changes are not seen.
	 */
	public static final String REMOTEIP_HEADER_NAME = System.getProperty("com.zoho.lb.ssl.remote.ip.header", "LB_SSL_REMOTE_IP");
	public static final String CONSOLIDATED_REQUESTS = "CONSOLIDATED_REQUESTS";
	public static final String GET_CONSOLIDATED_REQUESTS = "GET_CONSOLIDATED_REQUESTS";
	public static final String HEADER_SESSION_KEY = "AGENTCOMKEY",HEADER_ZIP_KEY = "ZKEY",HEADER_SEC_KEY = "SKEY",HEADER_TIMEDIFF = "timeDiff",
			HEADER_UPTIME_MONITOR = "UPTIME_MONITORING" , HEADER_FAILOVER = "FAILOVER", HEADER_NATSERVER = "NAT_SERVER", HEADER_SWITCH_PRIMARY = "SWITCH_PRIMARY_HOST" ,
	HEADER_VALID_KEY = "VALID_KEY", HEADER_DISABLE_AGENT_SERVICE = "DISABLE_AGENT_SERVICE";
	
	public static final String PRIMARY_HOST = "primary_host";
	/**
	 * REQUEST_TYPE, AGENT_KEY, RESPONSE_NEEDED, ACTION_TO_CALL and AGENT_REQUEST_ID are the keys
	 * ServerAgentWMSActions writes into each action JSON.
	 */
	public static final String REQUEST_TYPE = "REQUEST_TYPE";
	public static final String AGENT_KEY = "AGENT_KEY";
	public static final String RESPONSE_NEEDED = "RESPONSE_NEEDED";
	public static final String ACTION_TO_CALL = "ACTION_TO_CALL";
	public static final String AGENT_REQUEST_ID = "AGENT_REQUEST_ID";
	public static final String RESPONSE_CHARSET = "UTF-16LE";
	public static final String RESPONSE_CONTENT_JSON = "text/json";
	public static final String RESPONSE_ENCODING = "encoding";
	public static final String AGENT_PUSH_INTERVAL = "PUSH_INTERVAL";
	public static final String AGENT_UPGRADE = "AGENT_UPGRADE";
	public static final String INITIATE_AGENT_UPGRADE = "INITIATE_AGENT_UPGRADE";
	public static final String UPGRADE_URL_PARAM = "url";
	public static final String UPGRADE_CHECKSUM = "checksum";
	public static final String UPGRADE_PARAM_HEADER = "up_params";
	
	/**
	 * ServerMetricNode's format types use these same two values, 1 and 2.
	 */
	public static final int TYPE_JSONOBJECT = 1;
	public static final int TYPE_JSONARRAY = 2;
}
