/*
 * Root JAXB bean for the whole defaults document, holding one GoldenConfigGlobalDefinition per OS,
 * and flattening them into nested maps keyed by OS type, then by definition type, with the pattern
 * list as the value.
 */
package com.galvivex.install.actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "goldenConfigGlobalDefinition"
})
@XmlRootElement(name = "GoldenConfigGlobalDefinitionsList")
class GoldenConfigGlobalDefinitionsList {

    @XmlElement(name = "GoldenConfigGlobalDefinition", required = true)
    protected List<GoldenConfigGlobalDefinition> goldenConfigGlobalDefinition;


    public List<GoldenConfigGlobalDefinition> getGoldenConfigGlobalDefinition() {
        if (goldenConfigGlobalDefinition == null) {
            goldenConfigGlobalDefinition = new ArrayList<GoldenConfigGlobalDefinition>();
        }
        return this.goldenConfigGlobalDefinition;
    }

    // Builds a new outer map on each call. A repeated OSType, or a repeated DefinitionType within
    // one OS, overwrites the earlier entry, so the last one in document order wins. Example: two
    // Linux blocks of type X with patterns [a] then [b] give {Linux={X=[b]}}.
    public Map<String, Map<String, List<String>>> getGoldenConfigGlobalDefinitionMap() {

        // Goes through the lazy getter so the loop below sees an empty list, not null, when no
        // definitions were unmarshalled.
        this.goldenConfigGlobalDefinition=getGoldenConfigGlobalDefinition();
        Map<String, Map<String, List<String>>> globalDefinitionMap=new HashMap<String, Map<String, List<String>>>();
        for(GoldenConfigGlobalDefinition ConfigGlobalDefinition : goldenConfigGlobalDefinition)
        {
            List<GlobalBlockDefinition> globalBlockDefinition = ConfigGlobalDefinition.getGlobalBlockDefinition();
            Map<String, List<String>> globalBlockDefinitionMap =new HashMap<String, List<String>>();
            for(GlobalBlockDefinition blockDefinition : globalBlockDefinition)
            {
                globalBlockDefinitionMap.put(blockDefinition.getDefinitionType(), blockDefinition.getPatterns().getPattern());
            }
            globalDefinitionMap.put(ConfigGlobalDefinition.getOSType(), globalBlockDefinitionMap);
        }
        return globalDefinitionMap;

    }

}
