package com.adobe.pms.dao;

/**
 * Hands out the shared DAO of each kind by the name its callers use; null for an unknown name.
 */
public class DaoFactory {

    private DaoFactory() {
    }

    public static AbstractDao getDao(String name) {
        switch (name) {
        case "alerts": return AlertsDao.getInstance();
        case "application": return ApplicationDao.getInstance();
        case "cloud-services": return CloudServiceDao.getInstance();
        case "cluster": return ClusterDao.getInstance();
        case "code_profiler": return CodeProfilerDao.getInstance();
        case "config": return ConfigDao.getInstance();
        case "connector": return ConnectorDao.getInstance();
        case "database": return DatabaseDao.getInstance();
        case "elastic_settings": return ElasticSettingsDao.getInstance();
        case "external_services": return ExternalServicesDao.getInstance();
        case "graphql_services": return GraphqlServicesDao.getInstance();
        case "group": return GroupDao.getInstance();
        case "instance": return InstanceDao.getInstance();
        case "settings": return SettingsDao.getInstance();
        case "site": return SiteDao.getInstance();
        case "template": return TemplateDao.getInstance();
        default: return null;
        }
    }
}
