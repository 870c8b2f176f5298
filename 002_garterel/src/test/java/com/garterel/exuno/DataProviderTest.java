package com.garterel.exuno;

import com.garterel.exuno.common.ExUnoErrorCollection;
import com.garterel.exuno.common.ExUnoErrorData;
import com.garterel.exuno.definition.CollectionResultDefinition;
import com.garterel.exuno.definition.ConnectionInfoDefinition;
import com.garterel.exuno.definition.HostnameParameterDefinition;
import com.garterel.exuno.definition.ICollectionResultDefinition;
import com.garterel.exuno.definition.IConnectionInfoDefinition;
import com.garterel.exuno.definition.ITestConnectionResultDefinition;
import com.garterel.exuno.definition.TestConnectionResultDefinition;
import com.garterel.exuno.definition.errors.NonfatalErrorDefinition;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IError;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.stubs.host.Host;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataProviderTest {

    /** A collector that records one error per skipped volume while collecting. */
    static class SkippingCollector implements ISelfDescribingDataCollector {

        public String getCollectorType() { return "skipping"; }
        public String getCollectorVersion() { return "1.0.0"; }
        public String getCollectorLabel() { return "Skipping"; }
        public String getCollectorDescription() { return "Skips volumes"; }

        public IConnectionInfoDefinition describeConnectionInfo() {
            return new ConnectionInfoDefinition().with(new HostnameParameterDefinition("host").acceptShortName());
        }

        public ITestConnectionResult validateConnectionInfo(ConnectionInfo connectionInfo) {
            return describeConnectionInfo().validate(connectionInfo);
        }

        public ITestConnectionResult testConnection(ConnectionInfo connectionInfo) {
            return new ExUnoTestConnectionResult();
        }

        public ICollectionResult collect(ConnectionInfo connectionInfo) {
            ExUnoErrorCollection.addError("skipped_volume", "vv2");
            ExUnoErrorCollection.addError("skipped_volume", "vv1");
            return new ExUnoCollectionResult();
        }

        public ICollectionResultDefinition describeCollectionResult() {
            return new CollectionResultDefinition().withErrorDefinitions(Arrays.asList(
                    new NonfatalErrorDefinition("skipped_volume", "Skipped Volume") {
                        @Override
                        public String buildMessage(Collection<ExUnoErrorData> errorData) {
                            return "Skipped: " + errorData.stream().map(ExUnoErrorData::getText).sorted().collect(Collectors.joining(", "));
                        }
                    }));
        }

        public ITestConnectionResultDefinition describeTestConnectionResult() {
            return new TestConnectionResultDefinition();
        }
    }

    private static DataProvider provider(SkippingCollector collector, String host) {
        ConnectionInfo info = new ConnectionInfo();
        info.add("host", host);
        return new DataProvider("target", collector, info, new Host.StderrLogger());
    }

    @Test
    void errorsRecordedDuringCollectReachTheResultOncePerCall() throws Exception {
        SkippingCollector collector = new SkippingCollector();
        DataProvider provider = provider(collector, "array");
        for (int call = 0; call < 2; call++) {
            List<IError> errors = ((ExUnoCollectionResult) provider.collect()).getErrors();
            assertEquals(1, errors.size());
            assertEquals("Skipped Volume", errors.get(0).getTypeLabel());
            assertEquals("Skipped: vv1, vv2", errors.get(0).getMessage());
        }
        assertTrue(Host.run(provider, "collect").contains("--- Errors (1) ---"));
    }
}
