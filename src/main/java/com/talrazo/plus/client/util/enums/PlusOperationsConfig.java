/*
 * Maps a request URL to an upload size limit in bytes. When no constant lists the URL, the lookup
 * returns DEFAULT.
 */
package com.talrazo.plus.client.util.enums;

import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247ServerUtil;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public enum PlusOperationsConfig {
	
	/**
	 * 204800 bytes is 200 x 1024. This is the only constant with URLs, so it is the only one the
	 * lookup can pick other than DEFAULT.
	 */
	DATA_COLLECTION_FILE(204800L,Arrays.asList("FileCollector")),
	RCA_ZIP(2097152L),
	INPUTSTREAM_JSON(1048576L),
	DEFAULT(2097152L);
	
	private long maxSizeInBytes ;
	private List<String> urls;
	
	private PlusOperationsConfig(long size) {
		this.maxSizeInBytes = size;
	}
	private PlusOperationsConfig(long size,List<String> urls) {
		this.maxSizeInBytes = size;
		this.urls = urls;
	}
	
	public long getMaxSize() {
		return this.maxSizeInBytes;
	}
	
	public List<String> getRequestUrls(){
		return urls;
	}
	
	/**
	 * Scans the constants in declaration order and takes the first exact, case-sensitive list
	 * match. A null, empty or unmatched URL, such as filecollector, returns DEFAULT and its
	 * 2097152 bytes.
	 */
	public static PlusOperationsConfig getOperationConfig(String url) {
		
		PlusOperationsConfig plusOperationsConfig = DEFAULT;
		
		if(S247ServerUtil.isNotEmpty(url)) {
			try {
				for(PlusOperationsConfig config: PlusOperationsConfig.values()) {
					// configs without request urls never match
					if(config.getRequestUrls() != null && config.getRequestUrls().contains(url)) {
						plusOperationsConfig = config;
						break;
					}
				}
			}catch (Exception e) {
				LogsUtil.log(Level.INFO,"Exception in getOperationConfig for "+url+" msg: "+e.getMessage());
			}
		}
		return plusOperationsConfig;
		
	}

}
