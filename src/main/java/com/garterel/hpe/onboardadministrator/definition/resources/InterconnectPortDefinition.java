/*
 * Builds, once when the class is initialized, one shared ResourceDefinition describing an
 * interconnect port: two key metrics, a set of string properties and a long list of numeric
 * traffic metrics. The static block assembles it with a single chain of builder calls and stores
 * the result in DEFINITION, which other code reads through the class rather than through an
 * instance. Every metric in the chain carries a label string under Constants.VCM_CLI_RESPONSE_KEY,
 * such as "Rx Bits (Kbps)" for received data or "rfc1213_IfInOctets" for octets in. The public
 * string fields supply the resource type name and the two key-metric names that the chain passes
 * in.
 */
package com.garterel.hpe.onboardadministrator.definition.resources;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.hpe.onboardadministrator.common.Constants;

/**
 * Holds only static fields and a static initializer, so callers use
 * InterconnectPortDefinition.DEFINITION directly and never create an instance. The first read of
 * any static member triggers class initialization, which runs the field initializers and then the
 * static block exactly once per class loader.
 */
public class InterconnectPortDefinition {
	/**
	 * Holds null until the static block finishes its chain. Java evaluates the whole builder
	 * expression before the assignment, so if any call in the chain throws
	 * DuplicateEntryException, the assignment never happens and this field keeps its default null
	 * after initialization. The field is not final, so any class can replace the built definition
	 * after initialization.
	 */
	public static ResourceDefinition DEFINITION;
	/**
	 * Resource type name passed as the first ResourceDefinition constructor argument, next to the
	 * display name "Interconnect Port". It is declared above the static block, and Java runs
	 * static initializers in textual order, so the block sees this value rather than null. The
	 * field is not final; reassigning it later leaves DEFINITION holding the value that was passed
	 * when the block ran.
	 */
	public static String TYPE = "interconnect_port";
	/**
	 * Name of the first key metric, built with asKey().asString() and display name "ID". It is the
	 * only metric in the chain that also carries Constants.NAME_METRIC metadata set to the string
	 * "true". Its label under Constants.VCM_CLI_RESPONSE_KEY is "ID". Like TYPE, it is read when
	 * the block runs, so a later reassignment does not alter the metric already built.
	 */
	public static String ID_KEY = "id";
	/**
	 * Name of the second key metric, built with asString().asKey(), the reverse call order from
	 * the id metric, with display name "Enclosure" and label "Enclosure". Both of these metrics
	 * are flagged with asKey(). This is the only one of the two placed in ExUnoCategory.DETAILS;
	 * the id metric uses ExUnoCategory.UNCATEGORIZED.
	 */
	public static String ENCLOSURE_KEY = "enclosure";
	
	static {
		// The entire definition is one expression inside this try, so a DuplicateEntryException
		// raised by any builder call abandons the whole definition, not just the offending metric.
		// Each literal metric name in the chain appears only once. The six rate metrics take their
		// names from Constants, so their uniqueness depends on the values of those constants.
		try {
			// Three withMetricDefinitions calls follow. The first adds the two key metrics. The
			// second adds string properties marked asProperty() and UNITLESS; pid_led_state and
			// status go in ExUnoCategory.STATUS and the rest go in DETAILS. The third adds numeric
			// NETWORK metrics. The first six are asInteger() rates in KIBIBITS_PER_SECOND or
			// PACKETS_PER_SECOND; of these, only the four data and packet rates carry the "KPI"
			// tag. Next come counters whose labels begin rfc1213_, rfc1493_, rfc1757_ and
			// rfc2233_, mostly asCounter(). Packet counts use PACKETS, octet counts use UNITLESS,
			// and tcp_ip_out_queue_length is asInteger(). withEventDefinitions() is called with no
			// arguments, so no event definitions are supplied.
			DEFINITION = new ResourceDefinition(TYPE, "Interconnect Port")
					.withMetricDefinitions(new MetricDefinition(ID_KEY, "ID").asKey().asString()
							.withUnits(ExUnoUnit.UNITLESS).withDescription("The ID of the Interconnect Port.")
							.withCategory(ExUnoCategory.UNCATEGORIZED)
							.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "ID")
							.withMetadata(Constants.NAME_METRIC, "true"),
							new MetricDefinition(ENCLOSURE_KEY, "Enclosure").asString().asKey()
							.withUnits(ExUnoUnit.UNITLESS).withDescription("Enclosure")
							.withCategory(ExUnoCategory.DETAILS)
							.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Enclosure")
							)
					.withMetricDefinitions(
							new MetricDefinition("type", "Type").asString().asProperty().withUnits(ExUnoUnit.UNITLESS)
									.withDescription("Type").withCategory(ExUnoCategory.DETAILS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Type"),
							new MetricDefinition("speed", "Speed").asString().asProperty().withUnits(ExUnoUnit.UNITLESS)
									.withDescription("Speed").withCategory(ExUnoCategory.DETAILS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Speed"),
							new MetricDefinition("usedBy", "Used By").asString().asProperty().withUnits(ExUnoUnit.UNITLESS)
									.withDescription("Used By").withCategory(ExUnoCategory.DETAILS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Used By"),
							new MetricDefinition("label", "Label").asString().asProperty().withUnits(ExUnoUnit.UNITLESS)
									.withDescription("Label").withCategory(ExUnoCategory.DETAILS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Label"),
							new MetricDefinition("pid_led_state", "PID LED State").asString().asProperty()
									.withUnits(ExUnoUnit.UNITLESS)
									.withDescription("PID LED State").withCategory(ExUnoCategory.STATUS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "PID LED State"),
							new MetricDefinition("lag_id", "LAG ID").asString().asProperty().withUnits(ExUnoUnit.UNITLESS)
									.withDescription("LAG ID").withCategory(ExUnoCategory.DETAILS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "LAG ID"),
							new MetricDefinition("connected_from", "Connected From").asString().asProperty()
									.withUnits(ExUnoUnit.UNITLESS).withDescription("Connected From")
									.withCategory(ExUnoCategory.DETAILS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Connected From"),
							new MetricDefinition("connected_to", "Connected To").asString().asProperty()
									.withUnits(ExUnoUnit.UNITLESS).withDescription("Connected To")
									.withCategory(ExUnoCategory.DETAILS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Connected To"),
							new MetricDefinition("paired_with", "Paired With").asString().asProperty()
									.withUnits(ExUnoUnit.UNITLESS).withDescription("Paired With")
									.withCategory(ExUnoCategory.DETAILS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Paired With"),
							new MetricDefinition("autonegotiate", "Autonegotiate").asString().asProperty()
									.withUnits(ExUnoUnit.UNITLESS).withDescription("Autonegotiate")
									.withCategory(ExUnoCategory.DETAILS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Autonegotiate"),
							new MetricDefinition("status", "Status").asString().asProperty().withUnits(ExUnoUnit.UNITLESS)
									.withDescription("Status").withCategory(ExUnoCategory.STATUS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Status")
							)
					.withMetricDefinitions(
							new MetricDefinition(Constants.INTERCONNECT_PORT_RX_DATA, "Received Data").asInteger()
									.withDescription("Received Data").withCategory(ExUnoCategory.NETWORK).withTag("KPI")
									.withUnits(ExUnoUnit.KIBIBITS_PER_SECOND)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Rx Bits (Kbps)"),
							new MetricDefinition(Constants.INTERCONNECT_PORT_TX_DATA, "Transmitted Data").asInteger()
									.withDescription("Transmitted Data").withCategory(ExUnoCategory.NETWORK)
									.withTag("KPI").withUnits(ExUnoUnit.KIBIBITS_PER_SECOND)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Tx Bits (Kbps)"),
							new MetricDefinition(Constants.INTERCONNECT_PORT_RX_PACKETS, "Received Packets").asInteger()
									.withDescription("Received Packets").withCategory(ExUnoCategory.NETWORK)
									.withTag("KPI").withUnits(ExUnoUnit.PACKETS_PER_SECOND)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Rx Packets (Pkts/s)"),
							new MetricDefinition(Constants.INTERCONNECT_PORT_TX_PACKETS, "Transmitted Packets")
									.asInteger().withDescription("Transmitted Packets").withCategory(ExUnoCategory.NETWORK)
									.withTag("KPI").withUnits(ExUnoUnit.PACKETS_PER_SECOND)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Tx Packets (Pkts/s)"),
							new MetricDefinition(Constants.INTERCONNECT_PORT_RX_NON_UNICAST,
									"Received Non Unicast Packets").asInteger()
											.withDescription("Received Non Unicast Packets")
											.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS_PER_SECOND)
											.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Rx Non Unicast (Pkts/s)"),
							new MetricDefinition(Constants.INTERCONNECT_PORT_TX_NON_UNICAST,
									"Transmitted Non Unicast Packets").asInteger()
											.withDescription("Transmitted Non Unicast Packets")
											.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS_PER_SECOND)
											.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Tx Non Unicast (Pkts/s)"),
							new MetricDefinition("tcp_ip_in_discards", "TCP/IP Discarded Inbound Packets").asCounter()
									.withDescription("Discarded Inbound Packets").withCategory(ExUnoCategory.NETWORK)
									.withUnits(ExUnoUnit.PACKETS).withMetadata(Constants.VCM_CLI_RESPONSE_KEY,
											"rfc1213_IfInDiscards"),
							new MetricDefinition("tcp_ip_in_errors", "TCP/IP Inbound Error Packets").asCounter()
									.withDescription("Inbound Packets Undeliverable due to Errors")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IfInErrors"),
							new MetricDefinition("tcp_ip_in_non_unicast_packets", "TCP/IP Inbound Non-Unicast Packets")
									.asCounter().withDescription("Non-Unicast Packets received")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IfInNUcastPkts"),
							new MetricDefinition("tcp_ip_in_octets", "TCP/IP Total Octets Received").asCounter()
									.withDescription("Total Octets Received").withCategory(ExUnoCategory.NETWORK)
									.withUnits(ExUnoUnit.UNITLESS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IfInOctets"),
							new MetricDefinition("tcp_ip_in_unicast_packets", "TCP/IP Unicast Packets Received")
									.asCounter().withDescription("Total Octets Received")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IfInUcastPkts"),
							new MetricDefinition("tcp_ip_in_unknown_protocols", "TCP/IP Unknown Protocols").asCounter()
									.withDescription(
											"Inbound packets discarded because of an unknown or unsupported protocol")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IfInUnknownProtos"),
							new MetricDefinition("tcp_ip_out_discards", "TCP/IP Discarded Outbound Packets").asCounter()
									.withDescription("Discarded outbound packets").withCategory(ExUnoCategory.NETWORK)
									.withUnits(ExUnoUnit.PACKETS).withMetadata(Constants.VCM_CLI_RESPONSE_KEY,
											"rfc1213_IfOutDiscards"),
							new MetricDefinition("tcp_ip_out_errors", "TCP/IP Outbound Error Packets").asCounter()
									.withDescription("Outbound Packets Undeliverable due to Errors")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IfOutErrors"),
							new MetricDefinition("tcp_ip_out_non_unicast_packets",
									"TCP/IP Outbound Non-Unicast Packets").asCounter()
											.withDescription("Outbound Non-Unicast Packets")
											.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
											.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IfOutNUcastPkts"),
							new MetricDefinition("tcp_ip_out_octets", "TCP/IP Total Octets Sent").asCounter()
									.withDescription("Total Octets Sent").withCategory(ExUnoCategory.NETWORK)
									.withUnits(ExUnoUnit.UNITLESS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IfOutOctets"),
							new MetricDefinition("tcp_ip_out_queue_length", "TCP/IP Packet Outbound Queue Length")
									.asInteger().withDescription("Packet Outbound Queue Length")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IfOutQLen"),
							new MetricDefinition("tcp_ip_out_unicast_packets", "TCP/IP Unicast Packets Delivered")
									.asCounter().withDescription("Unicast Packets Delivered")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IfOutUcastPkts"),
							new MetricDefinition("tcp_ip_forwarded_datagrams", "TCP/IP Forwarded Datagrams").asCounter()
									.withDescription("Forwarded datagrams").withCategory(ExUnoCategory.NETWORK)
									.withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IpForwDatagrams"),
							new MetricDefinition("tcp_ip_datagram_discards", "TCP/IP Discarded Datagrams Received")
									.asCounter().withDescription("Discarded Packets Received")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IpInDiscards"),
							new MetricDefinition("tcp_ip_in_header_error", "TCP/IP Header Error Datagrams Received")
									.asCounter().withDescription("Header Error Datagrams Received")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IpInHdrErrors"),
							new MetricDefinition("tcp_ip_in_datagrams", "TCP/IP Received Datagrams").asCounter()
									.withDescription("Received Datagrams").withCategory(ExUnoCategory.NETWORK)
									.withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1213_IpInReceives"),
							new MetricDefinition("delay_discards", "Discards Due To Delay").asCounter()
									.withDescription(
											"Frames discarded due to excessive transit delay through the bridge for bridging functions")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY,
											"rfc1493_Dot1dBasePortDelayExceededDiscards"),
							new MetricDefinition("size_discards", "Discards Due To Size").asCounter()
									.withDescription("Frames discarded due to excessive size for bridging functions")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY,
											"rfc1493_Dot1dBasePortMtuExceededDiscards"),
							new MetricDefinition("discards", "Discards").asCounter()
									.withDescription("Frames discarded for bridging functions")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1493_Dot1dPortInDiscards"),
							new MetricDefinition("frames_received", " Received Frames").asCounter()
									.withDescription("Frames received for bridging functions")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1493_Dot1dTpPortInFrames"),
							new MetricDefinition("frames_sent", " Sent Frames").asCounter()
									.withDescription("Frames sent for bridging functions")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1493_Dot1dTpPortOutFrames"),
							new MetricDefinition("remote_broadcast_received", "Remote Broadcast Packets Received")
									.asCounter().withDescription("Total good broadcast packets received")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsBroadcastPkts"),
							new MetricDefinition("remote_in_crc_align_errors", "Remote Received CRC Alignment Errors")
									.asCounter().withDescription("Total packets received that had an alignment error")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsCRCAlignErrors"),
							new MetricDefinition("remote_collisions", "Remote Collisions").asCounter()
									.withDescription("Collisions on this ethernet segment")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsCollisions"),
							new MetricDefinition("remote_drop_events", "Remote Drop Events").asCounter()
									.withDescription("Total events in which packets were dropped due to lack of resources.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsDropEvents"),
							new MetricDefinition("remote_fragments", "Remote Fragments").asCounter()
									.withDescription("Total Packets received that were less than 64 octets in length.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsFragments"),
							new MetricDefinition("remote_jabbers", "Remote Jabbers").asCounter()
									.withDescription(
											"Total Packets received that were greater than 1518 octets in length.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsJabbers"),
							new MetricDefinition("remote_multicast", "Remote Multicast").asCounter()
									.withDescription(
											"Total Packets received that were directed to a multicast address.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsMulticastPkts"),
							new MetricDefinition("remote_octets", "Remote Octets").asCounter()
									.withDescription("Total octets of data received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsOctets"),
							new MetricDefinition("remote_oversizedPackets", "Remote Oversize Packets").asCounter()
									.withDescription("Total packets longer than 1518 received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsOversizePkts"),
							new MetricDefinition("remote_packets", "Remote Packets").asCounter()
									.withDescription("Total packets received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS)
									.withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsPkts"),
							new MetricDefinition("remote_packets_1024_to_1418_octets", "Remote Packets Size 1024 to 1418")
									.asCounter().withDescription("Total packets between 1024 and 1418 octets received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsPkts1024to1518Octets"),
							new MetricDefinition("remote_packets_128_to_255_octets", "Remote Packets Size 128 to 255")
									.asCounter().withDescription("Total packets between 128 and 255 octets received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsPkts128to255Octets"),
							new MetricDefinition("remote_packets_256_to_511_octets", "Remote Packets Size 256 to 511")
									.asCounter().withDescription("Total packets between 256 and 511 octets received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsPkts256to511Octets"),
							new MetricDefinition("remote_packets_512_to_1023_octets", "Remote Packets Size 512 to 1023")
									.asCounter().withDescription("Total packets between 512 and 1023 octets received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsPkts512to1023Octets"),
							new MetricDefinition("remote_packets_64_octets", "Remote Packets Size 64")
									.asCounter().withDescription("Total packets sized 54 octets received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsPkts64Octets"),
							new MetricDefinition("remote_packets_65_to_127_octets", "Remote Packets Size 65 to 127")
									.asCounter().withDescription("Total packets between 65 and 127 octets received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsPkts65to127Octets"),
							new MetricDefinition("remote_received_no_error", "Remote Packets Received without Errors")
									.asCounter().withDescription("Total packets with no errors received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsRXNoErrors"),
							new MetricDefinition("remote_transmitted_no_error", "Remote Packets Transmitted without Errors")
									.asCounter().withDescription("Total packets with no errors transmitted on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsTXNoErrors"),
							new MetricDefinition("remote_undersized_packets", "Remote Undersized Packets")
									.asCounter().withDescription("Total packets less than 64 octets in size received on the network.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc1757_StatsUndersizePkts"),
							new MetricDefinition("if_broadcast_received", "Interface Broadcast Received")
									.asCounter().withDescription("Total broadcast packets received for this sub-layer to a higher (sub-)layer.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc2233_IfHCInBroadcastPkts"),
							new MetricDefinition("if_multicast_received", "Interface Multicast Received")
									.asCounter().withDescription("Total multicast packets received for this sub-layer to a higher (sub-)layer.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc2233_IfHCInMulticastPkts"),
							new MetricDefinition("if_octets_received", "Interface Octets Received")
									.asCounter().withDescription("Total octets received for this interface.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc2233_IfHCInOctets"),
							new MetricDefinition("if_unicast_received", "Interface Unicast Received")
									.asCounter().withDescription("Total unicast packets received for this sub-layer to a higher (sub-)layer.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc2233_IfHCInUcastPkts"),
							new MetricDefinition("if_broadcast_sent", "Interface Broadcast Sent")
									.asCounter().withDescription("Total broadcast packets requested by a higher (sub-)layer.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc2233_IfHCOutBroadcastPckts"),
							new MetricDefinition("if_multicast_sent", "Interface Multicast Sent")
									.asCounter().withDescription("Total multicast packets requested by a higher (sub-)layer.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc2233_IfHCOutMulticastPkts"),
							new MetricDefinition("if_octets_sent", "Interface Octets Sent")
									.asCounter().withDescription("Total octets requested by a higher (sub-)layer.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.UNITLESS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc2233_IfHCOutOctets"),
							new MetricDefinition("if_unicast_sent", "Interface Unicast Sent")
									.asCounter().withDescription("Total unicast packets requested by a higher (sub-)layer.")
									.withCategory(ExUnoCategory.NETWORK).withUnits(ExUnoUnit.PACKETS).withMetadata(
											Constants.VCM_CLI_RESPONSE_KEY, "rfc2233_IfHCOutUcastPkts")
						)
					.withEventDefinitions();
		} catch (DuplicateEntryException e) {
			// Passes the exception message and the exception itself to ExUnoLogger.warn, then lets
			// the static block complete normally. Because nothing is rethrown, class
			// initialization still succeeds, and later reads of DEFINITION return null instead of
			// failing with an initialization error. The warning is logged only once, since the
			// block runs only once per class loader.
			ExUnoLogger.warn(e.getMessage(), e);
		}
	}
}
