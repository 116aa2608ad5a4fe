/*
 * Immutable holder tying a dc JSON string to a file name and a dc time, all fixed once in the
 * constructor.
 */
package com.talrazo.plus.client.util;

public class DcInput {
	private long dcTime;
	private String fileName;
	private String dcJson;
	
	public DcInput(String dcJson, String fileName, long dcTime)
	{
		this.dcJson = dcJson;
		this.fileName = fileName;
		this.dcTime = dcTime;
	}
	
	public long getDcTime() {
		return dcTime;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getDcJson() {
		return dcJson;
	}
}
