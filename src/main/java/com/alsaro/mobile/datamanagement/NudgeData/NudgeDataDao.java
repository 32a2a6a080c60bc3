/*
 * Contract for writing, clearing and reading the nudge record.
 */
package com.alsaro.mobile.datamanagement.NudgeData;

public interface NudgeDataDao {
  void insertNudgeData(NudgeData model);

  void clearTable();

  NudgeData getNudgeData();
}
