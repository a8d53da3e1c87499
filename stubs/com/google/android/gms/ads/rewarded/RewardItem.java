// Stand-in for Google Mobile Ads: the reward a rewarded ad gives.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
