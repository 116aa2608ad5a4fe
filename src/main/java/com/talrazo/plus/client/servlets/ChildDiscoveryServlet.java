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

public class ChildDiscoveryServlet extends HttpServlet {

	@Override
	public void init() throws ServletException
	{
		// The factory class name is the context-wide init parameter s247ServiceFactory, which the
		// other agent servlets read and register in the same way.
		String serviceClass = getServletContext().getInitParameter("s247ServiceFactory");
		// Without it only an initialisation error is logged; doPost still asks
		// RequestServiceFactory for a factory.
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
	public void doGet(HttpServletRequest httpservletrequest,
			HttpServletResponse httpservletresponse) throws IOException,
			ServletException
			{
		this.doPost(httpservletrequest, httpservletresponse);
			}

	@Override
	public void doPost(HttpServletRequest httpservletrequest, HttpServletResponse response) throws
	IOException, ServletException
	{

		// loadRequestObject and setLogRequestId run before the try, so their exceptions bypass
		// doPostProcessingActions and setResponse.
		ServerAgentRequestInterface childDiscoveryHandler = RequestServiceFactory.getServiceFactory()
				.getChildDiscoveryServletImpl();

		/* Load agent request object    */
		childDiscoveryHandler.loadRequestObject(httpservletrequest);

		/* Set LogRequestId for thread local */
		childDiscoveryHandler.setLogRequestId();

		try {
			/* called during each request to the servlet to do any validations if needed by the implementation class */
			childDiscoveryHandler.doOpsValidation(httpservletrequest);

			/* called during every request to the servlet to do any validations across module */
			childDiscoveryHandler.validateRequest(httpservletrequest, response);

			/* called during every request to the servlet to do the core logic */
			childDiscoveryHandler.processRequest(httpservletrequest, response);

			// Set only when both validations and processing return normally; any exception leaves
			// the status header unset.
			response.setHeader("status", "SUCCESS");
		} catch (S247Exception se) {
			LogsUtil.log(Level.INFO, "S247Exception: ",se);
			childDiscoveryHandler.handleServletException(se, httpservletrequest, response);
		}catch(Exception e)
		{
			LogsUtil.log(Level.SEVERE, "Exception in ChildDiscoveryServlet ",e);
		}finally {

			/* called during every request to the servlet to do any post processing needed by the implementation class */
			childDiscoveryHandler.doPostProcessingActions(httpservletrequest, response);

			/* called during every request to the servlet to set mandatory response needed by exporter */
			childDiscoveryHandler.setResponse(httpservletrequest, response);
		}
	}
}
