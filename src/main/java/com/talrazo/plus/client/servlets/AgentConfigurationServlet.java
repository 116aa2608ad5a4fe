package com.talrazo.plus.client.servlets;

import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgentConfigurationServlet extends HttpServlet{

	/**
	 * The finally block post-processes and sets the response on every path out of the try,
	 * including the early returns.
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		// loadRequestObject and setLogRequestId sit outside the try, so an exception from them
		// skips both finally steps and leaves doGet.
		ServerAgentRequestInterface acHandler = RequestServiceFactory.getServiceFactory()
				.getAgentConfigurationServletImpl();

		/* Load agent request object    */
		acHandler.loadRequestObject(request);

		/* Set LogRequestId for thread local */
		acHandler.setLogRequestId();

		try {
			/* called during every request to the servlet to do any validations if needed by the implementation class */
			acHandler.doOpsValidation(request);

			/* called during every request to the servlet to do any validations across module */
			acHandler.validateRequest(request, response);

			/* called during every request to the servlet to do the core logic */
			acHandler.processRequest(request, response);
		}catch (S247Exception se) {
			LogsUtil.log(Level.INFO, "S247Exception: ",se);
			// Only INVALID_USER and INVALID_MONITOR reach handleServletException; other
			// S247Exception codes are just logged before the return.
			if (S247ErrorCodes.INVALID_USER.equals(se.getErrorCode())) {
				LogsUtil.log(Level.INFO, "Invalid request User does not exist");
				acHandler.handleServletException(se, request, response);
				return;
			} else if (S247ErrorCodes.INVALID_MONITOR.equals(se.getErrorCode())) {
				LogsUtil.log(Level.INFO, "Invalid request Monitor does not exist");
				acHandler.handleServletException(se, request, response);
			}
			return;
		}
		catch (Exception e) {
			// No status header is set here on any path, success included.
			LogsUtil.log(Level.SEVERE, "Exception in AgentConfigurationServlet ", e);
		}
		finally{

			/* called during every request to the servlet to do any post processing needed by the implementation class */
			acHandler.doPostProcessingActions(request, response);

			/* called during every request to the servlet to set mandatory response needed by exporter */
			acHandler.setResponse(request, response);
		}
	}

	@Override
	public void doPost(HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException {
		doGet(request, response);
	}
}
