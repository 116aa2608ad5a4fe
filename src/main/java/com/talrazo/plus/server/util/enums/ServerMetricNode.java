/*
 * Lists metric sections by node name, each with a format type of 1 or 2 and a mandatory flag; the
 * two-argument constructor sets mandatory to false.
 */
package com.talrazo.plus.server.util.enums;

public enum ServerMetricNode {
	/**
	 * Only ASSET, SYSTEM, MEMORY and SERVICE are mandatory.
	 */
	ASSET("asset",1,true),SYSTEM("systemstats",1,true),
	MEMORY("memory",1,true),AGENT("agent",1),PROCESS("process",2),
	SERVICE("services",2,true),CPU("cpu",2),DISK("disk",2),NETWORK("network",2),
	TOP_PROCESS_BY_CPU("TOPCPUPROCESS",2),TOP_PROCESS_BY_MEMORY("TOPMEMORYPROCESS",2),
	AIX_FIBRE_CARDS("fibre_cards",2),SOLARIS_ZPOOL("zpool",2),SOLARIS_DISK_ERRORS("disk_errors",2),SOLARIS_MULTI_PATH("disk_paths",2);
	
	private String nodeName;
	private int formatType;
	private boolean mandatory;
	
	ServerMetricNode(String name, int formatType){
		this.nodeName = name;
		this.formatType = formatType;
		this.mandatory = false;
	}
	
	ServerMetricNode(String name, int formatType, boolean mandatory){
		this.nodeName = name;
		this.formatType = formatType;
		this.mandatory = mandatory;
	}
	
	public String getNodeName() {
		return nodeName;
	}
	
	public int getFormatType() {
		return formatType;
	}
	public boolean isMandatory() {
		return mandatory;
	}
}
