// Stand-in for the Creative PC-300 SDK's protocol driver: no monitor is here, so nothing ever answers its requests.
package com.creative.SpotCheck;

import com.creative.base.Ireader;
import com.creative.base.Isender;

public class SpotCheck {
    public SpotCheck(Ireader reader, Isender sender, ISpotCheckCallBack callBack) {
    }

    public void Start() {
    }

    public void Stop() {
    }

    public void Pause() {
    }

    public void Continue() {
    }

    public void QueryDeviceVer() {
    }
}
