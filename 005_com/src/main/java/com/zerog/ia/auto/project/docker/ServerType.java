/*
 * Server kinds; the only constant is Local.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.JavaEnum;

public enum ServerType implements JavaEnum {
	Local;
}
