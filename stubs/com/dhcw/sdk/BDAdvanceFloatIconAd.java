// Stand-in for the dhcw ad SDK's floating icon ad (not served): the app only keeps a reference.
package com.dhcw.sdk;

public class BDAdvanceFloatIconAd {
}
