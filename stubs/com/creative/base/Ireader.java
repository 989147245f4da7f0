// Stand-in for the Creative SDK's reader of the monitor's Bluetooth link (the app's service hands one in).
package com.creative.base;

public interface Ireader {
}
