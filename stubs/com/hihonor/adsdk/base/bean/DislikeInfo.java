// Stand-in for the Honor Ads SDK (not served): a dislike reason (the stand-in offers none).
package com.hihonor.adsdk.base.bean;

public class DislikeInfo {
}
