package com.sxwl.ads.bean;

/**
 * Plain stand-in for the ad SDK's error; the stand-in never fails, so it carries nothing.
 */
public class SxwlError {
}
