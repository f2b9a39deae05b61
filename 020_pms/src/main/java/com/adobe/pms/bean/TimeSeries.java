/*
 * Holds a private list of GenericTimeSeriesBucket with no accessors.
 */
package com.adobe.pms.bean;

import java.util.List;

public class TimeSeries {
    private List<GenericTimeSeriesBucket> buckets;

}
