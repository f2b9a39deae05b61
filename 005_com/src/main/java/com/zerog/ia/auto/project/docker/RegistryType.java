/*
 * Registry kinds; the only constant is Private.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.JavaEnum;

public enum RegistryType implements JavaEnum {
	Private;
}
