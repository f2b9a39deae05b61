package com.zerog.ia.auto.project.vapp;

/**
 * A property of the product information of an appliance or a container.
 */
public final class ProductInformationProperty extends com.zerog.ia.auto.project.KeyedData {
}
