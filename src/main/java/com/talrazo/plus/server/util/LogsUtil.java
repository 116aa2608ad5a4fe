package com.talrazo.plus.server.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging used across the agent api. Messages go to the logger handed over by the service factory,
 * prefixed with the current thread's request id when one is set.
 */
public class LogsUtil
{
	private static final Logger DEFAULT_LOGGER = Logger.getLogger("com.talrazo.plus");
	private static Logger logger = DEFAULT_LOGGER;
	private static final ThreadLocal<String> REQUEST_ID = new ThreadLocal<>();

	public static Logger getDefaultLogger()
	{
		return DEFAULT_LOGGER;
	}

	public static void setLogger(Logger newLogger)
	{
		logger = newLogger;
	}

	public static void setRequestId(String requestId)
	{
		REQUEST_ID.set(requestId);
	}

	public static void resetRequestID()
	{
		REQUEST_ID.remove();
	}

	public static void log(Level level, String message)
	{
		logger.log(level, withRequestId(message));
	}

	public static void log(Level level, String message, Throwable thrown)
	{
		logger.log(level, withRequestId(message), thrown);
	}

	/**
	 * Logs a problem met while the servlets or the service factory start.
	 */
	public static void initialisationError(String message)
	{
		log(Level.SEVERE, message);
	}

	private static String withRequestId(String message)
	{
		String requestId = REQUEST_ID.get();
		return requestId == null ? message : "[" + requestId + "] " + message;
	}
}
