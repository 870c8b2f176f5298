package com.garterel.hpe.onboardadministrator.helper;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.IMetric;
import com.garterel.hpe.onboardadministrator.definition.resources.BladeDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BladePostProcessor {

    //The constants below describe a Temperature Sensor in OA
    //<Locale>  <Caution>  <Critical>  <Temp>
    //The zone names below are matched against the Locale value (ignoring anything from the first '(' on)

    public static String TEMP_AMBIENT_ZONE = "Ambient Zone";
    public static String TEMP_CPU_ZONE = "CPU Zone";
    public static String TEMP_MEMORY_ZONE = "Memory Zone";
    public static String TEMP_DISK_ZONE = "Disk Zone";
    public static String TEMP_POWER_SUPPLY_ZONE = "Power Supply Zone";
    public static String TEMP_SYSTEM_ZONE = "System Zone";
    public static String TEMP_IO_BOARD_ZONE = "I/O Board Zone";
    public static String TEMP_CHASSIS_ZONE = "Chassis Zone";

    public static String AMBIENT_KEY = "ambient_temp";
    public static String CPU_KEY = "cpu_temp";
    public static String MEMORY_KEY = "memory_temp";
    public static String DISK_KEY = "disk_temp";
    public static String POWER_SUPPLY_KEY = "power_supply_temp";
    public static String SYSTEM_KEY = "system_temp";
    public static String IO_BOARD_KEY = "io_board_temp";
    public static String CHASSIS_KEY = "chassis_temp";

    public static String AVG_PREFIX = "avg_";
    public static String MIN_PREFIX = "min_";
    public static String MAX_PREFIX = "max_";
    public static String NUM_PREFIX = "num_";
    /**
     * These also start with "num_", but the full names stay distinct from NUM_PREFIX plus a key,
     * e.g. "num_above_crit_cpu_temp" versus "num_cpu_temp".
     */
    public static String ABOVE_CRIT_PREFIX = "num_above_crit_";
    public static String ABOVE_CAUTION_PREFIX = "num_above_caution_";

    /**
     * Keys are zone names with any "(...)" suffix removed. Each value gets a prefix to form a
     * metric name, e.g. "avg_" + "cpu_temp" gives "avg_cpu_temp".
     */
    private static Map<String, String> BLADE_TEMP_LOCALES_TO_KEYS = new HashMap<>();
    static {
        BLADE_TEMP_LOCALES_TO_KEYS.put(TEMP_AMBIENT_ZONE, AMBIENT_KEY);
        BLADE_TEMP_LOCALES_TO_KEYS.put(TEMP_CPU_ZONE, CPU_KEY);
        BLADE_TEMP_LOCALES_TO_KEYS.put(TEMP_MEMORY_ZONE, MEMORY_KEY);
        BLADE_TEMP_LOCALES_TO_KEYS.put(TEMP_DISK_ZONE, DISK_KEY);
        BLADE_TEMP_LOCALES_TO_KEYS.put(TEMP_POWER_SUPPLY_ZONE, POWER_SUPPLY_KEY);
        BLADE_TEMP_LOCALES_TO_KEYS.put(TEMP_SYSTEM_ZONE, SYSTEM_KEY);
        BLADE_TEMP_LOCALES_TO_KEYS.put(TEMP_IO_BOARD_ZONE, IO_BOARD_KEY);
        BLADE_TEMP_LOCALES_TO_KEYS.put(TEMP_CHASSIS_ZONE, CHASSIS_KEY);
    }

    /**
     * Rows without a Locale or with an unknown zone are dropped, so an empty or unmatched input
     * gives an empty set.
     */
    public static Set<IMetric> getBladeTemperatureMetrics(List<Map<String, String>> parsedResult) {
        Set<IMetric> metrics = new HashSet<>();

        Map<String, List<Map<String, String>>> sensorsByZone = sortSensorsByZone(parsedResult);
        for (String locale : sensorsByZone.keySet()) {
            // sensorsByZone only holds zones found in BLADE_TEMP_LOCALES_TO_KEYS, so this lookup
            // never returns null.
            Set<IMetric> localeMetrics = createAggregatesForLocale(BLADE_TEMP_LOCALES_TO_KEYS.get(locale), sensorsByZone.get(locale));
            metrics.addAll(localeMetrics);
        }
        return metrics;
    }

    /**
     * If no sensor yields a temperature, min, max and avg are left out. The num_,
     * num_above_caution_ and num_above_crit_ counts are still emitted, as 0.
     */
    private static Set<IMetric> createAggregatesForLocale(String zoneKey, List<Map<String, String>> sensors) {
        Set<IMetric> metrics = new HashSet<>();

        //setup metric initial values
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int totalTemperature = 0;
        int totalAboveCaution = 0;
        int totalAboveCritical = 0;
        int totalWithValue = 0;

        //For each sensor, go through and find Min, Max, Avg and record it
        for (Map<String, String> sensor : sensors) {
            Integer temp;

            //If we have a bad temperature result then just skip this sensor
            try {
                // Null means no usable reading, and an exception means an unknown unit. Either way
                // the sensor is skipped and no count changes.
                temp = convertStringToCelcius(sensor.get("Temp"));
            } catch (ExUnoException e) {
                ExUnoLogger.warn(e.getMessage());
                ExUnoLogger.debug(e.getMessage(), e);
                continue;
            }

            if (temp == null) {
                ExUnoLogger.info("Temperature sensor " + sensor.toString() + " is not returning a temperature.  Cannot aggregate.");
                continue;
            }

            if (temp > max) max = temp;
            if (temp < min) min = temp;
            totalTemperature += temp;
            totalWithValue++;

            //If a threshold cannot be read, log it and go on without it
            Integer caution = null;
            Integer critical = null;

            //Update amount of sensors above caution and critical values
            try {
                caution = convertStringToCelcius(sensor.get("Caution"));
            } catch (ExUnoException e) {
                ExUnoLogger.info("Temperature sensor " + sensor.toString() + " is not returning a caution temperature threshold.");
            }
            try {
                critical = convertStringToCelcius(sensor.get("Critical"));
            } catch (ExUnoException e) {
                ExUnoLogger.info("Temperature sensor " + sensor.toString() + " is not returning a critical temperature threshold.");
            }

            if (caution != null) {
                // The comparison is strict: 75C against a caution of 75C is not counted.
                if (temp > caution) {
                    totalAboveCaution++;
                }
            } else {
                // This is also reached after the catch above, so an unparseable threshold is
                // logged twice.
                ExUnoLogger.info("Caution threshold is not specified for temperature sensor " + sensor.toString() + ". ");
            }
            if (critical != null) {
                if (temp > critical) {
                    totalAboveCritical++;
                }
            } else {
                ExUnoLogger.info("Critical threshold is not specified for temperature sensor " + sensor.toString() + ". ");
            }

        }

        addMin(min, metrics, zoneKey);
        addMax(max, metrics, zoneKey);

        addAboveCaution(totalAboveCaution, metrics, zoneKey);
        addAboveCritical(totalAboveCritical, metrics, zoneKey);

        addNumberOfTempSensors(totalWithValue, metrics, zoneKey);

        addAvgTemperature(totalTemperature, totalWithValue, metrics, zoneKey);


        return metrics;
    }

    private static void addMin(int min, Set<IMetric> metrics, String zoneKey) {
        // Integer.MAX_VALUE is the untouched start value, meaning no sensor had a reading.
        if (min < Integer.MAX_VALUE) {
            //If the try fails, we only fail this metric, not all metrics. so we do it individually
            try {
                metrics.add(new ExUnoMetric(BladeDefinition.DEFINITION.toMetric(MIN_PREFIX + zoneKey, min)));
            } catch (ExUnoException e) {
                ExUnoLogger.error(e.getMessage());
                ExUnoLogger.debug(e.getMessage(), e);
            }
        }
    }

    private static void addMax(int max, Set<IMetric> metrics, String zoneKey) {
        if (max > Integer.MIN_VALUE) {
            //If the try fails, we only fail this metric, not all metrics. so we do it individually
            addTemperatureMetric(metrics, MAX_PREFIX + zoneKey, max);
        }
    }

    private static void addAboveCaution(int aboveCaution, Set<IMetric> metrics, String zoneKey) {
        //If the try fails, we only fail this metric, not all metrics. so we do it individually
        addTemperatureMetric(metrics, ABOVE_CAUTION_PREFIX + zoneKey, aboveCaution);
    }

    private static void addAboveCritical(int aboveCrit, Set<IMetric> metrics, String zoneKey) {
        //If the try fails, we only fail this metric, not all metrics. so we do it individually
        addTemperatureMetric(metrics, ABOVE_CRIT_PREFIX + zoneKey, aboveCrit);
    }

    private static void addNumberOfTempSensors(int totalSensors, Set<IMetric> metrics, String zoneKey) {
        //If the try fails, we only fail this metric, not all metrics. so we do it individually
        addTemperatureMetric(metrics, NUM_PREFIX + zoneKey, totalSensors);
    }

    private static void addAvgTemperature(int totalTemperature, int numberOfSensors, Set<IMetric> metrics, String zoneKey) {
        //If the try fails, we only fail this metric, not all metrics. so we do it individually
        if (numberOfSensors > 0) {
            // The float division keeps the fraction, e.g. 91 over 2 sensors gives 45.5 rather than
            // 45.
            addTemperatureMetric(metrics, AVG_PREFIX + zoneKey, totalTemperature / (float) numberOfSensors);
        }
    }

    private static void addTemperatureMetric(Set<IMetric> metrics, String metricType, Number value) {
        try {
            metrics.add(new ExUnoMetric(BladeDefinition.DEFINITION.toMetric(metricType, value)));
        } catch (ExUnoException e) {
            ExUnoLogger.error(e.getMessage());
            ExUnoLogger.debug(e.getMessage(), e);
        }
    }

    /**
     * Returns null for absent, blank, exactly "N/A", or non-numeric input. Throws when the value
     * does not end in C or F, or when a multi-value string holds neither.
     */
    private static Integer convertStringToCelcius(String temperatureString) throws ExUnoException {
        if (temperatureString == null || temperatureString.trim().isEmpty() || temperatureString.equals("N/A")) return null;

        String modifiedTempString = temperatureString.trim();
        // For values like "45C/113F", only one reading is kept.
        if (temperatureString.contains("/")) {
            modifiedTempString = findTempInMultiTempString(temperatureString).trim();
        }

        int rawTemp;
        try {
            //The value is a number followed by a unit character, C (Celsius) or F (Fahrenheit)
            rawTemp = Integer.parseInt(modifiedTempString.substring(0, modifiedTempString.length() - 1));
        } catch (NumberFormatException e) {
            ExUnoLogger.info("Could not parse temperature value " + modifiedTempString);
            return null;
        }

        if (modifiedTempString.endsWith("F")) {
            // Rounded to whole degrees, e.g. 100F gives 68 * 5 / 9 = 37.8, stored as 38.
            return Math.round((rawTemp - 32) * 5f / 9f);
        } else if (modifiedTempString.endsWith("C")) {
            return rawTemp;
        }

        throw new ExUnoException("Unknown temperature type: could not convert " + temperatureString);
    }

    private static String findTempInMultiTempString(String temperatureString) throws ExUnoException {
        String[] temps = temperatureString.split("/");
        String farenheit = null;

        for (String temp : temps) {
            // Celsius wins wherever it appears, so "113F/45C" gives "45C". The piece is returned
            // untrimmed, and the caller trims it.
            if (temp.trim().endsWith("C")) return temp;
            if (temp.trim().endsWith("F")) farenheit = temp;
        }

        if (farenheit != null) return farenheit;
        throw new ExUnoException("Could not parse temperature value in " + temperatureString);
    }

    private static Map<String, List<Map<String, String>>> sortSensorsByZone(List<Map<String, String>> sensors) {
        Map<String, List<Map<String, String>>> sensorsByZone = new HashMap<>();
        for (Map<String, String> sensor : sensors) {
            //Skip sensors without a locale
            if (!sensor.containsKey("Locale")) {
                ExUnoLogger.warn("Cannot post process sensor " + sensor.toString() + " with missing 'Locale' metric.");
                continue;
            }

            //If this temperature matcher is known, then we should add this to the approved List of tempurature sensors to aggregate
            String localMatcher = sensor.get("Locale").split("\\(")[0].trim();
            if (BLADE_TEMP_LOCALES_TO_KEYS.containsKey(localMatcher)) {
                //If no sensors have been added of that type yet, make new list for it
                if (!sensorsByZone.containsKey(localMatcher)) {
                    sensorsByZone.put(localMatcher, new ArrayList<Map<String, String>>());
                }
                //Add this tempurature metric to the map and continue
                sensorsByZone.get(localMatcher).add(sensor);
            } else {
                ExUnoLogger.warn("Local " + sensor.get("Locale") + " does not match the known regex for temperature locals.  Cannot use this metric for aggregation");
            }
        }
        return sensorsByZone;
    }
}
