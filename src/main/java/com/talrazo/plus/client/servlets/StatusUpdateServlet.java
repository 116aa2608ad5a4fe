/*
 * Serves agent status updates: init registers the request service factory named in the context
 * parameter, and each request gets a handler from that factory. The handler then loads the request
 * object, sets its log id, validates, processes and post-processes in that order.
 */
package com.talrazo.plus.client.servlets;

import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247Exception;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StatusUpdateServlet extends HttpServlet 
{

	/**
	 * A missing s247ServiceFactory parameter is only logged, so later requests depend on a factory
	 * being registered elsewhere.
	 */
	public void init() throws ServletException
	{
		String serviceClass = getServletContext().getInitParameter("s247ServiceFactory");
		if(serviceClass!=null)
		{
			RequestServiceFactory.setService(serviceClass);
			LogsUtil.log(Level.INFO, "s247ServiceFactory" + " " + serviceClass);
		}
		else
		{
			LogsUtil.initialisationError( "Service factory not initialised");
		}
	}
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
	  
		ServerAgentRequestInterface statusUpdateHandler = RequestServiceFactory.getServiceFactory().getStatusUpdateImpl();
		statusUpdateHandler.loadRequestObject(request);
		statusUpdateHandler.setLogRequestId();

		try {
			statusUpdateHandler.doOpsValidation(request);
			statusUpdateHandler.validateRequest(request, response);
			statusUpdateHandler.processRequest(request, response);                   
			// Post-processing sits inside the try, so any exception from validation or processing
			// skips it.
			statusUpdateHandler.doPostProcessingActions(request, response);
		} catch(S247Exception e) {
			LogsUtil.log(Level.INFO, "S247Exception: ", e);
			// S247Exception goes to the handler to answer; other exceptions are only logged, and
			// neither path sets a status header.
			statusUpdateHandler.handleServletException(e, request, response);
		} catch(Exception e) {
			LogsUtil.log(Level.SEVERE, "Exception in StatusUpdateServlet ", e);
		} finally {
			// Runs on success and failure alike, so the handler's response is always written.
			statusUpdateHandler.setResponse(request, response);
		}
	}

}
