/*
 * Holds an agent upgrade's download URL and checksum map, rejecting an empty URL or a null or
 * empty map at construction.
 */
package com.talrazo.plus.util.dto;

import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.S247ServerUtil;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;

import java.util.Map;

public class AgentUpgradeObject {
    private String downloadURL;
    private Map<String, String> checksumMap;
    
    /**
     * The URL is checked first, so input failing both checks raises the URL error code.
     */
    public AgentUpgradeObject(String downloadURL, Map<String, String> checksumMap) throws S247Exception {
        if (S247ServerUtil.isEmpty(downloadURL))
            throw new S247Exception(S247ErrorCodes.UPGRADE_URL_INVALID);
        else if (checksumMap == null || checksumMap.isEmpty())
            throw new S247Exception(S247ErrorCodes.UPGRADE_CHECKSUM_INVALID);
        this.downloadURL = downloadURL;
        // The map is stored by reference, so the caller's later changes show through
        // getChecksumMap.
        this.checksumMap = checksumMap;
    }
    
    public String getDownloadURL() {
        return this.downloadURL;
    }
    
    public Map<String, String> getChecksumMap() {
        return this.checksumMap;
    }
}
