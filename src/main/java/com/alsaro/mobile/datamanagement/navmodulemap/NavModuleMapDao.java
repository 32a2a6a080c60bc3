package com.alsaro.mobile.datamanagement.navmodulemap;

/**
 * Access to tblNavModuleMap, which holds only the load date of the module map; the mappings
 * themselves are in tblModuleMapping.
 */
public interface NavModuleMapDao {
    void insertNavModuleMap(NavModuleMap navModuleMap);

    NavModuleMap getNavModuleMap(int id);
}
