/*
 * Checks connection info definitions: required and conditional parameters, defaults written back
 * into the info, descriptions made from names, critical results without definitions, and which
 * host formats each choice of accepted formats lets through. Each test builds a fresh definition
 * from definition(), so no state passes between assertions.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.exuno.result.ITestResult;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConnectionInfoDefinitionTest {

    private static ConnectionInfoDefinition definition() {
        return new ConnectionInfoDefinition()
                .with(new HostnameParameterDefinition("host").acceptFqdn().acceptShortName().acceptIpv4())
                .with(new PortParameterDefinition("port").asOptionalWithDefault(443))
                .with(new GroupDefinition("credentials", "Credentials").asCredentialSet()
                        .with(new ParameterDefinition("username", "Username"))
                        .with(new ParameterDefinition("domain", "Domain").asOptionalWithDefault("LOCAL")))
                .with(new BooleanParameterDefinition("fips", "FIPS").asOptionalWithDefault(false))
                .with(new ParameterDefinition("key_store", "Key Store").relevantIf("fips", "true"));
    }

    /**
     * keyValues alternate key and value, so its length must be even: info("host", "array") adds
     * one parameter.
     */
    private static ConnectionInfo info(String... keyValues) {
        ConnectionInfo info = new ConnectionInfo();
        for (int i = 0; i < keyValues.length; i += 2) {
            info.add(keyValues[i], keyValues[i + 1]);
        }
        return info;
    }

    @Test
    void requiredParametersAreCheckedAndDefaultsApplied() {
        // Passes with host and username alone: port, domain and fips fall back to defaults, and
        // fips defaulting to false leaves key_store irrelevant.
        assertTrue(definition().validate(info("host", "array.example.com", "username", "admin")).passed());

        // 'username' is required through its group; the key store only once FIPS is enabled
        ITestConnectionResult missing = definition().validate(info("host", "array", "fips", "true"));
        assertTrue(missing.failed());
        // Both failures appear in the one result, so validation reports every missing value rather
        // than stopping at the first.
        assertTrue(missing.toString().contains("'username' is invalid. Value is not defined."));
        assertTrue(missing.toString().contains("'key_store' is invalid. Value is not defined."));

        ConnectionInfo withDefaults = info("host", "array", "username", "admin");
        // Defaults are written into the info as strings, so 443 reads back as "443" and false as
        // "false".
        withDefaults.applyDefaults(definition());
        assertEquals("443", withDefaults.get("port"));
        assertEquals("LOCAL", withDefaults.get("domain"));
        assertEquals("false", withDefaults.get("fips"));

        // a leading or doubled separator in a name still gives a description
        assertEquals("Vcm  User", new ParameterDefinition("_vcm__user").getDescription());
    }

    @Test
    void aCriticalCheckWithoutADefinitionStillCounts() {
        ExUnoTestConnectionResult result = new ExUnoTestConnectionResult();
        // The check name matches no definition, yet a failed critical result still fails the whole
        // result.
        result.withCriticalResult("undefined_check", false, "Not reached");
        assertTrue(result.failed());
    }

    @Test
    void hostFormatsAreAcceptedAsChosen() {
        HostnameParameterDefinition host = new HostnameParameterDefinition("host").acceptFqdn().acceptShortName().acceptIpv4();
        for (String accepted : new String[] {"array.example.com", "array-1", "10.0.0.1"}) {
            assertTrue(host.validate(accepted).passed(), accepted);
        }
        // Refused for different reasons: an underscore and "!", IPv6 and a CIDR block not enabled
        // here, and an empty string; each message lists the enabled formats.
        for (String refused : new String[] {"not_a_host!", "::1", "10.0.0.0/8", ""}) {
            ITestResult result = host.validate(refused);
            assertFalse(result.passed(), refused);
            assertTrue(result.getMessage().contains("Accepted host formats: fully qualified domain name, short name, IPv4 address"));
        }
        HostnameParameterDefinition ranges = new HostnameParameterDefinition("host").acceptIpv6().acceptIpv4Cidr().acceptIpv6Cidr();
        for (String accepted : new String[] {"::1", "10.0.0.0/8", "fd00::/64"}) {
            assertTrue(ranges.validate(accepted).passed(), accepted);
        }
        // Refused because an IPv4 prefix length runs only from 0 to 32.
        assertFalse(ranges.validate("10.0.0.0/33").passed());
    }
}
