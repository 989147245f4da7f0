// Stand-in for the Creative SDK's wave data: one wave point, and one batch of ECG points.
package com.creative.base;

import java.util.ArrayList;
import java.util.List;

public class BaseDate {
    public static class Wave {
        public int data;
    }

    public static class ECGData {
        public List<Wave> data = new ArrayList<>();
    }
}
