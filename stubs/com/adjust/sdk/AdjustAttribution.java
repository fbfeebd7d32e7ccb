// Stand-in for the Adjust SDK: no attribution server is reachable here. It keeps the events that
// it is given and sends nothing; with no ad network claiming the install, the attribution is
// organic.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String campaign;
    public String adgroup;

    @Override
    public String toString() {
        return "tt:null tn:" + network + " net:" + network + " cam:" + campaign + " adg:" + adgroup;
    }
}
