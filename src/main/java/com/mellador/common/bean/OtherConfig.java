/*
 * A plain holder with public mutable fields; the constructor copies its arguments without checks,
 * so either link may be null.
 */
package com.mellador.common.bean;

/**
 * The remote config that the launch screen reads: the privacy switch and the two links.
 */
public class OtherConfig {
    public int privacyOpen;
    public String privacyLink;
    public String termsLink;

    public OtherConfig(int privacyOpen, String privacyLink, String termsLink) {
        this.privacyOpen = privacyOpen;
        this.privacyLink = privacyLink;
        this.termsLink = termsLink;
    }
}
