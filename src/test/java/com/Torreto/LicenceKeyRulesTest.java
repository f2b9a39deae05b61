/*
 * Sets installer variables through Proxies.vars, sets a rule proxy and evaluates the licence key
 * rules. With a key entered, the three key rules return true, RuleCheckInstallvsKey returns false
 * and no product variable is set. With an empty key, RuleCheckLicenceKey returns false.
 */
package com.Torreto;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.installer.util.VariableManager;

import org.junit.jupiter.api.Test;

/**
 * No key decodes here: an entered key is refused, an empty one asks for nothing.
 */
class LicenceKeyRulesTest {

    @Test
    void anEnteredKeyIsRefusedAndUnlocksNoProduct() {
        // Proxies.vars takes name and value pairs and returns the VariableManager the rules read
        // and write.
        VariableManager vm = Proxies.vars("USER_INPUT_LICENCE_KEY", "TQTFS-1234-5678", "USER_INPUT_LICENCE_KEY_2", "X",
                "USER_INPUT_LICENCE_KEY_3", "Y", "USER_INPUT_SINGLE_MACHINE", "true");
        // The rule proxy is set after the variables and before any rule is evaluated.
        CustomCodeRule.setRuleProxy(Proxies.panel());
        assertTrue(new RuleCheckLicenceKey().evaluateRule());
        assertTrue(new RuleCheckLicenceKey2().evaluateRule());
        assertTrue(new RuleCheckLicenceKey3().evaluateRule());
        assertFalse(new RuleCheckInstallvsKey().evaluateRule());
        // USER_INPUT_ETFS stays unset, so no product was unlocked.
        assertNull(vm.getVariable("USER_INPUT_ETFS"));
    }

    @Test
    void anEmptyKeyIsNotChecked() {
        Proxies.vars("USER_INPUT_LICENCE_KEY", "");
        CustomCodeRule.setRuleProxy(Proxies.panel());
        // An empty key makes the first rule return false.
        assertFalse(new RuleCheckLicenceKey().evaluateRule());
    }
}
