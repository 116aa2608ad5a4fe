package com.talrazo.plus.server.util;

import com.talrazo.plus.server.util.enums.S247ErrorCodes;

/**
 * Raised while handling an agent request; the servlets decide the answer from its error code,
 * which is null when the exception was made from a message alone.
 */
public class S247Exception extends Exception
{
	private final S247ErrorCodes errorCode;

	public S247Exception(S247ErrorCodes errorCode)
	{
		this(errorCode, errorCode.name());
	}

	public S247Exception(S247ErrorCodes errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public S247Exception(String message)
	{
		this(null, message);
	}

	public S247ErrorCodes getErrorCode()
	{
		return errorCode;
	}
}
