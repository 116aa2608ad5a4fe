/*
 * Checks that building an agent upgrade is refused with an S247Exception whose code names the bad
 * input: a blank URL gives UPGRADE_URL_INVALID, and a valid URL with an empty checksum map gives
 * UPGRADE_CHECKSUM_INVALID.
 */
package com.talrazo.plus.util.dto;

import static org.junit.jupiter.api.Assertions.*;

import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;

import java.util.Map;

import org.junit.jupiter.api.Test;

class AgentUpgradeObjectTest {

    @Test
    void emptyUrlOrChecksumsAreRefusedWithTheirCodes() {
        S247Exception noUrl = assertThrows(S247Exception.class, () -> new AgentUpgradeObject(" ", Map.of()));
        assertEquals(S247ErrorCodes.UPGRADE_URL_INVALID, noUrl.getErrorCode());
        S247Exception noSums = assertThrows(S247Exception.class, () -> new AgentUpgradeObject("http://localhost/a.zip", Map.of()));
        assertEquals(S247ErrorCodes.UPGRADE_CHECKSUM_INVALID, noSums.getErrorCode());
    }
}
