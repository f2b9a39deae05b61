/*
 * AND or OR; unlike its neighbours, it does not implement JavaEnum.
 */
package com.zerog.ia.auto.project;

/**
 * How the rules of an object are combined.
 */
public enum RulesOperation {
    AND, OR
}
