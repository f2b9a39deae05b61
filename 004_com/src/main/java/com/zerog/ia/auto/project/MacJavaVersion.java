/*
 * Mac Java version choices, each paired with a pattern such as "1.8+" that getValue and toString
 * return, while name() and valueOf use constant names.
 */
package com.zerog.ia.auto.project;

/**
 * MacJavaVersion
 * <p>
 * Enum for possible java version on Mac 
 * 
 *
 */
public enum MacJavaVersion {

    VM_1_7("1.7*"), VM_1_7_PLUS("1.7+"), VM_1_8("1.8*"), VM_1_8_PLUS("1.8+"), VM_9_0("9.0*"), VM_9_0_PLUS(
            "9.0+");

    private String value;

    MacJavaVersion(String value){
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }

}
