package com.talrazo.plus.standin;

import com.talrazo.plus.client.api.handler.RegisterAgentHandler;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.client.util.dto.RaInput;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;
import com.talrazo.plus.server.util.enums.ServerAgentWMSActions;
import com.talrazo.plus.standin.StandInStore.Monitor;

/**
 * Stand-in for the deploying monitoring product: registers agents as its monitors.
 */
public class StandInRegisterAgentHandler extends RegisterAgentHandler {

	/**
	 * Finds the customer's monitor by the agent key sent, else by host name. An agent with
	 * neither and no default product code is refused.
	 */
	@Override
	public Long isMonitorAdded(RaInput raInput, MonitorConfig monitorConfig) throws Exception {
		Long userId = agentReqObject.getUserId();
		Monitor monitor = StandInStore.monitor(userId, raInput.getMonAgentKey());
		if (monitor == null) {
			monitor = StandInStore.monitorOnHost(userId, raInput.getHostname());
		}
		if (monitor != null) {
			fill(monitorConfig, monitor);
			return monitor.id;
		}
		String agentKey = raInput.getMonAgentKey();
		if (!RequestServiceFactory.getDefaultProdCode().equals(agentKey) && !RequestServiceFactory.getDefaultProdNewCode().equals(agentKey)) {
			throw new S247Exception(S247ErrorCodes.INVALID_MONITOR);
		}
		return null;
	}

	@Override
	public Long addMonitor(RaInput raInput, MonitorConfig monitorConfig) throws Exception {
		Monitor monitor = StandInStore.addMonitor(agentReqObject.getUserId(), raInput.getHostname());
		fill(monitorConfig, monitor);
		return monitor.id;
	}

	/**
	 * Asks a new monitor's agent for its inventory with the next heartbeat.
	 */
	@Override
	protected void postAdditionActions() {
		String agentKey = monitorConfig.getAgentKey();
		StandInStore.monitor(agentReqObject.getUserId(), agentKey).requests
				.add(ServerAgentWMSActions.FETCH_SERVER_INVENTORY.getActionJSON(agentKey, (Long) null, null));
	}

	private static void fill(MonitorConfig monitorConfig, Monitor monitor) {
		monitorConfig.setMonitorId(monitor.id);
		monitorConfig.setAgentKey(monitor.agentKey);
		monitorConfig.setZKey(monitor.zKey);
		monitorConfig.setSKey(monitor.sKey);
		monitorConfig.setSessionKey(monitor.sessionKey);
	}
}
