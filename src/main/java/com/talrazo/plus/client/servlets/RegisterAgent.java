package com.talrazo.plus.client.servlets;

import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;
import com.talrazo.plus.server.util.enums.ServerAgentWMSActions;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Unlike the other agent servlets, doPost delegates to doGet, and post-processing runs inside the
 * try instead of the finally.
 */
public class RegisterAgent  extends HttpServlet
{

	public void init() throws ServletException
	{
		// Reads the context-wide s247ServiceFactory parameter; when it is absent, only an
		// initialisation error is logged.
		String serviceClass = getServletContext().getInitParameter("s247ServiceFactory");
		if(serviceClass!=null)
		{
			RequestServiceFactory.setService(serviceClass);
			LogsUtil.log(Level.INFO, "s247ServiceFactory" + " " + serviceClass);
		}
		else
		{
			LogsUtil.initialisationError("Service factory not initialised");
		}
	}

	@Override
	public void doPost( HttpServletRequest servReq,
			HttpServletResponse servResp) throws ServletException,IOException
	{
		doGet(servReq,servResp);		
	}

	@Override
	public void doGet(HttpServletRequest httpservletrequest, HttpServletResponse response)
			throws IOException, ServletException 
			{
		ServerAgentRequestInterface raHandler = RequestServiceFactory.getServiceFactory()
				.getRegisterAgentImpl();

		/* Load agent request object    */
		raHandler.loadRequestObject(httpservletrequest);

		/* Set LogRequestId for thread local */
		raHandler.setLogRequestId();

		try
		{
			/* called during every request to the servlet to do any validations if needed by the implementation class */
			raHandler.doOpsValidation(httpservletrequest);

			/* called during every request to the servlet to do any validations across module */
			raHandler.validateRequest(httpservletrequest, response);

			/* called during every request to the servlet to do the core logic */
			raHandler.processRequest(httpservletrequest, response);

			/* called during every request to the servlet to do any post processing needed by the implementation class */
			raHandler.doPostProcessingActions(httpservletrequest, response);

			// Reached only when post-processing also succeeded, so a failure there leaves status
			// unset.
			response.setHeader("status","SUCCESS");
		}catch (S247Exception se) {
			LogsUtil.log(Level.INFO, "S247Exception: ",se);
			// These three codes go to handleServletException and end the request with no extra
			// headers; setResponse in finally still runs after the return.
			if ( S247ErrorCodes.INVALID_USER.equals(se.getErrorCode())||
					S247ErrorCodes.INVALID_MONITOR.equals(se.getErrorCode())||
					S247ErrorCodes.INVALID_SESSIONKEY.equals(se.getErrorCode() ) ) {

				raHandler.handleServletException(se, httpservletrequest, response);
				LogsUtil.log(Level.INFO, "Invalid request "+raHandler.getAgentReqObject().getAgentKey());
				return;
			} else if(S247ErrorCodes.SERVER_ADDITION_PAUSED.equals(se.getErrorCode()))
			{
				// A paused server addition also tells the agent to stop monitoring.
				raHandler.handleServletException(se, httpservletrequest, response);
				response.setHeader(ServerAgentWMSActions.STOP_MONITORING.getRequestType(),"TRUE");
				return;
			} else if(S247ErrorCodes.INVALID_AGENT_VERSION.equals(se.getErrorCode()))
			{
				// A rejected agent version tells the agent to delete monitoring and disable its
				// service.
				raHandler.handleServletException(se, httpservletrequest, response);
				response.setHeader(ServerAgentWMSActions.DELETE_MONITORING.getRequestType(),"TRUE");
				response.setHeader("DISABLE_AGENT_SERVICE","TRUE");
				return;
			}

			// Any other code is refused too, with no agentKey or status header.
			raHandler.handleServletException(se, httpservletrequest, response);
			// timeDiff is server time minus agent time in milliseconds; server 1700 and agent 1500
			// give "200". An absent timeStamp gives "0".
			String timestamp = httpservletrequest.getParameter("timeStamp");
			if(timestamp != null) {
				// A non-numeric timeStamp throws NumberFormatException inside this catch block, so
				// the sibling catch does not handle it; finally still runs and the exception
				// leaves doGet.
				Long agentTime = Long.parseLong(timestamp);
				Long serverTime = System.currentTimeMillis();
				response.setHeader("timeDiff", String.valueOf(serverTime - agentTime));
			}
			else {
				response.setHeader("timeDiff","0");
			}
		}catch(Exception e){
			// Logged at INFO with no status header; setResponse still runs in finally.
			LogsUtil.log(Level.INFO, "Exception: ",e);
			return;
		} finally{
			
			/* called during every request to the servlet to set mandatory response needed by exporter */
			raHandler.setResponse(httpservletrequest, response);
		}

			}

}
