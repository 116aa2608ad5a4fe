/*
 * Holds the disk, network, process, service and port listings as JSON arrays, plus two interval
 * settings, as a plain mutable bean. Each array starts as its own empty wrapper, so a fresh
 * instance has no null fields and toString prints each list as [].
 */
package com.talrazo.plus.client.util.dto;

import com.talrazo.plus.server.util.JSONArrayWrapper;

public class ConfigurationData {

	/**
	 * Each field gets a separate wrapper, so an add on one list never shows up in another.
	 */
	private JSONArrayWrapper diskInfo = new JSONArrayWrapper();
	private JSONArrayWrapper networkInfo =  new JSONArrayWrapper();
	private JSONArrayWrapper processInfo =  new JSONArrayWrapper();
	private JSONArrayWrapper serviceInfo =  new JSONArrayWrapper();
	private JSONArrayWrapper portInfo =   new JSONArrayWrapper();
	/**
	 * Kept as text while the poll interval is an int, so callers parse it themselves; the default
	 * is the string "300".
	 */
	private String agentPushInterval = "300"; //default
	private int pollInterval = 1; //default
	
	public JSONArrayWrapper getDiskInfo() {
		return diskInfo;
	}
	/**
	 * Each setter stores the given wrapper by reference with no null check, so setting null makes
	 * the getter and toString report null.
	 */
	public void setDiskInfo(JSONArrayWrapper diskInfo) {
		this.diskInfo = diskInfo;
	}
	public JSONArrayWrapper getNetworkInfo() {
		return networkInfo;
	}
	public void setNetworkInfo(JSONArrayWrapper networkInfo) {
		this.networkInfo = networkInfo;
	}
	public JSONArrayWrapper getProcessInfo() {
		return processInfo;
	}
	public void setProcessInfo(JSONArrayWrapper processInfo) {
		this.processInfo = processInfo;
	}
	public JSONArrayWrapper getServiceInfo() {
		return serviceInfo;
	}
	public void setServiceInfo(JSONArrayWrapper serviceInfo) {
		this.serviceInfo = serviceInfo;
	}
	public JSONArrayWrapper getPortInfo() {
		return portInfo;
	}
	public void setPortInfo(JSONArrayWrapper portInfo) {
		this.portInfo = portInfo;
	}
	public String getAgentPushInterval() {
		return agentPushInterval;
	}
	public void setAgentPushInterval(String agentPushInterval) {
		this.agentPushInterval = agentPushInterval;
	}
	public int getPollInterval() {
		return pollInterval;
	}
	public void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}
	@Override
	public String toString() {
		return "ConfigurationData [diskInfo=" + diskInfo + ", networkInfo=" + networkInfo + ", processInfo="
				+ processInfo + ", serviceInfo=" + serviceInfo + ", portInfo=" + portInfo + ", agentPushInterval="
				+ agentPushInterval + ", pollInterval=" + pollInterval + "]";
	}
	
	
	
}
