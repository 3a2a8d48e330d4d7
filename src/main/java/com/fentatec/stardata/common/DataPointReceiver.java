/*
 * Callback that receives a batch of parsed data points as one list.
 */
package com.fentatec.stardata.common;

import com.fentatec.stardata.data.DataPoint;

import java.util.List;

public interface DataPointReceiver {

    void onDataPoints(List<DataPoint> dataPoints);
}
