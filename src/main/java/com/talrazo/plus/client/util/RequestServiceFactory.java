/*
 * Holds process-wide static request-handling state: the pluggable AgentRequestFactory, the service
 * name, the default product codes and the ServerOpsConfig. initialize fills them from
 * s247api.properties, loading the factory first because the ops config is taken from it; the
 * static getters return null until then.
 */
package com.talrazo.plus.client.util;

import com.talrazo.plus.client.api.impl.AgentRequestFactoryCommonImpl;
import com.talrazo.plus.server.util.LogsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factory to load agent specific handlers and validator
 * implement ServerAgentDC & AgentRequestFactory for c7 agent & load the same
 * initialize method should be called when servers starts
 */
public class RequestServiceFactory 
{
	private static AgentRequestFactory factory;
	private static String serviceName;
	private static String defaultProdCode;
	private static String defaultProdNewCode;
	private static ServerOpsConfig serverOpsConfig;
	
	/**
	 * Should be called when server starts to initialize proper classes for handling requests & validation
	 * 
	 * @param propFilePath Path of .properties file
	 * @throws Exception
	 */
	public static void initialize(String propFilePath) throws Exception
	{	
		// The file name is appended to the given path, so propFilePath must name a directory; a
		// missing or unreadable file ends in the catch below.
		try(FileInputStream stream = new FileInputStream(propFilePath + File.separator+ "s247api.properties") )
		{
			Properties props = new Properties();
			props.load(stream);
			serviceName= props.getProperty("service.name");
			String implClass = props.getProperty("service.factory.classname");
			
			if (implClass != null)
			{
				setService(implClass);
				LogsUtil.log(Level.INFO,"s247ServiceFactory " + implClass);
			}
			else
			{
				LogsUtil.initialisationError("Service factory not initialised: service.factory.classname not configured in "+propFilePath);
			}
			// Without default.agent.key this gives "MEAGENT", and the new code becomes
			// "MEAGENTNEW".
			defaultProdCode = props.getProperty("default.agent.key", "MEAGENT");
			defaultProdNewCode = defaultProdCode + "NEW";
			initServerOpsConfig(props);
		}
		catch(Exception e)
		{
			// A failure inside setService arrives here as a RuntimeException and is rethrown too,
			// leaving the product codes and ops config unset.
			LogsUtil.getDefaultLogger().log(Level.SEVERE, "Exception in initializing wrapper. property file path: "+propFilePath, e);
			throw e;
		}
	}
	
	public static void setService(String className)
	{
		try
		{
			// Only the first successful call installs a factory; later calls with any class name
			// are ignored.
			if (factory == null) 
			{
				Class<?> clazz = Class.forName(className);
				// Needs an accessible no-argument constructor; a missing class or one that is not
				// an AgentRequestFactory ends in the RuntimeException below.
				factory = (AgentRequestFactory)clazz.getDeclaredConstructor().newInstance();

				Logger logger = factory.getLogger();
				if(logger == null) {
					logger = LogsUtil.getDefaultLogger();
					LogsUtil.initialisationError("Logger from AgentRequestFactory is null, setting default logger");
				}
				
				LogsUtil.setLogger(logger);
				if(!AgentRequestFactoryCommonImpl.class.isAssignableFrom(clazz)) {
					LogsUtil.log(Level.WARNING, clazz.getCanonicalName() + " does not extend " + AgentRequestFactoryCommonImpl.class.getCanonicalName());
				}
			}
		} 
		catch (Exception e) 
		{
			throw new RuntimeException("Failed to load Service factory implementation", e);
		}
	}
	
	public static AgentRequestFactory getServiceFactory()
	{
		return factory;
	}
	
	public static ServerOpsConfig getServerOpsConfig()
	{
		return RequestServiceFactory.serverOpsConfig;
	}
	
	private static void initServerOpsConfig(Properties props)
	{
		try
		{
			serverOpsConfig = getServiceFactory().getServerOpsConfigImpl();
			LogsUtil.log(Level.INFO,"ServerOpsConfig loaded from "+serverOpsConfig.getClass());
			serverOpsConfig.loadConfiguration();
		}
		catch(Exception e)
		{
			// Also reached when no factory was loaded, since getServiceFactory() then returns
			// null; the plain instance keeps 30 seconds, 3 zips and no forced delay.
			serverOpsConfig = new ServerOpsConfig();
			LogsUtil.log(Level.SEVERE,"Exception in loading ServerOpsConfig ", e);
		}
	}
	
	public static String getServiceName() {		
		return serviceName;
	}

	public static String getDefaultProdCode() {
		return defaultProdCode;
	}

	public static String getDefaultProdNewCode() {
		return defaultProdNewCode;
	}
}
