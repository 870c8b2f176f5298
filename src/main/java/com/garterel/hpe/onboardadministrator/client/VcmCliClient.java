package com.garterel.hpe.onboardadministrator.client;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.hpe.onboardadministrator.parser.vcm.VcmCliParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every VCM listing command adds -output=script2 so that its response can be parsed by
 * VcmCliParser.
 */
public class VcmCliClient extends CliClient {
    private final String OUTPUT_SCRIPT_2_PARAM = "-output=script2";
    private final String INTERCONNECT_DISCOVERY = "show interconnect * " + OUTPUT_SCRIPT_2_PARAM;
    private final String ENCLOSURE_DISCOVERY = "show enclosure * " + OUTPUT_SCRIPT_2_PARAM;
    private final String INTERCONNECT_PORT_DISCOVERY = "show uplinkport * " + OUTPUT_SCRIPT_2_PARAM;
    /**
     * Trailing space so the port id follows directly. Port P gives "show statistics P
     * -output=script2".
     */
    private final String INTERCONNECT_PORT_STATS = "show statistics ";
    private final String INTERCONNECT_PORT_THROUGHPUT_STATS = "show statistics-throughput ";

    /**
     * Create the VCM client with the given credentials.
     *
     * @param host The host that this client is created to use.
     * @param user The user that this client is using to run commands on the
     * given host.
     * @param password The password for the user.
     */
    public VcmCliClient(String host, String user, String password) {
        super(host, user, password);
    }

    /**
     * Get the parsed response of the INTERCONNECT_DISCOVERY command.
     *
     * @return All of the vital information for all of the interconnects.
     * @throws ExUnoException Thrown if the VCM could not be accessed.
     */
    public List<Map<String, String>> getInterconnects() throws ExUnoException {
        return getScript2Resources(INTERCONNECT_DISCOVERY);
    }

    /**
     * Get all of the information regarding all of the enclosures that
     * the OA detects is nearby this VCM from the parsed response of
     * ENCLOSURE_DISCOVERY from this VCM.
     *
     * @return Enclosure resources in parsed map format.
     * @throws ExUnoException Thrown if the VCM could not be accessed.
     */
    public List<Map<String, String>> getEnclosures() throws ExUnoException {
        return getScript2Resources(ENCLOSURE_DISCOVERY);
    }

    /**
     * Collect all information regrading the uplink ports from this VCM's
     * INTERCONNECT_PORT_DISCOVERY. Additionally, to better import the data,
     * call INTERCONNECT_PORT_STATS and INTERCONNECT_PORT_THROUGHPUT_STATS
     * from each port and add it to that port's parsed map before adding it
     * once fully loaded.
     *
     * @return All ports into a list, each port having a map of all of the
     * gathered information from that port.
     * @throws ExUnoException Thrown if the VCM could not be accessed.
     */
    public List<Map<String, String>> getInterconnectPorts() throws ExUnoException {
        String ports = runSshCommand(INTERCONNECT_PORT_DISCOVERY);
        List<Map<String, String>> portResult = VcmCliParser.parseScript2Response(ports);

        for (Map<String, String> portMap : portResult) {
            // Two extra commands per port, so 5 ports cost 11 commands. Metric fields overwrite
            // discovery fields with the same key.
            portMap.putAll(collectIndividualPortMetrics(portMap.get("ID")));
        }

        return portResult;
    }

    /**
     * @return The host that this client was created to run commands on.
     */
    @Override
    public String getHost() {
        return host;
    }

    /**
     * Run the given command to the VCM host and parse its output to a
     * list of maps, each map containing all of the information from
     * a single resource that it originally built off of to return.
     *
     * @param command Command to run on the VCM host that is assumed to
     * have a response in script2 format.
     * @return The given command response, parsed to separate resources,
     * each containing fields and data into a map.
     * @throws ExUnoException This is thrown if the given command cannot
     * run on the host.
     */
    private List<Map<String, String>> getScript2Resources(String command) throws ExUnoException {
        String response = runSshCommand(command);

        return VcmCliParser.parseScript2Response(response);
    }

    /**
     * Collect all statistics for an individual uplink port based on the given
     * port ID.
     *
     * @param portId ID of the port to gather and parse all statistics from.
     * @return The gathered port information. Should never be null, but can be empty.
     * @throws ExUnoException Thrown if the VCM could not be accessed.
     */
    private Map<String, String> collectIndividualPortMetrics(String portId) throws ExUnoException {
        Map<String, String> portMap = new HashMap<>();

        // Stats are added after throughput, so a key present in both keeps the value from the
        // stats command.
        portMap.putAll(getInterconnectPortThroughputStats(portId));
        portMap.putAll(getInterconnectPortStats(portId));

        return portMap;
    }

    /**
     * Get the script2 formatted response to INTERCONNECT_PORT_STATS
     * of the given port ID and parse it into a map.
     *
     * @param portId ID of the port
     * @return Parsed map of the result of calling INTERCONNECT_PORT_STATS
     * @throws ExUnoException Thrown if unable to get the response.
     */
    private Map<String, String> getInterconnectPortStats(String portId) throws ExUnoException {
        String response = runSshCommand(INTERCONNECT_PORT_STATS + portId + " " + OUTPUT_SCRIPT_2_PARAM);
        return VcmCliParser.parseStats(response);
    }

    /**
     * Get the script2 formatted response to INTERCONNECT_PORT_THROUGHPUT_STATS
     * of the given port ID and parse it into a map.
     *
     * @param portId ID of the port
     * @return Parsed map of the result of calling INTERCONNECT_PORT_THROUGHPUT_STATS
     * @throws ExUnoException Thrown if unable to get the response.
     */
    private Map<String, String> getInterconnectPortThroughputStats(String portId) throws ExUnoException {
        String response = runSshCommand(INTERCONNECT_PORT_THROUGHPUT_STATS + portId + " " + OUTPUT_SCRIPT_2_PARAM);
        return VcmCliParser.parseLatestThroughputStats(response);
    }
}
