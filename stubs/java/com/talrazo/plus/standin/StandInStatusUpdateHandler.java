/*
 * Records heartbeat data on the monitor found in validateRequest, which must run before the other
 * hooks; queued requests are copied when sent, and only that copy is removed later.
 */
package com.talrazo.plus.standin;

import com.talrazo.plus.client.api.handler.StatusUpdateHandler;
import com.talrazo.plus.standin.StandInStore.Monitor;
import com.talrazo.plus.util.dto.AgentUpgradeObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the deploying monitoring product: records heartbeats on the agent's monitor and
 * hands over the requests queued for it.
 */
public class StandInStatusUpdateHandler extends StatusUpdateHandler {

	private Monitor monitor;
	private List<JSONObject> delivered;

	@Override
	public void validateRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
		super.validateRequest(req, response);
		monitor = StandInStore.requireMonitor(agentReqObject);
	}

	@Override
	protected void updateServerDown(long downtime, HttpServletRequest req) {
		monitor.deviceDownTime = downtime;
	}

	@Override
	protected void updateAgentServiceDown(long downtime, HttpServletRequest req) {
		monitor.agentDownTime = downtime;
	}

	@Override
	protected void updateHeartbeatTime(long time) {
		monitor.heartbeatTime = time;
	}

	@Override
	protected void updateErrorCodeStatus(HeartbeatErrorCode errorCode, long time) {
		monitor.errorCodes.put(errorCode, time);
	}

	@Override
	protected String getConsolidatedWMSRequests() {
		delivered = List.copyOf(monitor.requests);
		return delivered.isEmpty() ? null : new JSONArray(delivered).toString();
	}

	@Override
	protected void removeConsolidatedRequests() {
		monitor.requests.removeAll(delivered);
	}

	@Override
	protected AgentUpgradeObject getAgentUpgradeReq(String agentKey) {
		return monitor.upgradeSentTime == null ? StandInStore.upgrade() : null;
	}

	@Override
	protected void updateAgentUpgradeSentTime(Long time) {
		monitor.upgradeSentTime = time;
	}
}
