/*
 * Keeps a single shared pair of default names, a cluster name and an instance name, which
 * updateConfig loads from the application properties file. Until updateConfig runs, the getters
 * return null, and the setters let other code override the values between loads.
 */
package com.adobe.pms.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum ClusterConfig {
        INSTANCE;

        final Logger LOG = LogManager.getLogger(ClusterConfig.class);

        private String defaultClusterName;

        private String defaultInstanceName;

        public String getDefaultClusterName() {
            return defaultClusterName;
        }

        public void setDefaultClusterName(String defaultClusterName) {
            this.defaultClusterName = defaultClusterName;
        }

        public String getDefaultInstanceName() {
            return defaultInstanceName;
        }

        public void setDefaultInstanceNamel(String defaultInstanceName) {
            this.defaultInstanceName = defaultInstanceName;
        }

        /**
         * Both names are assigned only after the file loads, so when opening or reading fails the
         * error is logged and the earlier values remain. A key absent from a file that does load
         * sets its name to null.
         */
        public void updateConfig() {
            Properties props = new Properties();
            InputStream input = null;
            try {
                // Backslashes in the path are turned into forward slashes, which FileInputStream
                // also accepts on Windows.
                input = new FileInputStream(Constants.PROPERTIES_FILE_PATH.replace("\\", "/"));
                props.load(input);
                defaultClusterName = props.getProperty(Constants.DEFAULT_CLUSTER);
                defaultInstanceName = props.getProperty(Constants.DEFAULT_INSTANCE);
            } catch (Exception ex) {
                LOG.error("error reading file ", ex);
            } finally {
                try {
                    // the stream stays null when the file could not be opened
                    if (input != null) {
                        input.close();
                    }
                    props.clear();
                } catch (IOException ex) {
                    LOG.error("error reading file ", ex);
                }
            }
        }
}
