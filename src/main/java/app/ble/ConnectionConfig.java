/*
 * Holds connection settings gathered through a builder with preset defaults. Building, or calling
 * the constructor directly, stores the new object in the static instance, so the most recently
 * constructed config is the one every static getter reads. Each static getter returns its own
 * fixed fallback while nothing has been constructed yet.
 */
package app.ble;

public class ConnectionConfig {

    public final long idleTimeoutMillis;

    public final String[] serviceUuids;

    public final boolean enabled;

    public static ConnectionConfigBuilder newBuilder() {
        return new ConnectionConfigBuilder();
    }

    /**
     * Shared slot overwritten by every constructor call; null until the first config is built.
     */
    public static ConnectionConfig instance;

    public static boolean isEnabled() {
        return instance != null && instance.enabled;
    }

    /**
     * Returns 0 while no config has been built.
     */
    public static long getIdleTimeoutMillis() {
        return instance == null ? 0 : instance.idleTimeoutMillis;
    }

    /**
     * The builder's array reference is stored and returned as is, so later changes to that array
     * show through here.
     */
    public static String[] getServiceUuids() {
        return instance == null ? null : instance.serviceUuids;
    }

    public boolean autoReconnect;

    public static boolean isAutoReconnect() {
        return instance != null && instance.autoReconnect;
    }

    public int retryCount;

    public static int getRetryCount() {
        return instance == null ? 7 : instance.retryCount;
    }

    public int scanTimeoutMillis;

    public static int getScanTimeoutMillis() {
        return instance == null ? 5000 : instance.scanTimeoutMillis;
    }

    public int maxParallel;

    public static int getMaxParallel() {
        return instance == null ? 1 : instance.maxParallel;
    }


    public long intervalMillis;

    public static long getIntervalMillis() {
        return instance == null ? 5000 : instance.intervalMillis;
    }

    public int packetSize;

    public static int getPacketSize() {
        return instance == null ? 20 : instance.packetSize;
    }

    public long connectTimeoutMillis;

    public static long getConnectTimeoutMillis() {
        return instance == null ? 10000 : instance.connectTimeoutMillis;
    }

    /**
     * Each field starts at the value a config gets when its setter is never called; enabled,
     * idleTimeoutMillis, retryCount, packetSize and connectTimeoutMillis have no setter and change
     * only by assigning the public field.
     */
    public static class ConnectionConfigBuilder {
        public long idleTimeoutMillis = 10000;
        public String[] serviceUuids = null;
        public boolean enabled = false;
        public boolean autoReconnect = false;
        public int retryCount = 7;
        public int scanTimeoutMillis = 5000;
        public int maxParallel = 1;//最大连接数
        public long intervalMillis = 5000;
        public int packetSize = 20;
        public long connectTimeoutMillis = 10000;

        public ConnectionConfig build() {
            return new ConnectionConfig(this);
        }

        public ConnectionConfigBuilder setAutoReconnect(boolean enable) {
            this.autoReconnect = enable;
            return this;
        }

        public ConnectionConfigBuilder setScanTimeoutMillis(int millis) {
            this.scanTimeoutMillis = millis;
            return this;
        }

        /**
         * Negative intervals are raised to 0 and parallel counts above 10 cut to 10, while lower
         * counts pass unchanged; for example (15, -5) stores 10 and 0.
         */
        public ConnectionConfigBuilder setMaxParallelAndInterval(int parallel, long intervalMillis) {
            if (intervalMillis < 0) {
                intervalMillis = 0;
            }
            if (parallel > 10) {
                parallel = 10;
            }
            this.maxParallel = parallel;
            this.intervalMillis = intervalMillis;
            return this;
        }

        public ConnectionConfigBuilder setServiceUuids(String[] serviceUuids) {
            this.serviceUuids = serviceUuids;
            return this;
        }
    }

    /**
     * Copies every builder field, so later builder changes do not reach this config, apart from
     * the shared serviceUuids array.
     */
    public ConnectionConfig(ConnectionConfigBuilder builder) {
        this.serviceUuids = builder.serviceUuids;
        this.enabled = builder.enabled;
        this.idleTimeoutMillis = builder.idleTimeoutMillis;
        this.retryCount = builder.retryCount;
        this.scanTimeoutMillis = builder.scanTimeoutMillis;
        this.maxParallel = builder.maxParallel;
        this.intervalMillis = builder.intervalMillis;
        this.packetSize = builder.packetSize;
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.autoReconnect = builder.autoReconnect;
        // Each construction replaces the global config that the static getters read.
        ConnectionConfig.instance = ConnectionConfig.this;
    }

}
