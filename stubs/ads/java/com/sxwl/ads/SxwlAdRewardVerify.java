package com.sxwl.ads;

/**
 * Plain stand-in for the ad SDK's reward verification; it carries nothing here.
 */
public class SxwlAdRewardVerify {
}
