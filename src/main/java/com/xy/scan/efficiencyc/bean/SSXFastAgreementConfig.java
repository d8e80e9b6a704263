/*
 * Filled only by Gson from the agreement list. The getters expose the type and its address, which
 * stay 0 and null when absent.
 */
package com.xy.scan.efficiencyc.bean;

/**
 * One agreement entry of the backend: protocolType 1 privacy, 2 user, 7 SDK list, 8 detailed list.
 */
public class SSXFastAgreementConfig {
    private int protocolType;
    private String protocolUrl;

    public int getProtocolType() {
        return protocolType;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }
}
