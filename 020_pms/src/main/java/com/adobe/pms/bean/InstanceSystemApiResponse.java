/*
 * Wraps one TimeSeries in a private field with no accessors.
 */
package com.adobe.pms.bean;

public class InstanceSystemApiResponse {

    private TimeSeries timeSeries;
}
