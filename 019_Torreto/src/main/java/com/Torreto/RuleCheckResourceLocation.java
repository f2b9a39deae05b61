/*
 * Returns false only when <folder>/resources/images under $USER_INPUT_RESOURCE_FOLDER$ is
 * readable. An empty folder entry, or a missing or unreadable directory, returns true.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.File;

public class RuleCheckResourceLocation extends CustomCodeRule
{
    public boolean evaluateRule() {
        File resourceDir;
        String resourceFolder = ruleProxy.substitute("$USER_INPUT_RESOURCE_FOLDER$");
        if ("".equals(resourceFolder)) return true;
        resourceDir = new File(resourceFolder + "/resources/images");
        
        if (resourceDir == null) return true;
        if (resourceDir.canRead()) return false; else return true;

    }

    
}
