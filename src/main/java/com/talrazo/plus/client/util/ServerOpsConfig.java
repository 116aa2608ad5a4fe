/*
 * Holds three data-push tuning values with defaults and refreshes them in loadConfiguration, where
 * subclasses supply values through the protected load hooks and loadOpsJSON. Each pass compares
 * against a fresh base-class instance that still holds the defaults; any failure while applying
 * values resets all three.
 */
package com.talrazo.plus.client.util;

import com.talrazo.plus.server.util.LogsUtil;

import java.util.logging.Level;

import org.json.JSONObject;

/**
 * class to configure/change(in case of any error/spike) the server ops params
 * which controls the whole functionality
 * 
 */
public class ServerOpsConfig
{
	private int dcPushDelayIntervalInSecs = 30;
	private int dcPushZipsCountLimit = 3;
	private boolean forceDcPushDelay = false;
	
	private JSONObject opsJSON = new JSONObject();
	
	public final synchronized void loadConfiguration() throws Exception
	{	
		try
		{
			LogsUtil.log(Level.INFO, "Loading ServerOpsConfig ");
			opsJSON = loadOpsJSON();
			// The three setters run in order, so an exception part-way leaves earlier values
			// applied until the catch below resets them.
			validateAndLoadConfig(false);
		}
		catch(Exception e)
		{
			LogsUtil.log(Level.SEVERE, "PlusException:Operations in loadConfiguration", e);
			// If this reset itself throws, the exception leaves loadConfiguration.
			validateAndLoadConfig(true);
		}
	}
	
	/**
	 * to validate parameter for the given json(ops.json)
	 * loads default value if operations seem undefined
	 */
	private void validateAndLoadConfig(boolean reset) throws Exception
	{
		// Always a base-class instance, so it carries the field defaults even when this object is
		// a subclass.
		ServerOpsConfig settings = new ServerOpsConfig();
		
		setDcPushDelayIntervalInSecs(settings, reset);
		setDcPushZipsCountLimit(settings, reset);
		setForceDcPushDelay(settings, reset);
	}
	
	protected int loadDcPushDelayIntervalInSecs(ServerOpsConfig settings) throws Exception
	{
		return settings.getDcPushDelayIntervalInSecs(); 
	}
	
	protected int loadDcPushZipsCountLimit(ServerOpsConfig settings) throws Exception
	{
		return settings.getDcPushZipsCountLimit();
	}
	
	protected boolean loadForceDcPushDelay(ServerOpsConfig settings) throws Exception
	{
		// Returns this object's current flag, not the default from settings, so the base class
		// leaves the flag unchanged.
		return isForceDcPushDelay(); 
	}
	
	protected JSONObject loadOpsJSON()
	{
		return new JSONObject();
	}
	
	public final int getDcPushDelayIntervalInSecs()
	{
		return dcPushDelayIntervalInSecs;
	}
	
	public final int getDcPushZipsCountLimit()
	{
		return dcPushZipsCountLimit;
	}
	
	public final boolean isForceDcPushDelay()
	{
		return forceDcPushDelay;
	}
	
	
	/******************************************* validation for each parameter ********************************************/
	
	private void setDcPushDelayIntervalInSecs(ServerOpsConfig settings, boolean reset) throws Exception
	{
		if(reset)
		{
			dcPushDelayIntervalInSecs = settings.getDcPushDelayIntervalInSecs();
			return;
		}
		int i = loadDcPushDelayIntervalInSecs(settings);
		// Zero or negative hook results are ignored and keep the current value rather than the
		// default: current 45 with a result of -1 stays 45, while a result of 60 becomes 60.
		if(i > 0)
			dcPushDelayIntervalInSecs=i;
	}
	
	private void setDcPushZipsCountLimit(ServerOpsConfig settings, boolean reset) throws Exception
	{
		if(reset)
		{
			this.dcPushZipsCountLimit = settings.getDcPushZipsCountLimit();
			return;
		}
		int i = loadDcPushZipsCountLimit(settings);
		if(i > 0)
			this.dcPushZipsCountLimit = i;
	}
	
	private void setForceDcPushDelay(ServerOpsConfig settings,boolean reset) throws Exception
	{
		if(reset)
		{
			this.forceDcPushDelay = settings.isForceDcPushDelay();
			return;
		}
		// Unlike the two counts, the flag takes the hook's result with no check.
		this.forceDcPushDelay = loadForceDcPushDelay(settings);
	}
}
