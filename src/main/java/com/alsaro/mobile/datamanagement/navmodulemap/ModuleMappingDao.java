package com.alsaro.mobile.datamanagement.navmodulemap;

import java.util.List;

/**
 * Mappings keyed by module key; clearTable followed by insertModuleMappingList replaces the whole
 * set.
 */
public interface ModuleMappingDao {
    List<ModuleMapping> getModuleMappingList();

    void insertModuleMappingList(List<ModuleMapping> mappingList);

    void clearTable();
}
