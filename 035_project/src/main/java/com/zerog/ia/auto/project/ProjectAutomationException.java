/*
 * Unchecked exception thrown by the automation calls for setup, load and save failures, optionally
 * with a cause.
 */
package com.zerog.ia.auto.project;

public class ProjectAutomationException extends RuntimeException {
    
    public ProjectAutomationException(String message){
        super(message);
    }
    
    public ProjectAutomationException(String message,Throwable th){
        super(message,th);
    }
    
}
