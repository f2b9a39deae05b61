/*
 * Fixed set of cloud service names; fromName maps a name back to its constant by scanning values()
 * in order.
 */
package com.adobe.pms.service.cloud;

/**
 * The cloud services whose calls the nodes record, under the names the requests carry.
 */
public enum CloudServiceName {
    S3("S3"), AZURE_BLOB("AZURE_BLOB"), SQS("SQS"), SNS("SNS"), SERVICE_BUS("SERVICE_BUS"), MONGO_DB("MONGO_DB"),
    DYNAMODB("DYNAMODB"), STORAGE("STORAGE"), FIRESTORE("FIRESTORE"), PUBSUB("PUBSUB");

    private final String name;

    CloudServiceName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The service of that name (exact case), or null. */
    public static CloudServiceName fromName(String name) {
        for (CloudServiceName service : values()) {
            // Each stored name equals its constant's identifier, so this differs from valueOf only
            // in returning null for an unknown or null name instead of throwing.
            if (service.name.equals(name)) {
                return service;
            }
        }
        return null;
    }
}
