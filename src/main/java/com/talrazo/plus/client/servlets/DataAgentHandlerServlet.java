/*
 * Logs the request URI for both GET and POST, since GET is passed to doPost, and writes nothing
 * else to the response, so callers get the container's default reply.
 */
package com.talrazo.plus.client.servlets;

import com.talrazo.plus.server.util.LogsUtil;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DataAgentHandlerServlet extends HttpServlet{

	@Override
	public void doGet(HttpServletRequest servReq, HttpServletResponse servResp) throws ServletException, IOException {
		doPost(servReq, servResp);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse res) throws IOException, ServletException {
		LogsUtil.log(Level.INFO, "Req URL "+request.getRequestURI());
	}
}
