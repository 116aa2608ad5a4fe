/*
 * Serves GET status-verification requests by running one VerifyStatusHandlerImpl through loading,
 * ops validation and processing, then always letting it write the response; POST is only logged.
 */
package com.talrazo.plus.client.servlets;

import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.api.impl.VerifyStatusHandlerImpl;
import com.talrazo.plus.server.util.LogsUtil;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VerifyStatusServlet extends HttpServlet
{
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	{	
		// A new handler is built for each request here rather than taken from
		// RequestServiceFactory.
		ServerAgentRequestInterface verifyStatusHandler = new VerifyStatusHandlerImpl();
		verifyStatusHandler.loadRequestObject(request);
		verifyStatusHandler.setLogRequestId();
		
		// Loading and the log-id step sit outside this try, so their exceptions reach the
		// container and skip setResponse; errors thrown in here are logged and swallowed.
		try {
			verifyStatusHandler.doOpsValidation(request);
			verifyStatusHandler.processRequest(request, response);
		}
		catch(Exception e) {
			LogsUtil.log(Level.SEVERE, "Exception in VerifyStatus ",e);
		}
		finally {verifyStatusHandler.setResponse(request, response);}
	}
	
	/**
	 * Writes nothing to the response.
	 */
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	{
		LogsUtil.log(Level.INFO, "Post Action not supported");
	}
}
