package com.garterel.hpe.onboardadministrator.client;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.hpe.onboardadministrator.parser.oa.BladeParser;
import com.garterel.hpe.onboardadministrator.parser.oa.EnclosureParser;
import com.garterel.hpe.onboardadministrator.parser.oa.FanParser;
import com.garterel.hpe.onboardadministrator.parser.oa.OaFieldParser;
import com.garterel.hpe.onboardadministrator.parser.oa.PortParser;
import com.garterel.hpe.onboardadministrator.parser.oa.PowerSupplyParser;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs OA "show" commands over SSH and passes the raw text to the parsers. Each getter costs one
 * or more SSH round trips.
 */
public class OaCliClient extends CliClient {
    private final String VCM_DISCOVERY = "show interconnect list";
    private final String FAN_DISCOVERY = "show enclosure fan all";
    private final String ENCLOSURE_INFO = "show enclosure info";
    private final String OA_INFO = "show oa info";
    private final String BLADE_INFO = "show server info all";
    private final String BLADE_STATUS = "show server status";
    private final String PORT_MAP = "show server port map";
    /**
     * The trailing space plus the space added by the caller gives two spaces before the number.
     * Blade 3 gives "show server temp  3".
     */
    private final String BLADE_TEMPERATURE_METRICS = "show server temp ";
    private final String POWER_SUPPLY_DISCOVERY = "show enclosure powersupply all";

    public OaCliClient(String host, String user, String password) {
        super(host, user, password);
    }

    /**
     * Get information about all of the enclosures in the OA
     *
     * @return Enclosure resources in parsed map format.
     * @throws ExUnoException Thrown if OA could not be accessed. Could mean hosts are not valid.
     */
    public List<Map<String, String>> getEnclosures() throws ExUnoException {
        // getEnclosureName sends this same command again; the two calls share no result.
        String enclosureResult = runSshCommand(ENCLOSURE_INFO);
        return EnclosureParser.parseEnclosures(enclosureResult);
    }

    /**
     * Get the hosts of all VCMs listed as interconnects on the OA.
     *
     * @return Hosts of all VCMs on the OA.
     * @throws ExUnoException Thrown if OA could not be accessed. Could mean hosts are not valid.
     */
    public Set<String> getVcms() throws ExUnoException {
        String vcmResult = runSshCommand(VCM_DISCOVERY);
        return OaFieldParser.parseVcms(vcmResult);
    }

    /**
     * Get all fan information regarding the OA.
     *
     * @return Fans on the OA in a mapped format.
     * @throws ExUnoException Thrown if OA could not be accessed. Could mean hosts are not valid.
     */
    public List<Map<String, String>> getFans() throws ExUnoException {
        String result = runSshCommand(FAN_DISCOVERY);
        return FanParser.parseFans(result);
    }

    /**
     * Get all power supply information regarding the OA.
     *
     * @return Power supplies on the OA in a mapped format.
     * @throws ExUnoException Thrown if OA could not be accessed. Could mean hosts are not valid.
     */
    public List<Map<String, String>> getPowerSupplies() throws ExUnoException {
        String result = runSshCommand(POWER_SUPPLY_DISCOVERY);
        return PowerSupplyParser.parsePowerSupplies(result);
    }

    /**
     * Get all blade information regarding the OA.
     *
     * @return Blades on the OA in a mapped format.
     * @throws ExUnoException Thrown if OA could not be accessed.
     */
    public List<Map<String, String>> getBlades() throws ExUnoException {
        String blades = runSshCommand(BLADE_INFO);
        List<Map<String, String>> bladeResult = BladeParser.parseBladeInfo(blades);

        for (Map<String, String> bladeMap : bladeResult) {
            // One extra command per blade, so 8 blades cost 9 commands. Status fields overwrite
            // any info field with the same key.
            bladeMap.putAll(collectIndividualBladeMetrics(bladeMap.get("Blade Number")));
        }

        return bladeResult;
    }

    /**
     * Get all port information regarding the OA of the given blade
     * number.
     *
     * @param bladeNumber Blade to get port information for.
     * @return Port information for the given blade.
     * @throws ExUnoException Thrown if OA could not be accessed.
     */
    public List<Map<String, String>> getPortsForBlade(String bladeNumber) throws ExUnoException {
        // Blade 2 gives "show server port map 2".
        String portsResult = runSshCommand(PORT_MAP + " " + bladeNumber);
        return PortParser.parsePorts(portsResult);
    }

    /**
     * Get all temperature information regarding the OA of the given blade
     * number.
     *
     * @param bladeNumber Blade to get the temperature information for.
     * @return Temperature information for the given blade.
     * @throws ExUnoException Thrown if OA could not be accessed.
     */
    public List<Map<String, String>> getTempMetricsForBlade(String bladeNumber) throws ExUnoException {
        String tempResult = runSshCommand(BLADE_TEMPERATURE_METRICS + " " + bladeNumber);
        return BladeParser.parseBladeTemps(tempResult);
    }

    /**
     * Gather the parsed information about the OA itself, containing
     * generic OA information.
     *
     * @return Information about the OA that is relevant. Should not be null.
     * @throws ExUnoException Thrown if OA could not be accessed.
     */
    public List<Map<String, String>> getOaInfo() throws ExUnoException {
        String result = runSshCommand(OA_INFO);
        return EnclosureParser.parseOaInfo(result);
    }

    /**
     * Get the name of this particular OA's enclosure.
     *
     * @return The name of the enclosure associated with this OA.
     * @throws ExUnoException Thrown if OA could not be accessed.
     */
    public String getEnclosureName() throws ExUnoException {
        String enclosureInfoResult = runSshCommand(ENCLOSURE_INFO);
        return OaFieldParser.parseEnclosureName(enclosureInfoResult);
    }

    /**
     * Get more vitals information about the given blade and parse it to
     * a map for easy access.
     *
     * @param bladeNumber Blade to collect more information for.
     * @return The parsed map of the blade statuses gathered with BLADE_STATUS call.
     */
    private Map<String, String> collectIndividualBladeMetrics(String bladeNumber) {
        // Not declared to throw. A failed command reaches the parser only as an empty string.
        String response = runSshCommand(BLADE_STATUS + " " + bladeNumber);
        return BladeParser.parseBladeStats(response);
    }
}
