/*
 * Captures the parameters an agent sends on an HTTP request in one object. loadParams reads each
 * named parameter from the servlet request and applies defaults and flag parsing; the getters then
 * return those values unchanged. Every field keeps its Java default (null, false or 0) until
 * loadParams runs, so it must be called before any getter is used. Emptiness checks and trimming
 * come from S247ServerUtil, which counts blank, "null" and "undefined" text as empty.
 */
package com.talrazo.plus.client.util.dto;

import com.talrazo.plus.server.util.S247ServerUtil;

import javax.servlet.http.HttpServletRequest;

/*
 * Input parameters loaded from the agent request
 */
public class RaInput {
    private String category;
    private String installer;
    private String monAgentKey;
    private String hostname;
    private String ipAddress;
    private String domainName;
    private String hypervVMID;
    private String instanceId;
    private String uuid;
    private String azResourceUrl;
    private String metaData;
    private boolean updateMetaData;
    private String settingsStr;
    private boolean eksFargate;
    private boolean isKubePresent;
    private String kubeServerName;
    private String clDisplayName;
    private String osType;
    private String osArch;
    private String freeServiceFormat;
    private String version;
    private String cloudPlatform;
    private String clPoll;
    private String clGroup;
    private String clCheckProfile;
    private String clThProfile;
    private String clNotifProfile;
    private String clConfigTemplate;
    private String clRule;
    private String clTags;
    private String sysTags;
    private Long uptime;
    private String subType;
    private Long timestamp;
    private boolean updateStatus;
    private int serverPort;
    private String macAddress;
    private String agentUniqueId;
    private String serialNo;


    /**
     * Parameters are read by their wire names, which differ from the field names: monagentDNS
     * fills hostname, md fills metaData and resource_id fills azResourceUrl.
     */
    public void loadParams(HttpServletRequest request) {
        monAgentKey = request.getParameter("monagentKey");
        category = request.getParameter("category");
        if(request.getParameter("installer") !=null){
            installer = request.getParameter("installer");
        }
        // The host name is trimmed with String.trim directly rather than through S247ServerUtil,
        // so the request must carry monagentDNS.
        hostname = request.getParameter("monagentDNS").trim();
        ipAddress = request.getParameter("IpAddress");
        domainName = request.getParameter("DomainName");
        hypervVMID = request.getParameter("VMID");
        instanceId = request.getParameter("instanceId");
        uuid = request.getParameter("uuid");
        azResourceUrl = request.getParameter("resource_id");
        metaData = request.getParameter("md");
        // Falls back to a fixed metadata string when md is missing or counts as empty;
        // md=undefined and md="  " both give the default.
        if(S247ServerUtil.isEmpty(metaData)) {
            metaData = "SOURCE_INSTALLATION - False | IS_DOCKER_AGENT - 0";
        }
        // Any umd parameter, even one with an empty value, turns updateMetaData on; its content is
        // never read.
        if(request.getParameter("umd") != null){
            updateMetaData = true;
        }
        settingsStr = request.getParameter("settings");
        // Only the exact lowercase text true enables these two flags, so TRUE or yes leave them
        // false.
        eksFargate = (S247ServerUtil.isNotEmpty(request.getParameter("EKS_FARGATE")) && "true".equals(request.getParameter("EKS_FARGATE")));
        isKubePresent = (S247ServerUtil.isNotEmpty(request.getParameter("kubePresent")) &&"true".equals(request.getParameter("kubePresent")));
        kubeServerName = request.getParameter("kubeServerName");

        if(request.getParameter("dn")!=null){
            clDisplayName = request.getParameter("dn");
        }
        osType = request.getParameter("osName");
        // A missing OsArch becomes "64"; a value that is present is only trimmed, so " 32 " yields
        // "32".
        osArch = S247ServerUtil.trim(request.getParameter("OsArch"),"64");
        // XML is used only when the parameter is absent; an empty value is kept as it is.
        freeServiceFormat = request.getParameter("freeServiceFormat") != null ? request.getParameter("freeServiceFormat") : "XML";
        version = request.getParameter("productVersion");
        // productVersion wins, and agentVersion is read only when productVersion is absent, not
        // when it is empty.
        if(version==null){
            version = request.getParameter("agentVersion");
        }
        cloudPlatform = request.getParameter("cloudPlatform");
        serverPort = request.getServerPort();
        // Unparseable or empty numbers become null rather than failing the request; upTime=abc
        // gives a null uptime.
        uptime = parseLongValue(request.getParameter("upTime"), null);
        timestamp = parseLongValue(request.getParameter("timeStamp"), null);
        macAddress = request.getParameter("MACAddress");
        agentUniqueId = request.getParameter("agentUniqueID");
        subType = request.getParameter("subtype");
        // Matches yes in any letter case, so YES and Yes both set updateStatus.
        updateStatus = (request.getParameter("updateStatus") != null) && ("yes".equalsIgnoreCase(request.getParameter("updateStatus")));
        serialNo = request.getParameter("SERIAL_NO");
    }

    /**
     * Returns the parsed value for a non-empty string and defaultVal otherwise. Any parse
     * exception, such as for "12.5" or for a value past Long.MAX_VALUE, also yields defaultVal.
     */
    private Long parseLongValue(String val, Long defaultVal) {
        try {
            if (S247ServerUtil.isNotEmpty(val)) return Long.parseLong(val);
            return defaultVal;
        }catch (Exception e) {
            return defaultVal;
        }
    }

    public String getCategory() {
        return category;
    }

    public String getInstaller() {
        return installer;
    }

    public String getMonAgentKey() {
        return monAgentKey;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getHypervVMID() {
        return hypervVMID;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAzResourceUrl() {
        return azResourceUrl;
    }

    public String getMetaData() {
        return metaData;
    }

    public boolean isUpdateMetaData() {
        return updateMetaData;
    }

    public String getSettingsStr() {
        return settingsStr;
    }

    public boolean isEksFargate() {
        return eksFargate;
    }

    public boolean isKubePresent() {
        return isKubePresent;
    }

    public String getKubeServerName() {
        return kubeServerName;
    }

    public String getClDisplayName() {
        return clDisplayName;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsArch() {
        return osArch;
    }

    public String getFreeServiceFormat() {
        return freeServiceFormat;
    }

    public String getVersion() {
        return version;
    }

    public String getCloudPlatform() {
        return cloudPlatform;
    }

    public String getClPoll() {
        return clPoll;
    }

    public String getClGroup() {
        return clGroup;
    }

    public String getClCheckProfile() {
        return clCheckProfile;
    }

    public String getClThProfile() {
        return clThProfile;
    }

    public String getClNotifProfile() {
        return clNotifProfile;
    }

    public String getClConfigTemplate() {
        return clConfigTemplate;
    }

    public String getClRule() {
        return clRule;
    }

    public String getClTags() {
        return clTags;
    }

    public String getSysTags() {
        return sysTags;
    }

    public Long getUptime() {
        return uptime;
    }

    public String getSubType() {
        return subType;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean isUpdateStatus() {
        return updateStatus;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getAgentUniqueId() {
        return agentUniqueId;
    }

    public String getSerialNo() {
        return serialNo;
    }
}
