package com.talrazo.plus.server.util.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Metrics an agent can be asked to collect. A metric without a node sits at the top of the metric
 * profile; configuration metrics are merged into every profile.
 */
public enum ServerMetrics {
	CPU_UTILIZATION("cpu_util", null, false),
	DISK_UTILIZATION("disk_util", null, false),
	OS_ARCH("os_arch", null, true),
	OS_NAME("os_name", ServerMetricNode.ASSET, true),
	SYSTEM_UPTIME("uptime", ServerMetricNode.SYSTEM, false),
	TOTAL_MEMORY("total_mem", ServerMetricNode.MEMORY, true),
	SERVICE_STATUS("status", ServerMetricNode.SERVICE, false),
	DISK_USED_PERCENT("used_percent", ServerMetricNode.DISK, false),
	DISK_TOTAL_SIZE("total_size", ServerMetricNode.DISK, true),
	PROCESS_CPU("cpu", ServerMetricNode.PROCESS, false);

	public static final List<ServerMetrics> CONFIG_METRICS = Arrays.stream(values()).filter(sm -> sm.config).collect(Collectors.toList());

	private String name;
	private ServerMetricNode node;
	private boolean config;

	ServerMetrics(String name, ServerMetricNode node, boolean config){
		this.name = name;
		this.node = node;
		this.config = config;
	}

	public String getName() {
		return name;
	}

	public ServerMetricNode getNode() {
		return node;
	}
}
